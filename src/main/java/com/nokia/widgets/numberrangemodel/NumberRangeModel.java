/*
 * Holds a number of type T together with its lower and upper bounds, each read and set separately.
 */
package com.nokia.widgets.numberrangemodel;

/**
 * A value within a minimum and a maximum.
 */
public interface NumberRangeModel<T extends Number>
{
    T getValue();

    void setValue(T value);

    T getMinimum();

    void setMinimum(T minimum);

    T getMaximum();

    void setMaximum(T maximum);
}
