/*
 * Resolves texts, mnemonics and icons through one static Properties table that setProperties
 * replaces as a whole. Every getter reads the field at call time, so a replacement affects only
 * later lookups. Each lookup falls back rather than failing: a missing text reads as its key, a
 * missing mnemonic as 0 and a missing icon as a blank 16-pixel image.
 */
package com.nokia.widgets.util;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * The texts, mnemonics and icons of the widgets, looked up by key in the
 * properties that the look and feel installs.
 */
public final class Messages {

    private static final int BLANK_ICON_SIZE = 16;

    private static Properties properties = new Properties();

    private Messages() {
    }

    /** Replaces the texts. */
    public static void setProperties(Properties messages) {
        // The caller's table is stored by reference, so later changes to it show through; a null
        // table makes every later lookup throw NullPointerException.
        properties = messages;
    }

    /** The text of the key, or the key itself when there is none. */
    public static String getString(String key) {
        return properties.getProperty(key, key);
    }

    /** The key code of the mnemonic of the key, or 0 when it has none. */
    public static int getMnemonic(String key) {
        String value = properties.getProperty(key);
        if (value == null || value.length() == 0) {
            return 0;
        }
        // Only the first character of the value counts; the rest of the text is ignored.
        return KeyEvent.getExtendedKeyCodeForChar(value.charAt(0));
    }

    /**
     * The icon whose resource name the key holds, or a blank icon when there is
     * no such resource.
     */
    public static ImageIcon getIcon(String key) {
        String name = properties.getProperty(key);
        // An empty name is treated like a missing one. Other names resolve relative to this class,
        // so a name without a leading slash is looked up inside this package.
        URL url = name == null || name.length() == 0 ? null : Messages.class.getResource(name);
        if (url == null) {
            // The blank icon is a fully transparent 16x16 image, so a layout keeps the space an
            // icon would take.
            return new ImageIcon(new BufferedImage(BLANK_ICON_SIZE, BLANK_ICON_SIZE, BufferedImage.TYPE_INT_ARGB));
        }
        return new ImageIcon(url);
    }
}
