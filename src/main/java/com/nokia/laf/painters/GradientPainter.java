/*
 * Fills a component with a vertical linear gradient through an array of colours at evenly spaced
 * stops, and passes as a plain colour, the first of them, wherever a Color is expected. A UI
 * delegate calls prepare to set the paint and then paint to fill, so paint relies on what prepare
 * left in the graphics.
 */
package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;

import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;

/**
 * A background painted as a top-to-bottom gradient through the given colours. As a colour it is the first of them.
 */
public class GradientPainter extends ColorUIResource implements BackgroundPainter {

    protected final Color[] colors;

    public GradientPainter(Color[] colors) {
        // The array must hold at least one colour, because colors[0] throws on an empty array.
        super(colors[0]);
        this.colors = colors;
    }

    public void prepare(Graphics g, JComponent c) {
        ((Graphics2D) g).setPaint(createPaint(c, colors));
    }

    public void paint(Graphics g, JComponent c, int width, int height) {
        g.fillRect(0, 0, width, height);
    }

    /** The gradient over the component's height; a single colour paints flat. */
    protected Paint createPaint(JComponent c, Color[] stops) {
        // LinearGradientPaint rejects fewer than two colours and equal start and end points, so
        // these cases fall back to the first colour.
        if (stops.length < 2 || c.getHeight() <= 0) {
            return stops[0];
        }
        float[] fractions = new float[stops.length];
        for (int i = 0; i < stops.length; i++) {
            // Stops are evenly spread: three colours give 0, 0.5 and 1.
            fractions[i] = (float) i / (stops.length - 1);
        }
        return new LinearGradientPaint(0, 0, 0, c.getHeight(), fractions, stops);
    }

    /**
     * The same gradient from bottom to top.
     */
    public static class Inverted extends GradientPainter {

        public Inverted(Color[] colors) {
            // The reversed array comes from a static helper because nothing can use the instance
            // before super; [a, b, c] becomes [c, b, a], so the plain colour is c.
            super(reverse(colors));
        }

        private static Color[] reverse(Color[] colors) {
            Color[] reversed = new Color[colors.length];
            for (int i = 0; i < colors.length; i++) {
                reversed[i] = colors[colors.length - 1 - i];
            }
            return reversed;
        }
    }
}
