/*
 * Stacks visible children vertically inside its own top, left, bottom and right spaces plus the
 * container's insets. layoutSize measures the children through lineSize with the gap, then adds
 * the four spaces. layoutContainer walks the children in order and gives each its preferred
 * height. Each child gets either the full inner width or, when an alignment is set, its preferred
 * width clipped to the inner width and shifted by offset.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Stacks the visible children from top to bottom at their preferred heights, with a
 * gap between them and an inset around them. By default each child is as wide as the
 * container; with an alignment set, children keep their preferred widths and are
 * placed left, centred or right.
 */
public class PaddedLayout extends AbstractLayout {

    private int top;
    private int left;
    private int bottom;
    private int right;
    private int gap = 0;
    /**
     * FILL makes children span the inner width; other values switch to preferred widths.
     */
    private int alignment = FILL;

    public PaddedLayout() {
        this(0);
    }

    /**
     * @param inset the space on every side of the children
     */
    public PaddedLayout(int inset) {
        this(inset, inset, inset, inset);
    }

    /**
     * @param top the space above the children
     * @param left the space on the left of the children
     * @param bottom the space below the children
     * @param right the space on the right of the children
     */
    public PaddedLayout(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /** Sets the vertical space between two children. */
    public void setGap(int gap) {
        this.gap = gap;
    }

    /** Sets the space on every side of the children. */
    public void setInset(int inset) {
        top = inset;
        left = inset;
        bottom = inset;
        right = inset;
    }

    /**
     * Sets the horizontal alignment of the children (SwingConstants LEFT, CENTER,
     * RIGHT, LEADING or TRAILING).
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    Dimension layoutSize(Container parent, boolean preferred) {
        Dimension size = lineSize(parent, preferred, false, gap);
        return withInsets(parent, size.width + left + right, size.height + top + bottom);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int x = insets.left + left;
            int y = insets.top + top;
            // Inner width is the container width less both insets and both padding spaces.
            // Example: width 200, insets 0, left and right 10 give 180.
            int width = parent.getWidth() - x - insets.right - right;
            boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
            for (Component comp : parent.getComponents()) {
                // Hidden children are skipped entirely, so they take no height and add no gap.
                if (!comp.isVisible()) {
                    continue;
                }
                Dimension size = comp.getPreferredSize();
                if (alignment == FILL) {
                    comp.setBounds(x, y, width, size.height);
                } else {
                    // Clipped to the inner width so a wide child never spills past the right
                    // padding; offset then places it in the leftover. Example: 180 inner and 100
                    // preferred leave 80.
                    int w = Math.min(size.width, width);
                    comp.setBounds(x + offset(alignment, width - w, leftToRight), y, w, size.height);
                }
                // y moves past the child and one gap; the gap after the last child has no effect.
                y += size.height + gap;
            }
        }
    }
}
