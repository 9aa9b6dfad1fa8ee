/*
 * Gives read-only access to a set of static boolean switches, with one getter per private field.
 * No field has an initialiser or an assignment in this class, so each getter returns Java's
 * default of false.
 */
package com.nokia.widgets.util;

/**
 * Platform and feature switches. They all start false and nothing sets them.
 */
public final class PlatformUtil {

    /**
     * Each field backs exactly one getter, and no getter combines fields.
     */
    private static boolean defaultHighlight;
    private static boolean desktop;
    private static boolean enabled;
    private static boolean highContrast;
    private static boolean iconHighlight;
    private static boolean lightTheme;
    private static boolean macOs;
    private static boolean modernRuntime;
    private static boolean textAntialiasForced;
    private static boolean utilMode;
    private static boolean desktopHints;

    private PlatformUtil() {
    }

    public static boolean isDefaultHighlightEnabled() {
        return defaultHighlight;
    }

    public static boolean isDesktop() {
        return desktop;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isHighContrast() {
        return highContrast;
    }

    public static boolean isIconHighlightEnabled() {
        return iconHighlight;
    }

    public static boolean isLightTheme() {
        return lightTheme;
    }

    public static boolean isMacOs() {
        return macOs;
    }

    public static boolean isModernRuntime() {
        return modernRuntime;
    }

    public static boolean isTextAntialiasForced() {
        return textAntialiasForced;
    }

    public static boolean isUtilModeEnabled() {
        return utilMode;
    }

    public static boolean useDesktopHints() {
        return desktopHints;
    }
}
