/*
 * Tells TableStateListeners which of three reasons, data, filter or sort, lies behind a change of
 * rows, so a listener can treat them differently.
 */
package com.nokia.widgets.table;

import java.util.EventObject;

/**
 * Tells {@link TableStateListener}s why the rows of a {@link StatefulTableModel} are about to change or have changed.
 */
public class TableStateEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /** The rows change because the data of the model changed. */
    public static final int DATA_CHANGED = 0;
    /** The rows change because a filter changed. */
    public static final int FILTER_CHANGED = 1;
    /** The rows change because the sort order changed. */
    public static final int SORT_CHANGED = 2;

    /**
     * Stored as given; the constructor checks nothing, so any int outside the three constants
     * reaches getType unchanged.
     */
    private final int type;

    /**
     * @param source the model whose rows change
     * @param type   DATA_CHANGED, FILTER_CHANGED or SORT_CHANGED
     */
    public TableStateEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    /**
     * @return DATA_CHANGED, FILTER_CHANGED or SORT_CHANGED
     */
    public int getType() {
        return type;
    }
}
