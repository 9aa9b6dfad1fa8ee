package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that holds a whole number between a minimum and a maximum. It
 * refuses an insertion that does not leave a number (or a lone minus sign when
 * the minimum is negative), or that leaves a number which further typing can
 * no longer bring into range. A number below a positive minimum is left to the
 * validators, since typing goes on.
 */
public class NumericDocument extends PlainDocument {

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
        try {
            remove(0, getLength());
            super.insertString(0, String.valueOf(value), null);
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
        if (!text.matches("-?\\d+")) {
            return false;
        }
        try {
            long value = Long.parseLong(text);
            return !(value > maximum && value > 0) && !(value < minimum && value < 0);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
