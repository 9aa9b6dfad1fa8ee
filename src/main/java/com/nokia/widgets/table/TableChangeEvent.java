/*
 * Carries only the model whose rows change; whether the change is coming or done is told by the
 * listener method called.
 */
package com.nokia.widgets.table;

import java.util.EventObject;

/**
 * Sent to {@link TableChangeListener}s when the rows of a model change.
 */
public class TableChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * @param source the model whose rows change
     */
    public TableChangeEvent(Object source) {
        super(source);
    }
}
