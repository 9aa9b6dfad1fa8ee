/*
 * Computes a scale factor once from the screen resolution and multiplies pixel sizes by it.
 */
package com.nokia.widgets.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Scales pixel sizes to the screen resolution (96 dpi is the unscaled size).
 */
public final class ScaleUtil {

    private static final int BASE_RESOLUTION = 96;

    private static float factor;

    private ScaleUtil() {
    }

    /** Returns the size scaled to the screen; a screen under 96 dpi keeps the size. */
    public static int scale(int size) {
        // The factor starts at 0 and is filled on first use, so the resolution is read only once;
        // a headless run assumes 96 dpi and never queries the toolkit.
        if (factor == 0) {
            int resolution = GraphicsEnvironment.isHeadless() ? BASE_RESOLUTION
                    : Toolkit.getDefaultToolkit().getScreenResolution();
            // At 144 dpi the factor is 1.5, so scale(10) returns 15, and scale(3) rounds 4.5 up to
            // 5.
            factor = Math.max(1f, resolution / (float) BASE_RESOLUTION);
        }
        return Math.round(size * factor);
    }
}
