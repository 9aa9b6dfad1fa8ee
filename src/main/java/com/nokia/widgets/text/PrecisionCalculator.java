package com.nokia.widgets.text;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Works out how wide a field for decimal numbers must be.
 */
public final class PrecisionCalculator {

    private PrecisionCalculator() {
    }

    /**
     * Returns the number of columns that the widest of the values needs when it
     * is shown with the given number of fraction digits.
     *
     * @param precision the number of fraction digits
     * @param minimum the lowest value
     * @param maximum the highest value
     * @param values further values to show
     * @return the number of characters of the widest value
     */
    public static int calculateColumns(int precision, double minimum, double maximum, double... values) {
        int columns = Math.max(width(precision, minimum), width(precision, maximum));
        for (double value : values) {
            columns = Math.max(columns, width(precision, value));
        }
        return columns;
    }

    private static int width(int precision, double value) {
        return BigDecimal.valueOf(value).setScale(Math.max(precision, 0), RoundingMode.HALF_UP).toPlainString().length();
    }
}
