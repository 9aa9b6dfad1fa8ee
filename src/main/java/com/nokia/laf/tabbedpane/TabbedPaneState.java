/*
 * Holds a single static int, mode, for the tab painting and removal code to read; the class is
 * never instantiated.
 */
package com.nokia.laf.tabbedpane;

/**
 * The state that the tab painter and the tab remover share. A switch flag: {@link #mode} stays 0, the normal mode.
 */
public class TabbedPaneState {

    /** 0 for the normal paths; nothing sets another value. */
    public static int mode;

    private TabbedPaneState() {
    }
}
