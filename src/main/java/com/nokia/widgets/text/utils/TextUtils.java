package com.nokia.widgets.text.utils;

/**
 * Text helpers of the text widgets.
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * Tells whether the text is a decimal number: an optional sign, digits with
     * at most one decimal point, and an optional exponent.
     *
     * @param text the text to check
     * @return true if the text is a number
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
    }
}
