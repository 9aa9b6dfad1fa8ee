package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.SwingConstants;

/**
 * Places the visible children at their preferred sizes in a row, a horizontal gap
 * apart and centred vertically in the row. Children that do not fit in the width
 * go on to a new row, a vertical gap below. A margin surrounds the rows.
 */
public class SpacedLayout implements LayoutManager2 {

    private int alignment;
    private int horizontalGap;
    private int verticalGap;
    private int margin;

    public SpacedLayout() {
        this(SwingConstants.LEADING, 6, 6, 0);
    }

    /**
     * @param alignment where each row sits (SwingConstants LEFT, CENTER, RIGHT, LEADING or TRAILING)
     * @param horizontalGap the space between two children of a row
     * @param verticalGap the space between two rows
     * @param margin the space around the rows
     */
    public SpacedLayout(int alignment, int horizontalGap, int verticalGap, int margin) {
        this.alignment = alignment;
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.margin = margin;
    }

    public void setHorizontalGap(int gap) {
        horizontalGap = gap;
    }

    public void setVerticalGap(int gap) {
        verticalGap = gap;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }

    /** The size of all visible children in one row. */
    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int width = 0;
            int height = 0;
            int count = 0;
            for (Component comp : parent.getComponents()) {
                if (comp.isVisible()) {
                    Dimension size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
                    width += size.width;
                    height = Math.max(height, size.height);
                    count++;
                }
            }
            if (count > 1) {
                width += horizontalGap * (count - 1);
            }
            Insets insets = parent.getInsets();
            return new Dimension(width + 2 * margin + insets.left + insets.right,
                                 height + 2 * margin + insets.top + insets.bottom);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int maxWidth = parent.getWidth() - insets.left - insets.right - 2 * margin;
            int x = insets.left + margin;
            int y = insets.top + margin;
            Component[] comps = parent.getComponents();
            int rowStart = 0;
            int rowWidth = 0;
            int rowHeight = 0;
            for (int i = 0; i < comps.length; i++) {
                if (!comps[i].isVisible()) {
                    continue;
                }
                Dimension size = comps[i].getPreferredSize();
                if (rowWidth > 0 && rowWidth + horizontalGap + size.width > maxWidth) {
                    placeRow(parent, comps, rowStart, i, x, y, maxWidth, rowWidth, rowHeight);
                    y += rowHeight + verticalGap;
                    rowStart = i;
                    rowWidth = 0;
                    rowHeight = 0;
                }
                rowWidth += (rowWidth > 0 ? horizontalGap : 0) + size.width;
                rowHeight = Math.max(rowHeight, size.height);
            }
            placeRow(parent, comps, rowStart, comps.length, x, y, maxWidth, rowWidth, rowHeight);
        }
    }

    private void placeRow(Container parent, Component[] comps, int from, int to, int x, int y,
                          int maxWidth, int rowWidth, int rowHeight) {
        boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
        int rowLeft = x + offset(Math.max(maxWidth - rowWidth, 0), leftToRight);
        int position = 0;
        for (int i = from; i < to; i++) {
            if (!comps[i].isVisible()) {
                continue;
            }
            Dimension size = comps[i].getPreferredSize();
            // right to left, the first child of the row is on the right
            int cx = leftToRight ? rowLeft + position : rowLeft + rowWidth - position - size.width;
            comps[i].setBounds(cx, y + (rowHeight - size.height) / 2, size.width, size.height);
            position += size.width + horizontalGap;
        }
    }

    private int offset(int free, boolean leftToRight) {
        switch (alignment) {
            case SwingConstants.CENTER:
                return free / 2;
            case SwingConstants.RIGHT:
                return free;
            case SwingConstants.LEADING:
                return leftToRight ? 0 : free;
            case SwingConstants.TRAILING:
                return leftToRight ? free : 0;
            default:
                return 0;
        }
    }
}
