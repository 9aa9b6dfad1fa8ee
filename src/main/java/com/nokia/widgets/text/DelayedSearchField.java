package com.nokia.widgets.text;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchState;
import com.nokia.widgets.util.Messages;

/** Extends the possibility of searching component.
 * It allows to set delay in ms before searching is started.
 */
public abstract class DelayedSearchField extends DropDownTextField {

    private Set<SearchListener> searchListeners = new HashSet<SearchListener>();
    private SearchState searchParams;
    private Timer delayTimer = null;
    protected int maxResults = 200;
    private int autoDelay = 400;
    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        String[] encoded = new String[]{"", ""};
        int[] key = new int[]{2, 91, 126, 123, 100};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                chars[position] = (char) (chars[position] ^ key[position % 5]);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    /** 
     * Creates an instance of DelayedSearchField
     * @param table the component for the search field to search
     */
    public DelayedSearchField(Component table) {
        super(10); // columns
        searchParams = new SearchState(table);
        setSearchField(true);
        setClearable(true);
        setAutoDelay(400);
        setPrompt(Messages.getString(STRINGS[1]));

        addActionListener(createSearchAction());
        addOuterDocumentListener(new DelayedDocumentListener());

    }

    /** Adds SearchListener listening the component search progress
     * @param listener SearchListener
     */
    public void addSearchListener(SearchListener listener) {
        if (listener != null) {
            searchListeners.add(listener);
        }
    }

    /**
     * Removes a search listener from the field
     * @param listener the SearchListener to remove
     */
    public void removeSearchListener(SearchListener listener) {
        searchListeners.remove(listener);
    }

    /** Returns maxResults search component can reach
     * @return int maxResults
     */
    protected int getMaxResults() {
        return maxResults;
    }

    /** Sets the delay in ms before search begin.
     * If the value is negative the auto search is cut off
     * @param delayInMs value to be delayed in ms
     */
    public void setAutoDelay(int delayInMs) {
        autoDelay = delayInMs;
        if (delayInMs < 0) {
            // Stop the timer for not searching
            if (delayTimer != null) {
                delayTimer.stop();
            }
            delayTimer = null;
            return;
        }
        if (delayTimer == null) {
            // If the Timer is null, create a new one
            delayTimer = new Timer(delayInMs, createSearchAction());
            delayTimer.setRepeats(false);

        }
        // Reset the auto delay time
        delayTimer.setDelay(delayInMs);
    }

    /**
     * Notify that the search begins
     */
    protected void notifySearchStarted() {
        Iterator<SearchListener> iterator = searchListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().searchStarted(searchParams);
        }
    }

    /**
     * Notify that the search ends
     */
    protected void notifySearchStopped() {
        Iterator<SearchListener> iterator = searchListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().searchStopped(searchParams);
        }
    }

    /**
     * Get the tooltips for different mouse position
     * @param e event for which the tooltip to get
     */
    @Override
    public String getToolTipText(MouseEvent e) {
        if (isOverIcon(e.getPoint())) {
            return Messages.getString(STRINGS[0]);
        }
        return super.getToolTipText(e);
    }

    /** Sets maximum of indexed search matches
     * @param max value
     */
    public void setMaxSearchCount(int max) {
        maxResults = max;
    }

    /**
     * Creates search action
     * @return ActionListener
     */
    protected abstract ActionListener createSearchAction();

    /** Listens the document change to start the search.
     */
    private final class DelayedDocumentListener implements DocumentListener {

        @Override
        public void changedUpdate(DocumentEvent e) {
            removeUpdate(e);
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            removeUpdate(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            if (getText() == null || getText().length() == 0 || autoDelay == 0) {
                // Search at once when the field is empty or the auto delay time is 0
                createSearchAction().actionPerformed(new ActionEvent(this, 1, ""));
                return;
            }
            // Process the delay search when the field is not empty
            if (delayTimer != null) {
                delayTimer.restart();
            }
        }
    }
}
