/*
 * Listener told of each sliding panel state change through a SlidingPanelEvent.
 */
package com.nokia.widgets.slidingpanel;

import java.util.EventListener;

/**
 * Listens to the state changes of a {@link SlidingPanel}.
 */
public interface SlidingPanelListener extends EventListener {

    void stateChanged(SlidingPanelEvent event);
}
