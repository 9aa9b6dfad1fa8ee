/*
 * Turns icons into ARGB images and builds new icons from them. The tint and highlight transforms
 * first rasterise the icon through toImage. They then rewrite each pixel with getRGB and setRGB
 * and wrap the result in a new ImageIcon, so the source icon itself is not changed. The arrow
 * images paint an ArrowIcon into a square image whose size and colour come from an IconSpec.
 * derivePlatformIcon does not rasterise; it asks the installed look and feel for the disabled
 * form.
 */
package com.nokia.widgets.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconSpec;

/**
 * Image and icon helpers: rasterising, scaling, tinting and highlighting.
 */
public final class IconUtil {

    /** How much a highlighted icon brightens, out of 255. */
    private static final int HIGHLIGHT_AMOUNT = 40;

    private IconUtil() {
    }

    /** A translucent image of the given size. */
    public static BufferedImage createImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /** A translucent image suited to the screen. */
    public static BufferedImage createCompatibleImage(int width, int height) {
        // A headless environment has no screen device, and asking for one throws
        // HeadlessException, so a plain ARGB image is used instead.
        if (GraphicsEnvironment.isHeadless()) {
            return createImage(width, height);
        }
        GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice().getDefaultConfiguration();
        return gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
    }

    /** The icon painted into an image, at least one pixel in size. */
    public static BufferedImage toImage(Component c, Icon icon) {
        // Clamping to 1 keeps BufferedImage from throwing on an icon that reports a zero or
        // negative size; such an icon yields a 1x1 transparent image.
        BufferedImage image = createImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()));
        Graphics g = image.createGraphics();
        icon.paintIcon(c, g, 0, 0);
        g.dispose();
        return image;
    }

    /** The image scaled to the given size. */
    public static Image scale(BufferedImage image, int width, int height) {
        BufferedImage scaled = createImage(width, height);
        Graphics2D g = scaled.createGraphics();
        // Bilinear interpolation smooths the resample; width and height must be positive, because
        // createImage passes them straight to BufferedImage, which rejects zero.
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // A null observer is enough because a BufferedImage is already fully loaded, so drawImage
        // completes at once.
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return scaled;
    }

    /** The icon in one colour: every pixel takes the colour and keeps its alpha. */
    public static ImageIcon tint(JComponent c, Icon icon, Color color) {
        BufferedImage image = toImage(c, icon);
        // Only the RGB of the colour is kept here; its alpha scales each pixel's own alpha
        // instead, so the icon's shape survives. For example, a pixel of alpha 200 tinted with a
        // colour of alpha 128 gets 200 * 128 / 255 = 100.
        int rgb = color.getRGB() & 0xffffff;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // The unsigned shift yields 0 to 255 even for opaque pixels, whose ARGB int is
                // negative.
                int alpha = (image.getRGB(x, y) >>> 24) * color.getAlpha() / 255;
                image.setRGB(x, y, (alpha << 24) | rgb);
            }
        }
        return new ImageIcon(image);
    }

    /** The icon brightened, for rollover. */
    public static Icon getHighlightedIcon(JComponent c, Icon icon) {
        BufferedImage image = toImage(c, icon);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                // Each channel gains 40 and is capped at 255, so a red of 230 becomes 255 rather
                // than 270. Alpha is copied unchanged, so transparent areas stay transparent.
                int r = Math.min(255, ((argb >> 16) & 0xff) + HIGHLIGHT_AMOUNT);
                int g = Math.min(255, ((argb >> 8) & 0xff) + HIGHLIGHT_AMOUNT);
                int b = Math.min(255, (argb & 0xff) + HIGHLIGHT_AMOUNT);
                image.setRGB(x, y, (argb & 0xff000000) | (r << 16) | (g << 8) | b);
            }
        }
        return new ImageIcon(image);
    }

    /** The icon in the label's text colour. */
    public static Icon deriveIcon(JLabel label, Icon icon) {
        return tint(label, icon, label.getForeground());
    }

    /** The icon as the installed look and feel shows it on a disabled label. */
    public static Icon derivePlatformIcon(JLabel label, Icon icon) {
        // The look and feel may return null when it has no disabled form for this kind of icon;
        // the original icon is then returned as it is.
        Icon derived = UIManager.getLookAndFeel().getDisabledIcon(label, icon);
        return derived != null ? derived : icon;
    }

    /** An arrow image pointing down, for a "next" button. */
    public static Image createNextImage(Component c, IconSpec spec) {
        return createArrowImage(c, spec, SwingConstants.SOUTH);
    }

    /** An arrow image pointing up, for a "previous" button. */
    public static Image createPreviousImage(Component c, IconSpec spec) {
        return createArrowImage(c, spec, SwingConstants.NORTH);
    }

    private static Image createArrowImage(Component c, IconSpec spec, int direction) {
        Color color = spec.getColor();
        // A spec without a colour falls back to the component's foreground, or to the
        // Label.foreground default when no component is given.
        if (color == null) {
            color = c != null ? c.getForeground() : UIManager.getColor("Label.foreground");
        }
        int size = spec.getSize();
        BufferedImage image = createImage(size, size);
        ArrowIcon arrow = new ArrowIcon(size, size, color, direction);
        // The arrow takes half the image, rounded up: a 9-pixel image gives (9 + 1) / 2 = 5.
        arrow.setArrowSize((size + 1) / 2);
        Graphics2D g = image.createGraphics();
        // Antialiasing smooths the slanted edges of the arrow before it is painted at the image
        // origin.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        arrow.paintIcon(c, g, 0, 0);
        g.dispose();
        return image;
    }
}
