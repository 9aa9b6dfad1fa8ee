/*
 * Fills the whole area of a cell-rendering component, from its own origin, with its current
 * background colour.
 */
package com.nokia.laf.table;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Painting helpers for the components that render table cells.
 */
public class TableRenderUtil {

    /** Fills the cell with the renderer's background, which the table's renderer set for the row. */
    public static void paintRowBackground(Graphics g, JComponent c) {
        g.setColor(c.getBackground());
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }
}
