/*
 * A DefaultCaret that, after the usual focus handling, also shows the caret and the selection in
 * an enabled component that cannot be edited.
 */
package com.nokia.laf.text.caret;

import java.awt.event.FocusEvent;

import javax.swing.plaf.UIResource;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * The caret of text areas and panes. Unlike the default caret it is shown in
 * a focused component that is enabled but not editable, so that read-only
 * text can be walked and selected with the keyboard.
 */
public class NokiaCaret extends DefaultCaret implements UIResource {

    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        JTextComponent c = getComponent();
        // Disabled components are skipped, so they show no caret.
        if (c.isEnabled() && !c.isEditable()) {
            setVisible(true);
            setSelectionVisible(true);
        }
    }
}
