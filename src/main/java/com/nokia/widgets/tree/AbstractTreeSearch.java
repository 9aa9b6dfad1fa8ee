package com.nokia.widgets.tree;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import com.nokia.widgets.search.SearchState;

/**
 * A search field for a tree-shaped component. A search runs between {@link #startSearch()} and {@link #endSearch()},
 * which tell the search listeners; it keeps at most {@link #maxSearchCount} matches (-1: no limit).
 * As a property listener of the searched component it searches again when the component changes.
 */
public abstract class AbstractTreeSearch extends TreeSearchField implements PropertyChangeListener {

    /** Selects an alternative tooltip flow in {@link TreeCellTooltipRenderer}; stays false. */
    public static boolean tooltipFlag;

    private boolean searching;

    /**
     * @param component the component to search
     */
    public AbstractTreeSearch(JComponent component) {
        searchState = new SearchState(component);
    }

    /**
     * Tells the search listeners that a search starts.
     */
    protected void startSearch() {
        searching = true;
        fireSearchStart();
    }

    /**
     * Tells the search listeners that the search has stopped.
     */
    protected void endSearch() {
        searching = false;
        fireSearchStop();
    }

    /**
     * Searches again for the current text, unless a search is running.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (!searching && getText() != null && getText().length() != 0) {
            createActionListener().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText()));
        }
    }
}
