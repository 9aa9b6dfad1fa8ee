/*
 * Draws one graph. GraphPanel calls paintGraph for every graph model on each repaint, after the
 * axes are drawn, and passes itself so the renderer can turn values into pixels with getXPosition
 * and getYPosition.
 */
package com.nokia.widgets.chart;

import java.awt.Graphics2D;

import com.nokia.widgets.chart.impl.ChartPanel;
import com.nokia.widgets.chart.impl.GraphModel;
import com.nokia.widgets.chart.impl.GraphPanel;

/**
 * Draws the graphs of a chart. The plot ({@link GraphPanel}) hands it each graph model
 * whose renderer it is; the renderer places the values with the plot's positions.
 * A renderer that is also a {@link java.awt.event.MouseMotionListener} gets the mouse moves
 * over the chart.
 */
public interface ChartRenderer
{
    void setChartPanel(ChartPanel chartPanel);

    void paintGraph(Graphics2D g, GraphModel graph, GraphPanel plot);
}
