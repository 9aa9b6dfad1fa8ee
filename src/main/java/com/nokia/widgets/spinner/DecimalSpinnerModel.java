/*
 * Keeps the spinner value as a BigDecimal rounded half-up to a fixed number of fraction digits,
 * while the bounds and the step stay the Doubles that the double constructor of the superclass
 * boxed. Every Number given to setValue passes through toDecimal. The arrow steps add or subtract
 * the step in decimal arithmetic, check the result against the bounds and round it again. The
 * bounded flag is only stored and read back here.
 */
package com.nokia.widgets.spinner;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.SpinnerNumberModel;

/**
 * A spinner model of decimal values between a minimum and a maximum. The value
 * is a BigDecimal with the precision's number of fraction digits; the bounds
 * and the step are Doubles. An EnhancedSpinner edits it with a
 * DecimalSpinnerEditor.
 */
public class DecimalSpinnerModel extends SpinnerNumberModel
{
    private final int precision;
    private final boolean bounded;

    /**
     * @param value the initial value
     * @param minimum the lowest value
     * @param maximum the highest value
     * @param stepSize the step of the arrows
     * @param precision the number of fraction digits
     * @param bounded true if a typed value only has to lie within the bounds,
     *            false if it must also be a whole number of steps from the minimum
     */
    public DecimalSpinnerModel(double value, double minimum, double maximum, double stepSize, int precision,
            boolean bounded)
    {
        super(value, minimum, maximum, stepSize);
        this.precision = precision;
        this.bounded = bounded;
        // Runs after the fields are set because toDecimal reads precision; it replaces the boxed
        // Double initial value with a BigDecimal of that scale.
        setValue(Double.valueOf(value));
    }

    public int getPrecision()
    {
        return precision;
    }

    public boolean isBounded()
    {
        return bounded;
    }

    /**
     * Sets the value, a Number that is kept as a BigDecimal; null, which the
     * editor sets while its text is being replaced, keeps the current value.
     */
    @Override
    public void setValue(Object value)
    {
        // A Number of any class is rounded to the precision, e.g. 2.345 with precision 2 becomes
        // 2.35; any other non-null object goes to the superclass unchanged.
        if (value instanceof Number)
        {
            super.setValue(toDecimal((Number) value));
        }
        else if (value != null)
        {
            super.setValue(value);
        }
    }

    @Override
    public Object getNextValue()
    {
        return step(1);
    }

    @Override
    public Object getPreviousValue()
    {
        return step(-1);
    }

    /**
     * The value one step up or down, or null beyond the bounds.
     */
    private BigDecimal step(int direction)
    {
        // BigDecimal.valueOf(double) uses the double's text form, so a step of 0.1 adds exactly
        // 0.1, e.g. value 1.90, step 0.1 and direction 1 give 2.00.
        BigDecimal next = toDecimal((Number) getValue()).add(
                BigDecimal.valueOf(getStepSize().doubleValue()).multiply(BigDecimal.valueOf(direction)));
        // The bounds are checked before rounding, so a result equal to a bound is allowed and one
        // past it gives null, which leaves the value as it is.
        if (next.compareTo(BigDecimal.valueOf(((Number) getMaximum()).doubleValue())) > 0
                || next.compareTo(BigDecimal.valueOf(((Number) getMinimum()).doubleValue())) < 0)
        {
            return null;
        }
        return toDecimal(next);
    }

    private BigDecimal toDecimal(Number value)
    {
        // Numbers other than BigDecimal go through their text, so a Double 0.1 becomes exactly 0.1
        // and not its binary expansion.
        BigDecimal decimal = value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
        // A negative precision counts as zero fraction digits, so the values are then whole
        // numbers.
        return decimal.setScale(Math.max(precision, 0), RoundingMode.HALF_UP);
    }
}
