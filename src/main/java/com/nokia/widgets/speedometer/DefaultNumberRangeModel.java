/*
 * Stores a value, minimum and maximum of one Number type and hands them back as given. The setters
 * neither check that the minimum, value and maximum are in order nor notify anyone, so readers see
 * new numbers only when they next read them.
 */
package com.nokia.widgets.speedometer;

import com.nokia.widgets.numberrangemodel.NumberRangeModel;

/**
 * A {@link NumberRangeModel} that holds its three numbers.
 */
public class DefaultNumberRangeModel<T extends Number> implements NumberRangeModel<T>
{
    private T value;
    private T minimum;
    private T maximum;

    public DefaultNumberRangeModel(T value, T minimum, T maximum)
    {
        this.value = value;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public T getValue()
    {
        return value;
    }

    public void setValue(T value)
    {
        this.value = value;
    }

    public T getMinimum()
    {
        return minimum;
    }

    public void setMinimum(T minimum)
    {
        this.minimum = minimum;
    }

    public T getMaximum()
    {
        return maximum;
    }

    public void setMaximum(T maximum)
    {
        this.maximum = maximum;
    }
}
