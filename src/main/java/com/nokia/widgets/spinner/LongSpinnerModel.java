/*
 * Holds long spinner values in the standard number model and adds only a stored bounded flag and a
 * setValue that ignores null. Arrow steps and bounds checks are left to the superclass, working on
 * the boxed Longs.
 */
package com.nokia.widgets.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * A spinner model of long values between a minimum and a maximum. An
 * EnhancedSpinner edits it with a LongSpinnerEditor.
 */
public class LongSpinnerModel extends SpinnerNumberModel
{
    private final boolean bounded;

    /**
     * @param value the initial value
     * @param minimum the lowest value
     * @param maximum the highest value
     * @param stepSize the step of the arrows
     * @param bounded true if a typed value only has to lie within the bounds,
     *            false if it must also be a whole number of steps from the minimum
     */
    public LongSpinnerModel(long value, long minimum, long maximum, long stepSize, boolean bounded)
    {
        // Boxed explicitly because the superclass has no long constructor; with plain long
        // arguments the double constructor would be chosen and the values would become Doubles.
        super(Long.valueOf(value), Long.valueOf(minimum), Long.valueOf(maximum), Long.valueOf(stepSize));
        this.bounded = bounded;
    }

    public boolean isBounded()
    {
        return bounded;
    }

    /**
     * Sets the value; null, which the editor sets while its text is being
     * replaced, keeps the current value.
     */
    @Override
    public void setValue(Object value)
    {
        // SpinnerNumberModel rejects a null value, so null stops here and the current value stays.
        if (value != null)
        {
            super.setValue(value);
        }
    }
}
