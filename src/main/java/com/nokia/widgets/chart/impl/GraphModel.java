/*
 * Binds a series to the renderer that GraphPanel calls to draw it, with a flag for joined drawing.
 * The tooltip text is read from the series on each call, so it follows later label changes.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.data.DataSeries;

/**
 * One graph of a chart: a series and the renderer that draws it.
 * Its title is the series name.
 */
public class GraphModel
{
    private final DataSeries series;
    private final boolean ordered;
    private final ChartRenderer renderer;

    public GraphModel(DataSeries series, boolean ordered, ChartRenderer renderer)
    {
        this.series = series;
        this.ordered = ordered;
        // Must not be null: GraphPanel calls getRenderer().paintGraph without a check.
        this.renderer = renderer;
    }

    public DataSeries getSeries()
    {
        return series;
    }

    /**
     * @return true if the values are drawn in their order, one joined to the next
     */
    public boolean isOrdered()
    {
        return ordered;
    }

    public ChartRenderer getRenderer()
    {
        return renderer;
    }

    public String getTitle()
    {
        return series.getName();
    }

    /**
     * @return the series label, or its name when it has none
     */
    public String getToolTipText()
    {
        // A label that is not a String is shown through its toString.
        return series.getLabel() != null ? series.getLabel().toString() : series.getName();
    }
}
