/*
 * Paints horizontal bands and cycles paint through the colours, and passes as the first colour
 * wherever a Color is expected. prepare derives the band height from the component's rows or font
 * and stores it in this painter's field, where paint reads it. So prepare must run before paint
 * for each component, and an instance shared between components is only correct in that order.
 */
package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.plaf.ColorUIResource;

/**
 * A background of horizontal stripes, one per row, in the given colours in turn. As a colour it is the first of them.
 */
public class StripePainter extends ColorUIResource implements BackgroundPainter {

    protected final Color[] colors;

    private int stripeHeight;

    public StripePainter(Color[] colors) {
        super(colors[0]);
        this.colors = colors;
    }

    /** Takes the stripe height from the component's rows (tables, trees, lists), or else from its font. */
    public void prepare(Graphics g, JComponent c) {
        int rowHeight = 0;
        if (c instanceof JTable) {
            rowHeight = ((JTable) c).getRowHeight();
        } else if (c instanceof JTree) {
            rowHeight = ((JTree) c).getRowHeight();
        } else if (c instanceof JList) {
            rowHeight = ((JList) c).getFixedCellHeight();
        }
        // A JList without a fixed cell height reports -1, which also falls back to the font: a
        // font height of 16 gives 20-pixel stripes.
        stripeHeight = rowHeight > 0 ? rowHeight : c.getFontMetrics(c.getFont()).getHeight() + 4;
    }

    public void paint(Graphics g, JComponent c, int width, int height) {
        // The last stripe may run past height; with height 50 and 20-pixel stripes, rows start at
        // 0, 20 and 40.
        for (int row = 0, y = 0; y < height; row++, y += stripeHeight) {
            paintStripe((Graphics2D) g, row, y, width, stripeHeight);
        }
    }

    protected void paintStripe(Graphics2D g, int row, int y, int width, int height) {
        g.setColor(colors[row % colors.length]);
        g.fillRect(0, y, width, height);
    }

    /**
     * Stripes that each run as a gradient from their colour to the next one.
     */
    public static class Gradient extends StripePainter {

        public Gradient(Color[] colors) {
            super(colors);
        }

        @Override
        protected void paintStripe(Graphics2D g, int row, int y, int width, int height) {
            // With two colours a and b, row 0 runs from a to b and row 1 from b to a, so the
            // colours meet without a jump at each seam.
            g.setPaint(new GradientPaint(0, y, colors[row % colors.length], 0, y + height, colors[(row + 1) % colors.length]));
            g.fillRect(0, y, width, height);
        }
    }
}
