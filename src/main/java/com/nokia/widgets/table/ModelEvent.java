/*
 * Event that carries only its source, the model whose rows change; it holds no row range or change
 * type, so listeners learn what changed by asking that model.
 */
package com.nokia.widgets.table;

import java.util.EventObject;

/**
 * Sent to {@link ModelListener}s and {@link ModelChangeListener}s when the rows of a model change.
 */
public class ModelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * @param source the model whose rows change
     */
    public ModelEvent(Object source) {
        super(source);
    }
}
