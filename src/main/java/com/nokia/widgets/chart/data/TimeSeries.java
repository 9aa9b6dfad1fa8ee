/*
 * A DataSeries that also carries the renderer meant to draw it; the plain constructor leaves the
 * label null.
 */
package com.nokia.widgets.chart.data;

import java.util.List;

import com.nokia.widgets.chart.ChartRenderer;

/**
 * A series over time (dates or times as X values) that carries its own renderer.
 */
public class TimeSeries extends DataSeries
{
    private final ChartRenderer renderer;

    public TimeSeries(String name, List times, List values, ChartRenderer renderer)
    {
        super(name, null, times, values);
        this.renderer = renderer;
    }

    /**
     * A copy of the source series, drawn by the given renderer.
     */
    public TimeSeries(TimeSeries source, ChartRenderer renderer)
    {
        // The copy shares the source's value lists and attribute map instead of duplicating them,
        // so edits to those lists show in both series.
        super(source.getName(), source.getLabel(), source.getXValues(), source.getYValues());
        setAttributes(source.getAttributes());
        this.renderer = renderer;
    }

    public ChartRenderer getRenderer()
    {
        return renderer;
    }
}
