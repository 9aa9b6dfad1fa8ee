/*
 * Adds case-insensitive, wrapping search of the current selection to one text component.
 * setEnabled puts F3 and Shift+F3 into the component's focused input map, using each FindAction
 * itself as the action map key, so a key press runs find in that direction. find scans the
 * component's text with indexOf, wraps to the other end when nothing is found, and selects the
 * match.
 */
package com.nokia.widgets.search;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Search in a text component: F3 selects the next occurrence of the selected text, Shift+F3 the previous one.
 * The search ignores case and continues at the other end of the text.
 */
public class SearchSupport {

    private static final KeyStroke NEXT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
    private static final KeyStroke PREVIOUS_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_DOWN_MASK);

    private final JTextComponent component;
    private final FindAction nextAction = new FindAction(true);
    private final FindAction previousAction = new FindAction(false);

    /**
     * @param component the text component to search in
     */
    public SearchSupport(JTextComponent component) {
        this.component = component;
    }

    /**
     * Installs or removes the search keys.
     *
     * @param enabled true to install them
     */
    public void setEnabled(boolean enabled) {
        // getInputMap() is the map used while the component has focus, so the keys act only in the
        // focused component.
        InputMap inputMap = component.getInputMap();
        if (enabled) {
            inputMap.put(NEXT_KEY, nextAction);
            inputMap.put(PREVIOUS_KEY, previousAction);
            // Each action is its own key, so the input map entry and the action map entry always
            // point at each other.
            component.getActionMap().put(nextAction, nextAction);
            component.getActionMap().put(previousAction, previousAction);
        } else {
            inputMap.remove(NEXT_KEY);
            inputMap.remove(PREVIOUS_KEY);
            // Only the entries put here are removed; the component's other bindings stay.
            component.getActionMap().remove(nextAction);
            component.getActionMap().remove(previousAction);
        }
    }

    /**
     * Selects the next or previous occurrence of the selected text.
     *
     * @param forward true to search towards the end of the text
     * @return true if an occurrence was selected
     */
    boolean find(boolean forward) {
        String selected = component.getSelectedText();
        // Without a selection there is nothing to search for, so the keys do nothing.
        if (selected == null || selected.length() == 0) {
            return false;
        }
        String text = component.getText();
        int index;
        if (forward) {
            // The search starts right after the selection, so the selected occurrence is skipped
            // until the search wraps; if it is the only one, the wrap selects it again and find
            // still returns true.
            index = indexOf(text, selected, component.getSelectionEnd(), true);
            if (index < 0) {
                index = indexOf(text, selected, 0, true);
            }
        } else {
            // Starting one before the selection start skips the current occurrence: in "abcABC"
            // with "ABC" selected at 3, offsets 2, 1 and 0 are checked and "abc" at 0 is selected.
            index = indexOf(text, selected, component.getSelectionStart() - 1, false);
            if (index < 0) {
                // indexOf clamps text.length() to the last possible start, so the wrap searches
                // from the end.
                index = indexOf(text, selected, text.length(), false);
            }
        }
        if (index < 0) {
            return false;
        }
        component.select(index, index + selected.length());
        return true;
    }

    // the offset of the key in the text, ignoring case, searched from the given offset on
    private static int indexOf(String text, String key, int from, boolean forward) {
        // last is the highest offset where the key still fits; when the key is longer than the
        // text it is negative, the loop never runs and -1 is returned.
        int last = text.length() - key.length();
        // The start is clamped into 0..last; with text length 6 and key length 3, a backward
        // search from 6 starts at 3.
        for (int i = forward ? Math.max(from, 0) : Math.min(from, last); i >= 0 && i <= last; i += forward ? 1 : -1) {
            // true makes regionMatches ignore case, so "Abc" matches "aBC".
            if (text.regionMatches(true, i, key, 0, key.length())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An inner class, so each action calls find on the SearchSupport that made it; the boolean
     * result is dropped.
     */
    private final class FindAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        private final boolean forward;

        FindAction(boolean forward) {
            this.forward = forward;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            find(forward);
        }
    }
}
