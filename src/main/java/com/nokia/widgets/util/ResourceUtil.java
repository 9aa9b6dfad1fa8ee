/*
 * Reads an image resource through ImageIO and wraps it as an IconUIResource. It returns null on
 * every failure: a missing resource, data ImageIO cannot decode, or an I/O error. Once the stream
 * is open, the finally block closes it on every path.
 */
package com.nokia.widgets.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.plaf.IconUIResource;
import javax.swing.ImageIcon;

/**
 * Loads the image resources of the widgets, relative to this package.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /** The named image as an icon resource, or null when there is no such image. */
    public static Object load(String name) {
        InputStream in = ResourceUtil.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(in);
            // ImageIO.read returns null when no registered reader recognises the data, so that
            // case is reported like a missing resource. The UIResource wrapper marks the icon as a
            // look-and-feel default.
            return image == null ? null : new IconUIResource(new ImageIcon(image));
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
    }
}
