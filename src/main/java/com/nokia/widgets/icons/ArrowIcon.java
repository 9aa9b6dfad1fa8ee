/*
 * Takes its size from the given width and height, enlarged when an explicit arrow size needs more
 * room, and paints a three-point polygon centred in that box. NORTH and SOUTH use a horizontal
 * base. Every other direction value uses a vertical base and points west for WEST and east
 * otherwise. The fill colour falls back to the component's foreground, then black, and the
 * graphics colour is restored afterwards.
 */
package com.nokia.widgets.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * A filled triangle that points in one of the SwingConstants directions
 * (NORTH, EAST, SOUTH or WEST; SOUTH when none is given).
 */
public class ArrowIcon implements Icon {

    private final int width;
    private final int height;
    private final Color color;
    private final int direction;
    private int arrowSize;

    public ArrowIcon(int width, int height, Color color) {
        this(width, height, color, SwingConstants.SOUTH);
    }

    public ArrowIcon(int width, int height, Color color, int direction) {
        this.width = width;
        this.height = height;
        this.color = color;
        this.direction = direction;
    }

    /**
     * Sets the depth of the triangle; its base is twice that less one. With 0
     * (the default) the triangle fills the icon.
     */
    public void setArrowSize(int size) {
        arrowSize = size;
    }

    private boolean isVertical() {
        return direction == SwingConstants.NORTH || direction == SwingConstants.SOUTH;
    }

    public int getIconWidth() {
        if (arrowSize <= 0) {
            return width;
        }
        // The icon never shrinks below the given size: a vertical arrow of size 5 needs a base of
        // 9, so a width of 7 becomes 9 while the height is max(h, 5).
        return Math.max(width, isVertical() ? 2 * arrowSize - 1 : arrowSize);
    }

    public int getIconHeight() {
        if (arrowSize <= 0) {
            return height;
        }
        return Math.max(height, isVertical() ? arrowSize : 2 * arrowSize - 1);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int w = getIconWidth();
        int h = getIconHeight();
        // Example: 7 by 4 pointing south with no arrow size gives base 7 and depth 4, so the
        // points are (x, y), (x+7, y) and the tip (x+3, y+4).
        int base = arrowSize > 0 ? 2 * arrowSize - 1 : (isVertical() ? w : h);
        int depth = arrowSize > 0 ? arrowSize : (isVertical() ? h : w);
        Polygon p = new Polygon();
        if (isVertical()) {
            // The centring offsets use integer division, so an odd pixel of leftover space goes to
            // the right or bottom.
            int left = x + (w - base) / 2;
            int top = y + (h - depth) / 2;
            int tipX = left + base / 2;
            if (direction == SwingConstants.NORTH) {
                p.addPoint(left, top + depth);
                p.addPoint(left + base, top + depth);
                p.addPoint(tipX, top);
            } else {
                p.addPoint(left, top);
                p.addPoint(left + base, top);
                p.addPoint(tipX, top + depth);
            }
        } else {
            int left = x + (w - depth) / 2;
            int top = y + (h - base) / 2;
            int tipY = top + base / 2;
            if (direction == SwingConstants.WEST) {
                p.addPoint(left + depth, top);
                p.addPoint(left + depth, top + base);
                p.addPoint(left, tipY);
            } else {
                p.addPoint(left, top);
                p.addPoint(left, top + base);
                p.addPoint(left + depth, tipY);
            }
        }
        Color old = g.getColor();
        g.setColor(color != null ? color : (c != null ? c.getForeground() : Color.BLACK));
        g.fillPolygon(p);
        g.setColor(old);
    }
}
