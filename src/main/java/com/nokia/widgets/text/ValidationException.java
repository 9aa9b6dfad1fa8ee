package com.nokia.widgets.text;

import com.nokia.widgets.util.Messages;

/**
 * Thrown by Validators to indicate that the text of a field is not valid.
 */
public class ValidationException extends Exception {
    private static final String messages;

    static {
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        int pos = 0;
        // strings of at most one char are decoded before the length check
        boolean decode = length <= 1;
        while (true) {
            if (decode) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 70;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
                decode = false;
                continue;
            }
            if (length <= pos) {
                messages = new String(chars).intern();
                break;
            }
            decode = true;
        }
    }

    public ValidationException() {
        this(Messages.getString(messages));
    }

    /**
     * Constructs an instance of <code>ValidationException</code> with the
     * specified detail message.
     *
     * @param msg the detail message.
     */
    public ValidationException(final String msg) {
        super(msg);
    }

    /**
     * Constructs a <code>ValidationException</code> with the specified detail
     * message and cause.
     *
     * @param message the detail message.
     * @param cause the causing exception.
     */
    public ValidationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a new <code>ValidationException</code> with the specified
     * cause and a detail message of (cause==null ? null : cause.toString())
     * (which typically contains the class and detail message of cause).
     *
     * @param cause the causing exception.
     */
    public ValidationException(final Throwable cause) {
        super(cause);
    }
}
