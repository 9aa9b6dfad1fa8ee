/*
 * Holds legend items in the caller's layout and copies the chart panel's opacity once at
 * construction, so later opacity changes are not followed.
 */
package com.nokia.widgets.chart.impl;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel of a chart's legend items; it is opaque like its chart.
 */
public class LegendPanel extends JPanel
{
    public LegendPanel(ChartPanel chartPanel, LayoutManager layout)
    {
        super(layout);
        setOpaque(chartPanel.isOpaque());
    }
}
