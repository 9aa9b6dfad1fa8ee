/*
 * An arrow button that always asks for a square of the given size and never takes keyboard focus.
 */
package com.nokia.laf.scrollbar;

import java.awt.Dimension;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The arrow button at either end of a scroll bar, a square of the configured button size.
 */
public class ScrollBarButton extends BasicArrowButton {

    private static final long serialVersionUID = 1L;

    private final int size;

    /**
     * @param orientation the direction of the arrow (SwingConstants.NORTH, SOUTH, EAST or WEST)
     * @param size        the width and height of the button
     */
    public ScrollBarButton(int orientation, int size) {
        super(orientation);
        this.size = size;
        setFocusable(false);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(size, size);
    }

    @Override
    public Dimension getMinimumSize() {
        // The minimum equals the preferred size, so a layout that honours minimum sizes keeps the
        // button at its full square.
        return getPreferredSize();
    }
}
