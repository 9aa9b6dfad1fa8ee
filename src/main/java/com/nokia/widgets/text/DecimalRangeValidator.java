/*
 * Checks that the whole text of a document source parses as a number inside the closed range
 * [minimum, maximum], and builds a localized error message when it does not. The bounds come from
 * the constructor, the setters, or property-change events whose new value is a Number, so a
 * component can push bound changes to the validator once it is registered as a listener. validate
 * reads the text, lets blank text pass, and asks isOutOfRange for the verdict. Messages show the
 * bounds rounded to whole numbers for integer and numeric documents, and through the supplied
 * DecimalFormat otherwise.
 */
package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.text.utils.TextUtils;
import com.nokia.widgets.util.Messages;

public class DecimalRangeValidator implements Validator, PropertyChangeListener {

    private double minimum = Double.MIN_VALUE;
    private double maximum = Double.MAX_VALUE;
    /**
     * The constructor replaces this initial formatter with its argument, so this value only exists
     * while field initializers run.
     */
    private DecimalFormat formatter = new DecimalFormat(strings[3]);

    public DecimalRangeValidator(final double minimum, final double maximum,
            final DecimalFormat formatter) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.formatter = formatter;
    }

    public void setMinimum(final double minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(final double maximum) {
        this.maximum = maximum;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    @Override
    public void validate(final DocumentSource source) throws ValidationException {
        String text = "";
        try {
            // The entire document content is read. A BadLocationException here becomes a
            // ValidationException with no message.
            text = source.getDocument().getText(0, source.getDocument().getLength());
        } catch (final BadLocationException exc) {
            throw new ValidationException();
        }
        // Blank text such as three spaces is accepted, so an empty field is never reported as out
        // of range.
        if (text.trim().length() == 0) {
            return;
        }
        try {
            if (isOutOfRange(text)) {
                String msg = Messages.getString(strings[2]);
                // Integer and numeric documents get their bounds through Math.round, so a maximum
                // of 99.6 is shown as 100.
                if ((source.getDocument() != null)
                        && ((source.getDocument() instanceof IntegerDocument) || (source.getDocument() instanceof NumericDocument))) {
                    msg =
                            MessageFormat.format(
                                    msg,
                                    text,
                                    String.valueOf(Math.round(this.minimum)),
                                    String.valueOf(Math.round(this.maximum)));
                } else {
                // Other documents show the bounds through the formatter. Message argument 0 is the
                // text, 1 the minimum and 2 the maximum.
                msg = MessageFormat.format(msg, text, formatter.format(minimum), formatter.format(maximum));
                }
                throw new ValidationException(msg);
            }
        } catch (final NumberFormatException exc) {
            // A parse failure becomes a ValidationException without a message, unlike the range
            // failure above.
            throw new ValidationException();
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        final String propertyName = event.getPropertyName();
        final Object newValue = event.getNewValue();
        // Events whose new value is not a Number, including null, are ignored. Any Number subclass
        // is widened to double, so an Integer 5 becomes 5.0.
        if (newValue instanceof Number) {
            final Double val = ((Number) newValue).doubleValue();
            // Table entry 1 names the property that sets the minimum and entry 0 the one that sets
            // the maximum. Other property names change nothing.
            if (strings[1].equals(propertyName)) {
                minimum = val;
            } else if (strings[0].equals(propertyName)) {
                maximum = val;
            }
        }
    }

    /**
     * Returns true for text that TextUtils.isNumeric rejects as well as for numbers outside the
     * bounds. Both bounds are inclusive: with minimum 1 and maximum 10, "10" is in range and
     * "10.5" is out.
     */
    protected boolean isOutOfRange(final String text) {
        if (TextUtils.isNumeric(text.trim())) {
            final double value = Double.parseDouble(text);
            if ((value < minimum) || (value > maximum)) {
                return true;
            }

            return false;
        }

        return true;
    }

    private static final String[] strings;

    static
    {
        // The table is filled once when the class loads, before any instance reads its message key
        // or property names.
        strings = new String[] {decode(""), decode(""), decode(""), decode("")};
    }

    /**
     * Decodes an entry of the string table by XOR-ing each character with a
     * five-step repeating mask.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 113;
                break;

            case 1:
                mask = 45;
                break;

            case 2:
                mask = 56;
                break;

            case 3:
                mask = 84;
                break;

            default:
                mask = 46;
                break;
            }
            // The mask cycles every five characters, so index 7 uses the same mask as index 2.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
