package com.nokia.widgets.navigation;

/**
 * Settings of the navigation widgets.
 */
public class NavigationSettings
{

    /** Selects the alternative paths of ActionButton; stays 0. */
    public static int MODE = 0;
}
