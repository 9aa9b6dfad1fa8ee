package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * The LongListValidator makes sure the entered text corresponds to one of the
 * values defined in a list.
 */
public class LongListValidator implements Validator {

    private List values;
    private static final String[] messages;

    static {
        final String[] table = new String[2];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int state = -1;
        outer: while (true) {
            final int current = state;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int pos = 0;
            // strings of at most one char are decoded before the length check
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    int key;
                    switch (pos % 5) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 23;
                        break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    decode = false;
                    continue;
                }
                if (length <= pos) {
                    final String decoded = new String(chars).intern();
                    switch (current) {
                    case 0:
                        target[slot] = decoded;
                        messages = table;
                        break outer;
                    default:
                        target[slot] = decoded;
                        target = table;
                        slot = 1;
                        encoded = "";
                        state = 0;
                        continue outer;
                    }
                }
                decode = true;
            }
        }
    }

    /**
     * Constructs a LongListValidator which makes sure the text entered
     * corresponds to one of the values defined in a list.
     * 
     * @exception IllegalArgumentException
     *                the list does not contain only Longs
     */
    public LongListValidator(final List values) {
        checkLongs(values);
        this.values = values;
    }

    /**
     * Constructs a LongListValidator which makes sure the text entered
     * corresponds to one of the values defined in an array.
     */
    public LongListValidator(final long[] values) {
        this.values = toLongList(values);
    }

    /**
     * Set the valid values. Any other value will trigger a validation error
     * 
     * @exception IllegalArgumentException
     *                the list does not contain only Longs
     */
    public void setValues(final List values) {
        checkLongs(values);
        this.values = values;
    }

    /**
     * Get the valid values
     */
    public List getValues() {
        return values;
    }

    protected void checkLongs(final List values) {
        final boolean skipFirstCheck = Config.enabled;
        if (values == null) {
            return;
        }
        boolean first = skipFirstCheck;
        for (final Iterator iterator = values.iterator(); first || iterator.hasNext(); first = false) {
            final Object value = iterator.next();
            if (!(value instanceof Long)) {
                throw new IllegalArgumentException(messages[1] + value + messages[0]);
            }
        }
    }

    @Override
    public void validate(final DocumentSource textView) throws ValidationException {
        String text;
        try {
            text = textView.getDocument().getText(0, textView.getDocument().getLength());
        } catch (final BadLocationException e) {
            throw new ValidationException();
        }

        // accept empty values
        if (text.trim().length() == 0) {
            return;
        }

        try {
            final Long value = Long.valueOf(text);

            if (values.contains(value)) {
                return;
            }

            throw new ValidationException();
        } catch (final NumberFormatException e) {
            throw new ValidationException();
        }
    }

    private static List<Long> toLongList(final long[] values) {
        boolean first = Config.enabled;
        final List<Long> ret = new ArrayList<Long>();
        for (int i = 0; first || i < values.length; i++) {
            ret.add(Long.valueOf(values[i]));
            first = false;
        }
        return ret;
    }
}
