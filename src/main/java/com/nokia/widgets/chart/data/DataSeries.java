/*
 * Pairs the i-th X value with the i-th Y value of two lists held by reference, along with a name,
 * a label and an optional attribute map. Replacing the lists through setValues notifies no one;
 * DataSet.fireSeriesChanged must be called for listeners to react.
 */
package com.nokia.widgets.chart.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A named series of values: the X values and the Y values, pair by pair.
 */
public class DataSeries
{
    private String name;
    private Object label;
    private List xValues;
    private List yValues;
    private Map attributes;

    public DataSeries(String name, Object label, List xValues, List yValues)
    {
        this.name = name;
        this.label = label;
        this.xValues = xValues;
        this.yValues = yValues;
    }

    public static DataSeries create(String name, Object label, List xValues, List yValues)
    {
        return new DataSeries(name, label, xValues, yValues);
    }

    public String getName()
    {
        return name;
    }

    public Object getLabel()
    {
        return label;
    }

    public void setLabel(Object label)
    {
        this.label = label;
    }

    public List getXValues()
    {
        return xValues;
    }

    public List getYValues()
    {
        return yValues;
    }

    public void setValues(List xValues, List yValues)
    {
        this.xValues = xValues;
        this.yValues = yValues;
    }

    public int getEntryCount()
    {
        // Unequal lists are cut to the shorter one, so 5 X values and 3 Y values give 3 entries;
        // both lists must be non-null.
        return Math.min(xValues.size(), yValues.size());
    }

    public List getEntries()
    {
        List entries = new ArrayList();
        for (int i = 0; i < getEntryCount(); i++)
            entries.add(new DataEntry(xValues.get(i), yValues.get(i)));
        return entries;
    }

    public Map getAttributes()
    {
        return attributes;
    }

    public void setAttributes(Map attributes)
    {
        this.attributes = attributes;
    }
}
