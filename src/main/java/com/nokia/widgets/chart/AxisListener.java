/*
 * A callback that AxisModel invokes after a label range or a span range is added.
 */
package com.nokia.widgets.chart;

/**
 * Told when an axis changes.
 */
public interface AxisListener
{
    void axisChanged(Axis axis);
}
