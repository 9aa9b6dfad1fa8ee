/*
 * A view of an axis that gives only its position; AxisModel is the implementation shown here.
 */
package com.nokia.widgets.chart;

/**
 * An axis of a chart. Positions: 0 left Y axis, 1 right Y axis, 2 X axis.
 */
public interface Axis
{
    int getPosition();
}
