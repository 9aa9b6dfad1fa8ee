/*
 * Checks each edit of a decimal field the same way NumericDocument checks whole numbers, adding a
 * bounded fraction part. setValue writes a rounded value through replaceText, bypassing the check.
 */
package com.nokia.widgets.text;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A document that holds a decimal number with at most a given number of
 * fraction digits, between a minimum and a maximum. Like NumericDocument it
 * refuses an insertion that does not leave a number, or that leaves a number
 * which further typing can no longer bring into range.
 */
public class DecimalDocument extends CheckedDocument {

    private final int precision;
    private double minimum;
    private double maximum;

    /**
     * @param precision the number of fraction digits
     * @param minimum the lowest value
     * @param maximum the highest value
     */
    public DecimalDocument(int precision, double minimum, double maximum) {
        this.precision = precision;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    /**
     * Replaces the text with the value, shown with the precision's number of
     * fraction digits.
     */
    public void setValue(BigDecimal value) {
        // Example: precision 2 turns 3.14159 into "3.14" and 2.5 into "2.50"; a negative precision
        // is treated as 0.
        replaceText(value.setScale(Math.max(precision, 0), RoundingMode.HALF_UP).toPlainString());
    }

    @Override
    protected boolean isAccepted(String text) {
        if (text.equals("-")) {
            return minimum < 0;
        }
        // Example: precision 2 gives the pattern -?\d*(\.\d{0,2})?, which takes "12.", ".5" and
        // "12.34" but not "12.345"; precision 0 or less allows no point.
        String fraction = precision > 0 ? "(\\.\\d{0," + precision + "})?" : "";
        // The second pattern needs a digit after the optional sign and point, so "." and "-." are
        // refused while "12." passes.
        if (!text.matches("-?\\d*" + fraction) || !text.matches("-?\\.?\\d.*")) {
            return false;
        }
        double value = Double.parseDouble(text);
        // Same one-sided bounds as NumericDocument: with minimum 1 and maximum 10, "0.5" passes
        // while "10.5" fails.
        return !(value > maximum && value > 0) && !(value < minimum && value < 0);
    }
}
