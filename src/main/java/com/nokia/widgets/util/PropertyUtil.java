/*
 * Reads JComponent client properties with type checks, so a value of the wrong type is treated
 * like a missing one. The integer readers are layered: getInteger and both getInt forms go through
 * getIntProperty, which supplies ColorConstants.UNSET when the caller gives no default. The getInt
 * forms then unbox the result.
 */
package com.nokia.widgets.util;

import javax.swing.JComponent;

import com.nokia.widgets.ColorConstants;

/**
 * Readers of client properties. A boolean property counts as set only when it
 * holds {@link Boolean#TRUE}; an integer property that is not set reads as
 * {@link ColorConstants#UNSET}, or as the default that the caller gives.
 */
public final class PropertyUtil {

    private PropertyUtil() {
    }

    public static boolean isPropertySet(JComponent c, Object key) {
        // Boolean.TRUE.equals accepts null, so a missing property or a value of another type reads
        // as false.
        return Boolean.TRUE.equals(c.getClientProperty(key));
    }

    public static boolean getBoolean(JComponent c, String key, boolean defaultValue) {
        Object value = c.getClientProperty(key);
        // Only a Boolean counts, so a String "true" yields the default.
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
    }

    /** Whether the component holds any value under the key. */
    public static boolean hasProperty(JComponent c, String key) {
        return c.getClientProperty(key) != null;
    }

    public static Integer getIntProperty(JComponent c, String key, Integer defaultValue) {
        Object value = c.getClientProperty(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public static Integer getInteger(JComponent c, String key) {
        return getIntProperty(c, key, ColorConstants.UNSET);
    }

    public static int getInt(JComponent c, String key, Integer defaultValue) {
        // Unboxing throws NullPointerException when the property is missing or not an Integer and
        // the given default is null.
        return getIntProperty(c, key, defaultValue).intValue();
    }

    public static int getInt(JComponent c, String key) {
        return getInteger(c, key).intValue();
    }
}
