/*
 * Sets up a JTextArea as read-only, unfocusable and transparent, with word wrapping on, so its
 * parent's background shows through.
 */
package com.nokia.widgets.labels;

import javax.swing.JTextArea;

/**
 * A text area that looks and acts as a multi-line label: its text wraps at word
 * boundaries and cannot be edited or focused.
 */
public class TextLabel extends JTextArea {

    public TextLabel(String text) {
        super(text);
        setEditable(false);
        setFocusable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
    }
}
