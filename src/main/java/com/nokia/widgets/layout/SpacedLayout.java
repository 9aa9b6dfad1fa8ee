/*
 * Flows visible children into rows. layoutContainer scans the children, keeping the width and the
 * tallest height of the current row. When the next child would overflow the inner width, it calls
 * placeRow for the finished row and starts a new row below. placeRow positions that row's children
 * by alignment and orientation. layoutSize reports all children on one row through lineSize, so
 * the preferred size does not allow for wrapping.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * Places the visible children at their preferred sizes in a row, a horizontal gap
 * apart and centred vertically in the row. Children that do not fit in the width
 * go on to a new row, a vertical gap below. A margin surrounds the rows.
 */
public class SpacedLayout extends GapLayout {

    private int alignment;
    private int margin;

    public SpacedLayout() {
        // Defaults: leading alignment, gaps of 6 and no margin.
        this(SwingConstants.LEADING, 6, 6, 0);
    }

    /**
     * @param alignment where each row sits (SwingConstants LEFT, CENTER, RIGHT, LEADING or TRAILING)
     * @param horizontalGap the space between two children of a row
     * @param verticalGap the space between two rows
     * @param margin the space around the rows
     */
    public SpacedLayout(int alignment, int horizontalGap, int verticalGap, int margin) {
        super(horizontalGap, verticalGap);
        this.alignment = alignment;
        this.margin = margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /** The size of all visible children in one row. */
    Dimension layoutSize(Container parent, boolean preferred) {
        Dimension size = lineSize(parent, preferred, true, horizontalGap);
        return withInsets(parent, size.width + 2 * margin, size.height + 2 * margin);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            // maxWidth is the width each row may fill inside the insets and the margin.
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
                // Wrapping needs rowWidth > 0, so every row takes at least one child and a child
                // wider than maxWidth gets a row of its own. Example: maxWidth 200, gap 6, a row
                // 150 wide and a child 50 wide: 206 > 200, so the child wraps.
                if (rowWidth > 0 && rowWidth + horizontalGap + size.width > maxWidth) {
                    placeRow(parent, comps, rowStart, i, x, y, maxWidth, rowWidth, rowHeight);
                    y += rowHeight + verticalGap;
                    // The new row starts at this child's index; hidden children are skipped again
                    // in placeRow.
                    rowStart = i;
                    rowWidth = 0;
                    rowHeight = 0;
                }
                // A gap is added only before the second and later children of a row.
                rowWidth += (rowWidth > 0 ? horizontalGap : 0) + size.width;
                rowHeight = Math.max(rowHeight, size.height);
            }
            // The last row is always placed; with no visible children placeRow sets no bounds.
            placeRow(parent, comps, rowStart, comps.length, x, y, maxWidth, rowWidth, rowHeight);
        }
    }

    private void placeRow(Container parent, Component[] comps, int from, int to, int x, int y,
                          int maxWidth, int rowWidth, int rowHeight) {
        boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
        // The leftover width is clamped at 0, so a single child that is too wide starts at the
        // row's left.
        int rowLeft = x + offset(alignment, Math.max(maxWidth - rowWidth, 0), leftToRight);
        int position = 0;
        for (int i = from; i < to; i++) {
            if (!comps[i].isVisible()) {
                continue;
            }
            Dimension size = comps[i].getPreferredSize();
            // right to left, the first child of the row is on the right
            int cx = leftToRight ? rowLeft + position : rowLeft + rowWidth - position - size.width;
            // Centred vertically against the tallest child of the row.
            comps[i].setBounds(cx, y + (rowHeight - size.height) / 2, size.width, size.height);
            position += size.width + horizontalGap;
        }
    }
}
