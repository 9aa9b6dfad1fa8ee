/*
 * Listener pair for tab removal: removeOk can veto the removal, and tabRemoved follows it.
 */
package com.nokia.widgets;

import java.util.EventListener;

/**
 * Is asked before a tab is removed, and told after.
 */
public interface TabEventListener extends EventListener {

    /**
     * @return false to keep the tab
     */
    boolean removeOk(TabEvent event);

    void tabRemoved(TabEvent event);
}
