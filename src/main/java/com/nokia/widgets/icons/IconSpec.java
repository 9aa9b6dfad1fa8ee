/*
 * Holds the pixel size and colour for icons the utilities draw. The size defaults to 10, and
 * nothing in this class changes either value.
 */
package com.nokia.widgets.icons;

import java.awt.Color;

/**
 * The size and colour of an image that the icon utilities draw.
 */
public class IconSpec {

    /** Width and height in pixels. */
    private int size = 10;

    /** The colour, or null for the foreground of the component. */
    private Color color;

    public int getSize() {
        return size;
    }

    public Color getColor() {
        return color;
    }
}
