/*
 * Creates the borders the widgets use and keeps one shadow border that is shared.
 */
package com.nokia.widgets;

import com.nokia.laf.borders.ShadowBorder;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Factory of the borders used by the widgets.
 */
public final class WidgetBorders {

    /**
     * Created on the first shadowBorder call and then returned to every caller, so all of them
     * share one instance.
     */
    private static Border shadowBorder;

    private WidgetBorders() {
    }

    /** A one pixel line border in the given colour. */
    public static Border createLineBorder(Color color) {
        return BorderFactory.createLineBorder(color);
    }

    /** A border that paints a soft shadow below and right of the component. */
    public static Border createShadowBorder() {
        return new ShadowBorder();
    }

    /** The padding around the button bar of a dialog. */
    public static Border createButtonBorder() {
        // Empty space of 10 pixels at the top, 22 at the left, 12 at the bottom and 22 at the
        // right.
        return BorderFactory.createEmptyBorder(10, 22, 12, 22);
    }

    /** The shared shadow border. */
    public static Border shadowBorder() {
        if (shadowBorder == null) {
            shadowBorder = createShadowBorder();
        }
        return shadowBorder;
    }
}
