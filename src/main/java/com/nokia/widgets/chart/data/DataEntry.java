/*
 * A fixed x/y pair; DataSeries.getEntries builds new ones on every call, so they do not follow
 * later value changes.
 */
package com.nokia.widgets.chart.data;

/**
 * One point of a {@link DataSeries}.
 */
public class DataEntry
{
    private final Object x;
    private final Object y;

    public DataEntry(Object x, Object y)
    {
        this.x = x;
        this.y = y;
    }

    public Object getX()
    {
        return x;
    }

    public Object getY()
    {
        return y;
    }
}
