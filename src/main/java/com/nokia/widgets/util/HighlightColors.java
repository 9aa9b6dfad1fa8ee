/*
 * Holds fixed highlight and search colours as shared constants and returns them through static
 * getters; the private constructor keeps the class from being instantiated. Color is immutable, so
 * every caller receives the same instance.
 */
package com.nokia.widgets.util;

import java.awt.Color;

/**
 * The colours of highlighted text and search matches.
 */
public final class HighlightColors {

    private static final Color HIGHLIGHT = new Color(255, 164, 39);
    /**
     * The three shades use the same orange and differ only in alpha (80, 40 and 15 out of 255), so
     * they tint what is painted beneath them rather than covering it.
     */
    private static final Color PRIMARY = new Color(244, 117, 0, 80);
    private static final Color SECONDARY = new Color(244, 117, 0, 40);
    private static final Color TERTIARY = new Color(244, 117, 0, 15);
    /**
     * The two match colours give no alpha, so they are fully opaque and cover the background
     * completely.
     */
    private static final Color MATCH = new Color(255, 236, 140);
    private static final Color CURRENT_MATCH = new Color(255, 190, 80);

    private HighlightColors() {
    }

    /** The colour of highlighted text. */
    public static Color getHighlight() {
        return HIGHLIGHT;
    }

    /** The three highlight shades, strongest first. */
    public static Color getPrimary() {
        return PRIMARY;
    }

    public static Color getSecondary() {
        return SECONDARY;
    }

    public static Color getTertiary() {
        return TERTIARY;
    }

    /** The background of a search match. */
    public static Color getMatchColor() {
        return MATCH;
    }

    /** The background of the current search match. */
    public static Color getCurrentMatchColor() {
        return CURRENT_MATCH;
    }
}
