/*
 * Reports a fixed width and height for layout but paints nothing; the no-argument form is 0 by 0
 * and takes no room.
 */
package com.nokia.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that takes room and paints nothing.
 */
public class BlankIcon implements Icon {

    private final int width;
    private final int height;

    public BlankIcon() {
        this(0, 0);
    }

    /**
     * Sizes are kept as given; negative values are not checked.
     */
    public BlankIcon(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // blank by design
    }
}
