/*
 * Wraps a keymap and replaces its default action with one that drops typed text starting with a
 * Unicode format character, handing all other text to the wrapped action.
 */
package com.nokia.laf.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.text.Keymap;

/**
 * A keymap whose default action leaves out typed Unicode format characters
 * (the invisible direction marks and embeddings of right-to-left input);
 * every other binding is the wrapped keymap's.
 */
public class FilteredKeymap extends DelegatingKeymap {

    public FilteredKeymap(Keymap delegate) {
        super(delegate);
    }

    @Override
    public Action getDefaultAction() {
        final Action typed = delegate.getDefaultAction();
        if (typed == null) {
            return null;
        }
        // A new wrapper is built on each call, and the wrapped default action is read at that
        // moment.
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                String content = e.getActionCommand();
                if (content != null && content.length() > 0
                        && Character.getType(content.charAt(0)) == Character.FORMAT) {
                    return;
                }
                typed.actionPerformed(e);
            }
        };
    }
}
