/*
 * Wraps either an image or another icon, and paints it stretched to fill a fixed box with padding
 * on every side. Each public constructor fills one source and leaves the other null. paintIcon
 * draws the image if there is one. Otherwise it scales the graphics so the wrapped icon's own size
 * maps onto the inner box.
 */
package com.nokia.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * An image or icon drawn scaled to a fixed size, inside a padding.
 */
public class ScaledIcon implements Icon {

    private final int width;
    private final int height;
    private final Image image;
    private final Icon icon;
    private final int padding;

    public ScaledIcon(int width, int height, Image image, int padding) {
        this(width, height, image, null, padding);
    }

    public ScaledIcon(int width, int height, Icon icon, int padding) {
        this(width, height, null, icon, padding);
    }

    private ScaledIcon(int width, int height, Image image, Icon icon, int padding) {
        this.width = width;
        this.height = height;
        this.image = image;
        this.icon = icon;
        this.padding = padding;
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The inner box is the outer size less padding on both sides. For example, width 24 with
        // padding 4 leaves 16.
        int w = width - 2 * padding;
        int h = height - 2 * padding;
        // If the padding uses up the whole box, nothing is drawn.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Works on a copy so the hints and the later translate and scale do not carry over to the
        // caller's graphics. The copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (image != null) {
            // The image is drawn straight into the inner box, with the component as the image
            // observer.
            g2.drawImage(image, x + padding, y + padding, w, h, c);
        } else if (icon != null && icon.getIconWidth() > 0 && icon.getIconHeight() > 0) {
            // Icons with a zero size are skipped above, which keeps the scale division from
            // dividing by zero. A 32-pixel icon in a 16-pixel inner box gets a factor of 0.5.
            g2.translate(x + padding, y + padding);
            g2.scale(w / (double) icon.getIconWidth(), h / (double) icon.getIconHeight());
            icon.paintIcon(c, g2, 0, 0);
        }
        g2.dispose();
    }
}
