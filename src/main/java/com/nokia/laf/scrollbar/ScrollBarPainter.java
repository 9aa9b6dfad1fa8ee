/*
 * Paints the two-colour scroll bar gradient. It runs left to right on a vertical bar and, through
 * the superclass, top to bottom on every other component.
 */
package com.nokia.laf.scrollbar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.painters.GradientPainter;

/**
 * The background of a scroll bar: a gradient across the bar, from side to side on a vertical bar.
 */
public class ScrollBarPainter extends GradientPainter {

    public ScrollBarPainter() {
        super(new Color[]{ColorPalette.GRADIENT_TOP, ColorPalette.GRADIENT_BOTTOM});
    }

    @Override
    public void prepare(Graphics g, JComponent c) {
        // A zero width would give equal gradient end points, which LinearGradientPaint rejects, so
        // that case falls through to the superclass and its guard.
        if (c instanceof JScrollBar && ((JScrollBar) c).getOrientation() == JScrollBar.VERTICAL && c.getWidth() > 0) {
            ((Graphics2D) g).setPaint(new LinearGradientPaint(0, 0, c.getWidth(), 0, new float[]{0f, 1f}, colors));
            return;
        }
        super.prepare(g, c);
    }
}
