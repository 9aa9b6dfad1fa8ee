package com.nokia.widgets.text;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that holds a decimal number with at most a given number of
 * fraction digits, between a minimum and a maximum. Like NumericDocument it
 * refuses an insertion that does not leave a number, or that leaves a number
 * which further typing can no longer bring into range.
 */
public class DecimalDocument extends PlainDocument {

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
        try {
            remove(0, getLength());
            super.insertString(0, value.setScale(Math.max(precision, 0), RoundingMode.HALF_UP).toPlainString(), null);
        } catch (BadLocationException e) {
            // the whole text is replaced
        }
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        if (str == null || str.length() == 0) {
            return;
        }
        String text = getText(0, getLength());
        if (isAccepted(text.substring(0, offset) + str + text.substring(offset))) {
            super.insertString(offset, str, attributes);
        }
    }

    private boolean isAccepted(String text) {
        if (text.equals("-")) {
            return minimum < 0;
        }
        String fraction = precision > 0 ? "(\\.\\d{0," + precision + "})?" : "";
        if (!text.matches("-?\\d*" + fraction) || !text.matches("-?\\.?\\d.*")) {
            return false;
        }
        double value = Double.parseDouble(text);
        return !(value > maximum && value > 0) && !(value < minimum && value < 0);
    }
}
