/*
 * Wraps the given position, title and values in an AxisModel of one kind, and that kind later
 * decides how values are placed and formatted. The list is kept, not copied, so later changes to
 * it show on the axis.
 */
package com.nokia.widgets.chart;

import java.util.List;

import com.nokia.widgets.chart.impl.AxisModel;

/**
 * Creates the axes of a chart for the kind of values they show.
 */
public class AxisFactory
{
    public static Axis createDecimalAxis(int position, String title, List values)
    {
        return new AxisModel(position, title, values, AxisModel.DECIMAL);
    }

    public static Axis createDateAxis(int position, String title, List values)
    {
        return new AxisModel(position, title, values, AxisModel.DATE);
    }

    /**
     * A long axis places values by size like a decimal axis, but formats them with String.valueOf.
     */
    public static Axis createLongAxis(int position, String title, List values)
    {
        return new AxisModel(position, title, values, AxisModel.LONG);
    }

    /**
     * @return an axis that places the values one after the other, as categories
     */
    public static Axis createDefaultAxis(int position, String title, List values)
    {
        return new AxisModel(position, title, values, AxisModel.CATEGORY);
    }
}
