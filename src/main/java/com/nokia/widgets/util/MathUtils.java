/*
 * Compares doubles with a tolerance that is absolute near zero and relative for large magnitudes.
 */
package com.nokia.widgets.util;

/**
 * Floating point helpers.
 */
public final class MathUtils {

    private static final double TOLERANCE = 1e-9;

    private MathUtils() {
    }

    /** Whether the two values differ by less than a rounding error. */
    public static boolean nearlyEqual(double a, double b) {
        // The limit is 1e-9 up to magnitude 1 and 1e-9 times the larger magnitude above that: 1000
        // and 1000.0000005 differ by 5e-7, within 1e-6, so they count as equal.
        return Math.abs(a - b) <= TOLERANCE * Math.max(1.0, Math.max(Math.abs(a), Math.abs(b)));
    }
}
