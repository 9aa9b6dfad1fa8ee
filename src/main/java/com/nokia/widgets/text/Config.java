/*
 * Holds two global boolean switches, enabled and flag, in a class that cannot be instantiated;
 * both start false as static defaults.
 */
package com.nokia.widgets.text;

/**
 * Switches of the text package. Both stay false; a true value selects an
 * alternative path in the classes that read them.
 */
public class Config {

    /** Read by the list validators and InfoTipListener. */
    public static boolean enabled;

    /** Read by HistoryTextField. */
    public static boolean flag;

    private Config() {
    }
}
