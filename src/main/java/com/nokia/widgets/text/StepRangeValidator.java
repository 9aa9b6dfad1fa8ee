/*
 * Extends the range check with a step rule. A value passes only when it lies within the inherited
 * bounds and its distance from the minimum is a whole multiple of the step. The constructors
 * refuse a zero step. validate repeats the parent's reading and blank-text handling, then combines
 * isOutOfRange with a BigDecimal remainder test. On failure it formats a message listing the
 * minimum, the first step after it and the maximum.
 */
package com.nokia.widgets.text;

import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.util.Messages;

/**
 * A validator that ensures that the value in the central component is between
 * two fixed numeric boundaries and obeys a certain step scheme.
 */
public class StepRangeValidator extends RangeValidator {

    protected double step;
    protected int precision = -1;

    public StepRangeValidator(double minimum, double maximum, double step) {
        super(minimum, maximum);
        // Comparing through BigDecimal.compareTo treats 0.0 and -0.0 alike as zero. A zero step
        // would make the later remainder call throw ArithmeticException.
        if (BigDecimal.valueOf(step).compareTo(BigDecimal.ZERO) == 0) {
            throw new IllegalArgumentException(strings[1]);
        }
        this.step = step;
    }

    public StepRangeValidator(double minimum, double maximum, double step, int precision) {
        // Delegating to the three-argument constructor makes the zero-step check run before the
        // precision is stored.
        this(minimum, maximum, step);
        this.precision = precision;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * Validates the value in the text field.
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
            // BigDecimal.valueOf uses each double's shortest decimal string, so with minimum 0.1
            // and text "0.7" the difference is exactly 0.6 rather than a binary approximation.
            // Text that Double.parseDouble rejects throws NumberFormatException here, before
            // isOutOfRange runs.
            BigDecimal value = BigDecimal.valueOf(Double.parseDouble(text)).subtract(
                    BigDecimal.valueOf(getMinimum()));
            // Example: with minimum 0.1 and step 0.2, text "0.7" gives 0.6 remainder 0.2 = 0 and
            // passes if within bounds. Text "0.6" gives 0.5 remainder 0.2 = 0.1 and fails.
            if (isOutOfRange(text) || value.remainder(BigDecimal.valueOf(step)).compareTo(BigDecimal.ZERO) != 0) {
                String msg = Messages.getString(strings[0]);
                if (source.getDocument() != null && (source.getDocument() instanceof IntegerDocument || source.getDocument() instanceof NumericDocument)) {
                    // Integer and numeric documents show rounded values: minimum 0 and step 5 list
                    // 0, 5 and the rounded maximum.
                    msg = MessageFormat.format(msg, text, String.valueOf(Math.round(getMinimum())),
                        String.valueOf(Math.round(getMinimum()) + Math.round(step)),
                            String.valueOf(Math.round(getMaximum())));
                } else {
                int valuePrecision;
                int minimumPrecision;
                String s = String.valueOf(step);
                valuePrecision = s.substring(s.indexOf("")).length() - 1;
                s = String.valueOf(getMinimum());
                minimumPrecision = s.substring(s.indexOf("")).length() - 1;
                // The second listed value is minimum plus step, scaled with half-up rounding to
                // the larger of the two scales computed above.
                msg = MessageFormat.format(msg, text, String.valueOf(getMinimum()),
                    String.valueOf(new BigDecimal(getMinimum() + step).setScale(Math.max(valuePrecision,
                        minimumPrecision), BigDecimal.ROUND_HALF_UP)), String.valueOf(getMaximum()));
                }
                throw new ValidationException(msg);
            }
        } catch (NumberFormatException exc) {
            // Parse failures from the text become a ValidationException with no message.
            throw new ValidationException();
        }
    }

    private static final String[] strings;

    static
    {
        // Table entry 0 is the message key and entry 1 the zero-step error text.
        strings = new String[] {decode(""), decode("")};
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
                mask = 55;
                break;

            case 1:
                mask = 4;
                break;

            case 2:
                mask = 39;
                break;

            case 3:
                mask = 75;
                break;

            default:
                mask = 104;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
