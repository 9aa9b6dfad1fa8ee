/*
 * Gives the package's layout managers one base. The constraint callbacks do nothing, the maximum
 * size is unbounded and the alignment is centred. Both size queries lock the container's tree and
 * call the single abstract layoutSize with a flag for preferred or minimum. Static helpers add a
 * container's insets, measure the visible children laid end to end, and turn an alignment and the
 * free space into an x offset.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.SwingConstants;

/**
 * What the layouts of this package share: they keep no constraints, have no maximum
 * size, work out the preferred and minimum sizes under the tree lock, and place a
 * narrower child or row in the free width by an alignment.
 */
abstract class AbstractLayout implements LayoutManager2 {

    /** The alignment that makes the children fill the width. */
    static final int FILL = -1;

    /**
     * Empty because no constraints are kept; a subclass that needs them, such as ButtonBarLayout,
     * overrides these.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        // The tree lock keeps children from being added or removed while they are measured.
        synchronized (parent.getTreeLock()) {
            return layoutSize(parent, true);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            return layoutSize(parent, false);
        }
    }

    public Dimension maximumLayoutSize(Container target) {
        // Unbounded in both directions, so a parent may grow the container as far as it likes.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached, so there is nothing to discard.
     */
    public void invalidateLayout(Container target) {
    }

    /** The preferred or minimum size of the container; called under the tree lock. */
    abstract Dimension layoutSize(Container parent, boolean preferred);

    /** The given size with the container's insets added. */
    static Dimension withInsets(Container parent, int width, int height) {
        Insets insets = parent.getInsets();
        // Insets are read at each call, so a border change shows in the next measurement.
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    /**
     * The size of the visible children one after another, a gap apart: side by side
     * when across, else from top to bottom.
     */
    static Dimension lineSize(Container parent, boolean preferred, boolean across, int gap) {
        // length runs along the line and thickness across it.
        int length = 0;
        int thickness = 0;
        int count = 0;
        for (Component comp : parent.getComponents()) {
            // Hidden children take no space and add no gap.
            if (comp.isVisible()) {
                Dimension size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
                length += across ? size.width : size.height;
                thickness = Math.max(thickness, across ? size.height : size.width);
                count++;
            }
        }
        if (count > 1) {
            // Gaps go only between children. Three visible children 30, 40 and 50 wide with gap 5
            // measure 120 + 10 = 130. A single child adds no gap, and no visible children gives 0
            // by 0.
            length += gap * (count - 1);
        }
        return across ? new Dimension(length, thickness) : new Dimension(thickness, length);
    }

    /**
     * The distance from the left of the free width to a child placed by the alignment
     * (SwingConstants LEFT, CENTER, RIGHT, LEADING or TRAILING; any other value is left).
     */
    static int offset(int alignment, int free, boolean leftToRight) {
        switch (alignment) {
            case SwingConstants.CENTER:
                // Integer division sends an odd pixel to the right: a free width of 9 gives 4.
                return free / 2;
            case SwingConstants.RIGHT:
                return free;
            case SwingConstants.LEADING:
                // LEADING and TRAILING change sides with the orientation. FILL and any unknown
                // value fall to the default and return 0.
                return leftToRight ? 0 : free;
            case SwingConstants.TRAILING:
                return leftToRight ? free : 0;
            default:
                return 0;
        }
    }
}
