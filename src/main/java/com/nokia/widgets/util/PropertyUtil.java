package com.nokia.widgets.util;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import com.nokia.widgets.ColorConstants;

/**
 * Readers of client properties. A boolean property counts as set only when it
 * holds {@link Boolean#TRUE}; an integer property that is not set reads as
 * {@link ColorConstants#UNSET}, or as the default that the caller gives.
 */
public final class PropertyUtil {

    private PropertyUtil() {
    }

    public static boolean isTrue(JComponent c, String key) {
        return Boolean.TRUE.equals(c.getClientProperty(key));
    }

    public static boolean getBoolean(JComponent c, String key, boolean defaultValue) {
        Object value = c.getClientProperty(key);
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
    }

    public static boolean getBoolean(JComponent c, String key) {
        return isTrue(c, key);
    }

    public static boolean getBooleanProperty(JComponent c, String key) {
        return isTrue(c, key);
    }

    public static boolean getBooleanProperty(JComponent c, String key, boolean defaultValue) {
        return getBoolean(c, key, defaultValue);
    }

    public static boolean getFlag(JPanel panel, String key) {
        return isTrue(panel, key);
    }

    public static boolean getFlagOrDefault(JPanel panel, String key, boolean defaultValue) {
        return getBoolean(panel, key, defaultValue);
    }

    public static boolean isPropertyTrue(JComponent c, String key) {
        return isTrue(c, key);
    }

    public static boolean isPropertySet(JComponent c, String key) {
        return isTrue(c, key);
    }

    public static boolean isSet(JComponent c, String key) {
        return isTrue(c, key);
    }

    public static boolean isClientPropertyTrue(JTable table, String key) {
        return isTrue(table, key);
    }

    public static boolean isPropertyEnabled(JComponent c, Object key) {
        return Boolean.TRUE.equals(c.getClientProperty(key));
    }

    /** Whether the component holds any value under the key. */
    public static boolean hasProperty(JComponent c, String key) {
        return c.getClientProperty(key) != null;
    }

    public static boolean hasClientProperty(JComponent c, String key) {
        return hasProperty(c, key);
    }

    public static Integer getIntProperty(JComponent c, String key, Integer defaultValue) {
        Object value = c.getClientProperty(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public static Integer getIntProperty(JComponent c, String key) {
        return getIntProperty(c, key, ColorConstants.UNSET);
    }

    public static Integer getInteger(JComponent c, String key) {
        return getIntProperty(c, key);
    }

    public static Integer getIntegerProperty(JComponent c, String key) {
        return getIntProperty(c, key);
    }

    public static int getInt(JComponent c, String key, Integer defaultValue) {
        return getIntProperty(c, key, defaultValue).intValue();
    }

    public static int getInt(JComponent c, String key) {
        return getIntProperty(c, key).intValue();
    }
}
