/*
 * Paints a chart's plot in a fixed order: background, label ranges of the X axis, axis lines, X
 * tick labels, the end labels of both Y axes, then each graph through its renderer. Renderers turn
 * values into pixels with getXPosition and getYPosition, which scale an AxisModel's relative
 * position across getPlotArea.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The plot of a chart: it draws the axes with their values and the label ranges of the
 * X axis, and has each graph model's renderer draw its series against the axes.
 */
public class GraphPanel extends JPanel
{
    /**
     * The side margin in pixels; the top gets half of it and the bottom all of it, which leaves
     * room for the X labels.
     */
    private static final int MARGIN = 40;
    private static final Color LABEL_RANGE_COLOR = new Color(204, 229, 255);

    private final ChartPanel chartPanel;
    private AxisModel xAxisModel;
    private AxisModel yLeftAxisModel;
    private AxisModel yRightAxisModel;
    private boolean graphPaintingEnabled = true;

    public GraphPanel(ChartPanel chartPanel, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel)
    {
        this.chartPanel = chartPanel;
        this.xAxisModel = xAxisModel;
        this.yLeftAxisModel = yLeftAxisModel;
        this.yRightAxisModel = yRightAxisModel;
        setBackground(Color.WHITE);
        updateStyle();
    }

    public void setXAxisModel(AxisModel xAxisModel)
    {
        this.xAxisModel = xAxisModel;
        repaint();
    }

    public void setYLeftAxisModel(AxisModel yLeftAxisModel)
    {
        this.yLeftAxisModel = yLeftAxisModel;
        repaint();
    }

    public void setYRightAxisModel(AxisModel yRightAxisModel)
    {
        this.yRightAxisModel = yRightAxisModel;
        repaint();
    }

    public void setGraphPaintingEnabled(boolean enabled)
    {
        // Takes effect at the next paint; nothing is repainted here.
        graphPaintingEnabled = enabled;
    }

    /**
     * Forgets the axes.
     */
    public void clear()
    {
        xAxisModel = null;
        yLeftAxisModel = null;
        yRightAxisModel = null;
        repaint();
    }

    /**
     * Enables the graph painting again and applies the current style.
     */
    public void reset()
    {
        graphPaintingEnabled = true;
        updateStyle();
        repaint();
    }

    public void updateStyle()
    {
        setFont(UIManager.getFont("Label.font"));
    }

    /**
     * @return the area inside the axes
     */
    public Rectangle getPlotArea()
    {
        // A 400 × 300 panel gives the area (40, 20, 320, 240); a panel smaller than the margins
        // gets zero width or height instead of a negative one.
        return new Rectangle(MARGIN, MARGIN / 2, Math.max(0, getWidth() - 2 * MARGIN), Math.max(0, getHeight() - MARGIN - MARGIN / 2));
    }

    public double getXPosition(Object xValue)
    {
        Rectangle area = getPlotArea();
        // With no X axis every value lands on the left edge; in the area above, a relative
        // position of 0.5 gives 40 + 160 = 200.
        return xAxisModel == null ? area.x : area.x + xAxisModel.getRelativePosition(xValue) * area.width;
    }

    /**
     * @return the vertical position of a value of the left axis, or of the right axis if asked
     */
    public double getYPosition(Object yValue, boolean rightAxis)
    {
        Rectangle area = getPlotArea();
        AxisModel axis = rightAxis ? yRightAxisModel : yLeftAxisModel;
        // Screen y grows downward, so the fraction is subtracted from the bottom edge: in the area
        // above, 0 maps to 260 and 1 maps to 20. With no axis, every value sits on the bottom.
        return axis == null ? area.y + area.height : area.y + area.height - axis.getRelativePosition(yValue) * area.height;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Rectangle area = getPlotArea();
        FontMetrics metrics = g2.getFontMetrics(getFont());
        g2.setFont(getFont());

        // Label ranges are filled before the axes and graphs, so those are drawn over them. A
        // range whose end lies left of its start gets a negative width, and fillRect draws
        // nothing.
        if (xAxisModel != null) {
            g2.setColor(LABEL_RANGE_COLOR);
            List<AxisModel.LabelRange> ranges = xAxisModel.getLabelRanges();
            for (int i = 0; i < ranges.size(); i++) {
                int start = (int) getXPosition(ranges.get(i).getLabelStart());
                int end = (int) getXPosition(ranges.get(i).getLabelEnd());
                g2.fillRect(start, area.y, end - start, area.height);
            }
        }

        g2.setColor(getForeground());
        g2.drawLine(area.x, area.y + area.height, area.x + area.width, area.y + area.height);
        g2.drawLine(area.x, area.y, area.x, area.y + area.height);
        if (xAxisModel != null && xAxisModel.getValues() != null) {
            List values = xAxisModel.getValues();
            // The step aims at roughly eight labels. For example, 20 values give step 2 and 10
            // labels at indices 0, 2, …, 18, while under 16 values every value is labelled.
            int step = Math.max(1, values.size() / 8);
            for (int i = 0; i < values.size(); i += step) {
                String text = xAxisModel.format(values.get(i));
                int x = (int) getXPosition(values.get(i));
                g2.drawLine(x, area.y + area.height, x, area.y + area.height + 4);
                g2.drawString(text, x - metrics.stringWidth(text) / 2, area.y + area.height + 4 + metrics.getAscent());
            }
        }
        paintYValues(g2, yLeftAxisModel, false, area, metrics);
        paintYValues(g2, yRightAxisModel, true, area, metrics);

        if (graphPaintingEnabled) {
            // Graphs are painted last, on top, and share this Graphics; a colour or stroke one
            // renderer sets carries over to the next renderer.
            List<GraphModel> graphs = chartPanel.getGraphModels();
            for (int i = 0; i < graphs.size(); i++)
                graphs.get(i).getRenderer().paintGraph(g2, graphs.get(i), this);
        }
        g2.dispose();
    }

    private void paintYValues(Graphics2D g2, AxisModel axis, boolean right, Rectangle area, FontMetrics metrics)
    {
        if (axis == null || axis.getValues() == null || axis.getValues().isEmpty())
            return;
        List values = axis.getValues();
        // Only the first and last list values are labelled, not the minimum and maximum, so an
        // unsorted numeric list puts its labels at inner heights.
        Object[] ends = { values.get(0), values.get(values.size() - 1) };
        for (int i = 0; i < ends.length; i++) {
            String text = axis.format(ends[i]);
            int y = (int) getYPosition(ends[i], right);
            // Right-axis text starts 4 pixels right of the plot, and left-axis text ends 4 pixels
            // left of it. Placing the baseline half an ascent below y roughly centres the text on
            // its value.
            int x = right ? area.x + area.width + 4 : area.x - 4 - metrics.stringWidth(text);
            g2.drawString(text, x, y + metrics.getAscent() / 2);
        }
    }
}
