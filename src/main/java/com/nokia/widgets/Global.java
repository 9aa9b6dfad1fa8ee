package com.nokia.widgets;

/**
 * Switches shared by the widgets. They start false and nothing sets them.
 */
public class Global {

    /** Selects the alternative paths of FontChooserDialog. */
    public static boolean flowFlag;
}
