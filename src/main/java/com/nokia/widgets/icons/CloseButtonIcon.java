/*
 * Paints an anti-aliased X in a square of iconSize pixels on a copy of the graphics, with an
 * optional background disc. The disc shows when filled is set, or when style is 2 and the painted
 * component is a rolled-over AbstractButton. The cross is white on a disc and dark grey without
 * one unless a colour is set. A disabled component halves the cross's alpha.
 */
package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * A painted close cross. When filled, the cross stands on a disc of the
 * background colour; in the rollover style the disc shows only while the
 * button under the icon is rolled over.
 */
public class CloseButtonIcon implements Icon {

    /** The style that shows the disc only on rollover. */
    private static final int ROLLOVER_STYLE = 2;

    private static final Color DEFAULT_FOREGROUND = new Color(90, 90, 90);
    private static final Color DEFAULT_BACKGROUND = new Color(140, 140, 140);

    private Color foregroundColor;
    private Color backgroundColor;
    private boolean filled;
    private int iconSize = 12;
    private int padding = 3;
    private int lineWidth = 2;
    /**
     * Defaults to 0, which never shows the disc on rollover; only ROLLOVER_STYLE does.
     */
    private int style;

    public void setForegroundColor(Color color) {
        foregroundColor = color;
    }

    public void setBackgroundColor(Color color) {
        backgroundColor = color;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setIconSize(int size) {
        iconSize = size;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setLineWidth(int width) {
        lineWidth = width;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getIconWidth() {
        return iconSize;
    }

    public int getIconHeight() {
        return iconSize;
    }

    private boolean isDiscShown(Component c) {
        if (filled) {
            return true;
        }
        return style == ROLLOVER_STYLE && c instanceof AbstractButton
                && ((AbstractButton) c).getModel().isRollover();
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // A copy is used so the anti-aliasing hint and stroke set below do not leak into the
        // caller's graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color cross = foregroundColor;
        if (isDiscShown(c)) {
            g2.setColor(backgroundColor != null ? backgroundColor : DEFAULT_BACKGROUND);
            g2.fillOval(x, y, iconSize, iconSize);
            if (cross == null) {
                cross = Color.WHITE;
            }
        } else if (cross == null) {
            cross = DEFAULT_FOREGROUND;
        }
        if (c != null && !c.isEnabled()) {
            // Halving the alpha fades the cross: an opaque alpha of 255 becomes 127.
            cross = new Color(cross.getRed(), cross.getGreen(), cross.getBlue(), cross.getAlpha() / 2);
        }
        g2.setColor(cross);
        g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        int a = padding;
        // With the default size 12 and padding 3, a is 3 and b is 8, so the strokes run from (3,3)
        // to (8,8) and from (3,8) to (8,3) relative to the icon origin.
        int b = iconSize - padding - 1;
        g2.drawLine(x + a, y + a, x + b, y + b);
        g2.drawLine(x + a, y + b, x + b, y + a);
        g2.dispose();
    }
}
