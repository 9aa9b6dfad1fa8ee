package com.nokia.widgets.table;

import java.util.EventListener;

/**
 * Keeps the selection of a table across changes of the rows of its {@link StatefulTableModel}.
 */
public interface TableStateListener extends EventListener {

    /**
     * The rows are about to change; the selection can still be read in the old row order.
     *
     * @param event the reason of the change
     */
    void saveSelection(TableStateEvent event);

    /**
     * The rows have changed; the saved selection can be set again.
     *
     * @param event the reason of the change
     */
    void restoreSelection(TableStateEvent event);
}
