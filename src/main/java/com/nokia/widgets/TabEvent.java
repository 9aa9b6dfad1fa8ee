/*
 * An event whose source is the tabbed pane and which carries the index of the affected tab.
 */
package com.nokia.widgets;

import java.util.EventObject;

import javax.swing.JTabbedPane;

/**
 * Tells of a tab of a tabbed pane that is about to be removed or was removed.
 */
public class TabEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final int index;

    public TabEvent(JTabbedPane tabbedPane, int index) {
        super(tabbedPane);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
