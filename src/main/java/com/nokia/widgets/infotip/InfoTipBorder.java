/*
 * Draws a rounded grey outline, with a triangular arrow on the top or bottom edge when an arrow
 * position is set, and reports insets that leave room for it. getShape builds the outline as an
 * Area. paintBorder strokes it, and InfoTip's panel fills the same shape. The insets and the shape
 * both read the arrow state at call time, so setArrow must come before the size of the bordered
 * component is taken.
 */
package com.nokia.widgets.infotip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;

/**
 * The outline of an info tip: a rounded frame, with an arrow on its top or
 * bottom edge when an arrow position is set.
 */
public class InfoTipBorder extends AbstractBorder {

    /**
     * The arrow's height, and half the width of its base.
     */
    private static final int ARROW = 6;
    /**
     * Corner arc size of the rounded frame.
     */
    private static final int ARC = 8;
    private static final int PAD = 4;
    private static final Color LINE_COLOR = new Color(118, 118, 118);

    /**
     * Negative means no arrow, so the insets and shape are those of a plain frame.
     */
    private int arrowX = -1;
    private int arrowSide = SwingConstants.TOP;

    /**
     * Shows an arrow.
     *
     * @param side SwingConstants.TOP or BOTTOM, the edge that carries the arrow
     * @param x the position of the arrow's tip, from the left edge; negative for
     *            no arrow
     */
    public void setArrow(int side, int x) {
        // Nothing is checked. Since the code tests only for BOTTOM, any side other than BOTTOM
        // puts the arrow on the top.
        arrowSide = side;
        arrowX = x;
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Fills and returns the given Insets: 4 above and below, 6 on the left and right.
        insets.set(PAD, PAD + 2, PAD, PAD + 2);
        if (arrowX >= 0) {
            if (arrowSide == SwingConstants.BOTTOM) {
                // The arrow edge gets 6 more, for example a top inset of 10.
                insets.bottom += ARROW;
            } else {
                insets.top += ARROW;
            }
        }
        return insets;
    }

    /**
     * The outline of the tip: its frame and its arrow.
     */
    public Shape getShape(int x, int y, int width, int height) {
        int top = y;
        // One pixel is taken off the bottom, and off the width below, so the stroked outline stays
        // inside the component's bounds.
        int bottom = y + height - 1;
        if (arrowX >= 0 && arrowSide == SwingConstants.BOTTOM) {
            // The frame gives up ARROW pixels on the arrow's side, leaving a strip for the
            // triangle.
            bottom -= ARROW;
        } else if (arrowX >= 0) {
            top += ARROW;
        }
        Area area = new Area(new RoundRectangle2D.Float(x, top, width - 1, bottom - top, ARC, ARC));
        if (arrowX >= 0) {
            // Keeps the arrow base clear of the rounded corners. With width 100, the tip is held
            // between 10 and 89, so an arrowX of 3 becomes 10 and 200 becomes 89.
            int tip = Math.max(ARROW + ARC / 2, Math.min(width - 1 - ARROW - ARC / 2, arrowX));
            Polygon arrow = new Polygon();
            int edge = arrowSide == SwingConstants.BOTTOM ? bottom : top;
            // The triangle's base lies on the frame edge and its point sticks ARROW pixels
            // outward. Adding it to the Area merges the two, so the outline runs around the arrow.
            arrow.addPoint(x + tip - ARROW, edge);
            arrow.addPoint(x + tip, arrowSide == SwingConstants.BOTTOM ? edge + ARROW : edge - ARROW);
            arrow.addPoint(x + tip + ARROW, edge);
            area.add(new Area(arrow));
        }
        return area;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The antialiasing hint is set on a copy so the caller's graphics are left unchanged.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(LINE_COLOR);
        g2.draw(getShape(x, y, width, height));
        g2.dispose();
    }
}
