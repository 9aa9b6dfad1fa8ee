package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.text.utils.TextUtils;
import com.nokia.widgets.util.Messages;

/**
 * A validator that ensures that the value in a value component is between
 * numeric ranges
 * (closed interval [minimum, maximum]).
 */
public class RangeValidator implements Validator, PropertyChangeListener {

    private double minimum = Double.MIN_VALUE;
    private double maximum = Double.MAX_VALUE;

	/**
     * Creates a default numeric range validator.
	 *
     * @param minimum the lower boundary of the range.
     * @param maximum the upper boundary of the range.
	 */
    public RangeValidator(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

	/**
     * Sets the lower boundary of the range.
	 */
    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

	/**
     * Sets the upper boundary of the range.
	 */
    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

	/**
     * Validates the value in the central component.
	 */
    @Override
    public void validate(DocumentSource source) throws ValidationException {
		String text = "";
		try {
            text = source.getDocument().getText(0, source.getDocument().getLength());
		} catch (BadLocationException exc) {
			throw new ValidationException();
		}
		// Empty input is accepted
		if (text.trim().length() == 0) {
			return;
		}
		try {
            if (isOutOfRange(text)) {
                String msg = Messages.getString(strings[2]);
                if (source.getDocument() != null && (source.getDocument() instanceof IntegerDocument || source.getDocument() instanceof NumericDocument)) {
                    msg = MessageFormat.format(msg, text, String.valueOf(Math.round(minimum)),
                        String.valueOf(Math.round(maximum)));
                } else {
                msg = MessageFormat.format(msg, text, String.valueOf(minimum), String.valueOf(maximum));
                }
                throw new ValidationException(msg);
            }
		} catch (NumberFormatException exc) {
			throw new ValidationException();
        }
    }

	/**
     * Updates the range boundaries when the associated component reports a
	 * change of them.
	 */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        Object newValue = event.getNewValue();
        if (newValue instanceof Number) {
            Double val = ((Number) newValue).doubleValue();
            if (strings[1].equals(propertyName)) {
                minimum = val;
            } else if (strings[0].equals(propertyName)) {
                maximum = val;
            }
        }
    }


    /**
     * Checks if text value is out of range.
     *
     * @param text the text value
     * @return true if text value is out of range or not a number
     */
    protected boolean isOutOfRange(String text) {
        if (TextUtils.isNumeric(text.trim())) {
            double value = Double.parseDouble(text);
            if (value < minimum || value > maximum) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    private static final String[] strings;

    static
    {
        strings = new String[] {decode(""), decode(""), decode("")};
    }

    /**
     * Decodes an entry of the string table by XOR-ing each character with a
     * five-step repeating mask.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 16;
                break;

            case 1:
                mask = 34;
                break;

            case 2:
                mask = 53;
                break;

            case 3:
                mask = 67;
                break;

            default:
                mask = 82;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
