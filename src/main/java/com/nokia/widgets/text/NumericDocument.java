/*
 * Checks each edit of a whole-number field: a lone minus passes only when the minimum is negative,
 * anything else must be digits with an optional leading minus. The value is then held against the
 * bound on its own side of zero.
 */
package com.nokia.widgets.text;

/**
 * A document that holds a whole number between a minimum and a maximum. It
 * refuses an insertion that does not leave a number (or a lone minus sign when
 * the minimum is negative), or that leaves a number which further typing can
 * no longer bring into range. A number below a positive minimum is left to the
 * validators, since typing goes on.
 */
public class NumericDocument extends CheckedDocument {

    protected long minimum;
    protected long maximum;

    public NumericDocument(long minimum, long maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * Replaces the text with the value.
     */
    public void setValue(long value) {
        replaceText(String.valueOf(value));
    }

    @Override
    protected boolean isAccepted(String text) {
        if (text.equals("-")) {
            return minimum < 0;
        }
        if (!text.matches("-?\\d+")) {
            return false;
        }
        try {
            long value = Long.parseLong(text);
            // Only the bound a longer entry cannot undo is enforced: with minimum 10 and maximum
            // 99, "5" passes because a digit can follow, while "150" fails. A negative value fails
            // only below a negative minimum.
            return !(value > maximum && value > 0) && !(value < minimum && value < 0);
        } catch (NumberFormatException e) {
            // Digits beyond the long range land here, so such an entry is refused.
            return false;
        }
    }
}
