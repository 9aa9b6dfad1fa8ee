/*
 * Stores an axis's position, title, value list and kind, plus label ranges and span ranges whose
 * additions are announced to AxisListeners. The kind decides how getRelativePosition maps a value
 * to a fraction of the axis and how format turns it into text. GraphPanel scales that fraction by
 * the plot size. Category axes use the order of the list; the other kinds use the numeric span of
 * the values.
 */
package com.nokia.widgets.chart.impl;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisListener;

/**
 * An axis of a chart: its position, title and values, and the ranges marked on it
 * (label ranges, shown with the chart's colour key, and span ranges). Category axes
 * place the values one after the other; decimal, long and date axes place them by size.
 */
public class AxisModel implements Axis
{
    /**
     * These are the kind codes AxisFactory passes. Any other number is placed like the numeric
     * kinds in getRelativePosition and shown as plain text in format.
     */
    public static final int CATEGORY = 0;
    public static final int DECIMAL = 1;
    public static final int DATE = 2;
    public static final int LONG = 3;

    private final int position;
    private final String title;
    /**
     * Kept by reference; positions are recomputed from it on every call, so changes to the list
     * show at the next paint.
     */
    private final List values;
    private final int kind;
    private final List<LabelRange> labelRanges = new ArrayList<LabelRange>();
    private final List<SpanRange> spanRanges = new ArrayList<SpanRange>();
    private final List<AxisListener> listeners = new ArrayList<AxisListener>();

    public AxisModel(int position, String title, List values, int kind)
    {
        this.position = position;
        this.title = title;
        this.values = values;
        this.kind = kind;
    }

    @Override
    public int getPosition()
    {
        return position;
    }

    public String getTitle()
    {
        return title;
    }

    public List getValues()
    {
        return values;
    }

    public void addAxisListener(AxisListener listener)
    {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeAxisListener(AxisListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Returns the live list; adding to it directly bypasses fireAxisChanged, unlike addLabelRange.
     */
    public List<LabelRange> getLabelRanges()
    {
        return labelRanges;
    }

    public List<SpanRange> getSpanRanges()
    {
        return spanRanges;
    }

    public void addSpanRange(Object start, Object end, Object detail)
    {
        // Ranges are not checked: the start may lie after the end, and either may be of any type.
        spanRanges.add(new SpanRange(start, end, detail));
        fireAxisChanged();
    }

    public void addLabelRange(Object start, Object end)
    {
        labelRanges.add(new LabelRange(start, end));
        fireAxisChanged();
    }

    /**
     * @return where the value lies on the axis, from 0 (first or smallest value) to 1
     */
    public double getRelativePosition(Object value)
    {
        // With no values, every value is placed at 0, the start of the axis.
        if (values == null || values.isEmpty())
            return 0;
        if (kind == CATEGORY) {
            // For example, values [a, b, c, d] put c at 2 / 3, about 0.67. A value not in the
            // list, or a list of one value, gives 0, the same place as the first value.
            int index = values.indexOf(value);
            return values.size() == 1 || index < 0 ? 0 : (double) index / (values.size() - 1);
        }
        // For the numeric kinds the span is found again on each call, costing O(n) per value
        // placed. Dates count as milliseconds, and anything that is neither a Number nor a Date
        // counts as 0.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < values.size(); i++) {
            double v = toDouble(values.get(i));
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // Values [10, 20, 50] put 30 at (30 - 10) / 40 = 0.5. Values outside the span give results
        // below 0 or above 1, and all-equal values give 0.
        return max == min ? 0 : (toDouble(value) - min) / (max - min);
    }

    /**
     * @return the text of a value on this axis
     */
    public String format(Object value)
    {
        // Dates use the default locale's short date and time, and decimals use its number format.
        // Long and category values, and values of the wrong type, use String.valueOf, so null
        // gives the text null.
        if (kind == DATE && value instanceof Date)
            return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format((Date) value);
        if (kind == DECIMAL && value instanceof Number)
            return NumberFormat.getInstance().format(value);
        return String.valueOf(value);
    }

    private static double toDouble(Object value)
    {
        if (value instanceof Date)
            return ((Date) value).getTime();
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        return 0;
    }

    private void fireAxisChanged()
    {
        // Notifies over a copy of the listener list, so a listener may unregister itself inside
        // axisChanged.
        Object[] current = listeners.toArray();
        for (int i = 0; i < current.length; i++)
            ((AxisListener) current[i]).axisChanged(this);
    }

    /**
     * A range of values on an axis.
     */
    public abstract static class AxisRange
    {
        private final Object start;
        private final Object end;

        protected AxisRange(Object start, Object end)
        {
            this.start = start;
            this.end = end;
        }

        public Object getStart()
        {
            return start;
        }

        public Object getEnd()
        {
            return end;
        }
    }

    /**
     * A range shown with the chart's label colour.
     */
    public static class LabelRange extends AxisRange
    {
        public LabelRange(Object start, Object end)
        {
            super(start, end);
        }

        public Object getLabelStart()
        {
            return getStart();
        }

        public Object getLabelEnd()
        {
            return getEnd();
        }
    }

    /**
     * A range with a detail of its own.
     */
    public static class SpanRange extends AxisRange
    {
        private final Object detail;

        public SpanRange(Object start, Object end)
        {
            // Without a detail the range holds null.
            this(start, end, null);
        }

        public SpanRange(Object start, Object end, Object detail)
        {
            super(start, end);
            this.detail = detail;
        }

        public Object getDetail()
        {
            return detail;
        }
    }
}
