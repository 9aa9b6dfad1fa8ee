/*
 * Arranges a container's children in a grid with a fixed number of columns: child i goes to column
 * i % columns and row i / columns. columnWidths and rowHeights take the largest child size in each
 * column and row. layoutSize adds those measures to the gaps, margins and indent to give the
 * preferred or minimum size. layoutContainer reuses the preferred measures, gives the spare width
 * to the last column or to an alignment offset, then walks the children once, moving down a row
 * each time the column wraps to 0. In right-to-left orientation each x position is mirrored inside
 * the grid.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * Lays the children out in a grid of a fixed number of columns, filled row by row
 * in the order they were added: typically a label column followed by field columns.
 * Each column is as wide as its widest child and each row as high as its highest
 * child; a child keeps its preferred height and is centred in its row. The children
 * of the first column keep their preferred widths, aligned by the label alignment;
 * the others fill their column. By default the last column takes the width left
 * over; with an alignment set, the grid keeps its preferred width and is placed left,
 * centred or right.
 */
public class FormLayout extends GapLayout {

    /**
     * Never less than 1, so the modulo and division in the measuring loops never divide by zero.
     */
    private final int columns;
    private final int horizontalMargin;
    private final int verticalMargin;
    private int indent;
    /**
     * FILL stretches the last column; any other value keeps the preferred grid width and shifts
     * the grid through offset.
     */
    private int alignment = FILL;
    private int labelAlignment = SwingConstants.LEADING;

    public FormLayout(int columns) {
        // Defaults: 12 between columns, 6 between rows and no margins.
        this(columns, 12, 6, 0, 0);
    }

    /**
     * @param columns the number of columns
     * @param horizontalGap the space between two columns
     * @param verticalGap the space between two rows
     * @param horizontalMargin the space on the left and right of the grid
     * @param verticalMargin the space above and below the grid
     */
    public FormLayout(int columns, int horizontalGap, int verticalGap, int horizontalMargin, int verticalMargin) {
        super(horizontalGap, verticalGap);
        this.columns = Math.max(1, columns);
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    /** Sets an extra space on the left of the grid. */
    public void setIndent(int indent) {
        this.indent = indent;
    }

    /**
     * Sets where the grid sits in a wider container (SwingConstants LEFT, CENTER,
     * RIGHT, LEADING or TRAILING).
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Sets the alignment of the children of the first column in their cells
     * (SwingConstants LEFT, CENTER, RIGHT, LEADING or TRAILING).
     */
    public void setLabelAlignment(int alignment) {
        labelAlignment = alignment;
    }

    /**
     * Invisible children measure 0 by 0, so they still take their cell in index order but never
     * widen a column or heighten a row.
     */
    private Dimension size(Component comp, boolean preferred) {
        if (!comp.isVisible()) {
            return new Dimension();
        }
        return preferred ? comp.getPreferredSize() : comp.getMinimumSize();
    }

    /**
     * Example with 2 columns and children 50, 120, 70 and 90 wide: column 0 gets max(50, 70) = 70
     * and column 1 gets max(120, 90) = 120. A column with no child stays 0.
     */
    private int[] columnWidths(Container parent, boolean preferred) {
        int[] widths = new int[columns];
        Component[] comps = parent.getComponents();
        for (int i = 0; i < comps.length; i++) {
            widths[i % columns] = Math.max(widths[i % columns], size(comps[i], preferred).width);
        }
        return widths;
    }

    private int[] rowHeights(Container parent, boolean preferred) {
        Component[] comps = parent.getComponents();
        // Ceiling division: 5 children in 2 columns give 3 rows, the last holding one child; no
        // children give an empty array.
        int[] heights = new int[(comps.length + columns - 1) / columns];
        for (int i = 0; i < comps.length; i++) {
            heights[i / columns] = Math.max(heights[i / columns], size(comps[i], preferred).height);
        }
        return heights;
    }

    Dimension layoutSize(Container parent, boolean preferred) {
        int[] widths = columnWidths(parent, preferred);
        int[] heights = rowHeights(parent, preferred);
        // Example: widths 70 and 120 with gap 12, indent 0 and margin 0 give a width of 202.
        return withInsets(parent, sum(widths, horizontalGap) + indent + 2 * horizontalMargin,
                          sum(heights, verticalGap) + 2 * verticalMargin);
    }

    private static int sum(int[] values, int gap) {
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        // The gap is added only between values, so a single value or an empty array adds no gap.
        return values.length > 1 ? sum + gap * (values.length - 1) : sum;
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
            int[] widths = columnWidths(parent, true);
            int[] heights = rowHeights(parent, true);
            // available is the width left inside the insets, margins and indent; free becomes
            // negative when the container is narrower than the preferred grid.
            int available = parent.getWidth() - insets.left - insets.right - 2 * horizontalMargin - indent;
            int free = available - sum(widths, horizontalGap);
            int x0 = insets.left + horizontalMargin + indent;
            if (alignment == FILL) {
                // The last column takes the leftover or the shortfall but never goes below 0.
                // Example: widths 70 and 120, gap 12, available 300 give free 98 and a last column
                // of 218.
                widths[columns - 1] = Math.max(0, widths[columns - 1] + free);
            } else {
                // A negative free is clamped to 0, so a grid that is too narrow starts at the left
                // edge and never before it.
                x0 += offset(alignment, Math.max(free, 0), leftToRight);
            }
            // Measured after the FILL adjustment, because the mirroring below needs the final grid
            // width.
            int gridWidth = sum(widths, horizontalGap);
            Component[] comps = parent.getComponents();
            int y = insets.top + verticalMargin;
            int x = x0;
            for (int i = 0; i < comps.length; i++) {
                int column = i % columns;
                int row = i / columns;
                // Each new row moves y down by the height of the row just finished and sends x
                // back to the start of the grid.
                if (column == 0 && i > 0) {
                    y += heights[row - 1] + verticalGap;
                    x = x0;
                }
                Dimension size = comps[i].getPreferredSize();
                int w = widths[column];
                // right to left, the grid is mirrored: the first column is on the right
                int cx = leftToRight ? x : x0 + gridWidth - (x - x0) - w;
                if (column == 0) {
                    // Only the first column keeps its preferred width, clipped to the column, and
                    // labelAlignment places it within the space left in the column; other columns
                    // get the full column width.
                    w = Math.min(size.width, widths[0]);
                    cx += offset(labelAlignment, widths[0] - w, leftToRight);
                }
                // Heights are clipped to the row and centred: a child 20 high in a row 30 high
                // sits 5 below the top of the row.
                int h = Math.min(size.height, heights[row]);
                comps[i].setBounds(cx, y + (heights[row] - h) / 2, w, h);
                // x steps by the full column width, not the clipped label width, so the columns
                // stay lined up.
                x += widths[column] + horizontalGap;
            }
        }
    }
}
