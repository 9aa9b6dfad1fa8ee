package com.nokia.widgets.search;

import java.util.EventListener;

/**
 * Notified by a search field when a search starts and when it has stopped.
 */
public interface SearchListener extends EventListener {

    /**
     * A search is about to start; earlier results are no longer valid.
     *
     * @param state the state of the search
     */
    void searchStarted(SearchState state);

    /**
     * A search has stopped; its results can be read from the search field.
     *
     * @param state the state of the search
     */
    void searchStopped(SearchState state);
}
