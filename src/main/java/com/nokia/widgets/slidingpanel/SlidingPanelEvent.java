/*
 * Event carrying a sliding panel's new state as an int, with the panel as its source; the state is
 * fixed at construction.
 */
package com.nokia.widgets.slidingpanel;

import java.util.EventObject;

/**
 * Tells a {@link SlidingPanelListener} the new state of a sliding panel:
 * 0 collapsed, 1 expanded, 2 collapsing, 3 expanding.
 */
public class SlidingPanelEvent extends EventObject {

    private final int state;

    public SlidingPanelEvent(SlidingPanel source, int state) {
        super(source);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
