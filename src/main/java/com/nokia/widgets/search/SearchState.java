/*
 * Carries nothing but its source component; the constructor passes it straight to EventObject,
 * which rejects a null source.
 */
package com.nokia.widgets.search;

import java.awt.Component;
import java.util.EventObject;

/**
 * The state of a search, handed to the {@link SearchListener}s. Its source is the component being searched.
 */
public class SearchState extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * @param component the component being searched
     */
    public SearchState(Component component) {
        super(component);
    }
}
