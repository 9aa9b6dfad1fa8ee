/*
 * Keeps a Boolean client property on a text component equal to whether a second client property is
 * TRUE and the document holds no characters. The constructor registers the listener for the
 * component's property changes and for edits to the component's current document. Every insert,
 * removal or attribute change recomputes the flag. A property change is acted on only when its
 * name matches table entry 2.
 */
package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class EmptyStateListener implements PropertyChangeListener, DocumentListener {

    private JTextComponent component;

    public EmptyStateListener(final JTextComponent component) {
        this.component = component;
        // Registration happens in the constructor, so edits are tracked as soon as the listener
        // exists. The flag itself is not computed until the first event arrives.
        this.component.addPropertyChangeListener(this);
        this.component.getDocument().addDocumentListener(this);
    }

    public boolean isFlagged() {
        // Boolean.TRUE.equals returns false for an unset (null) or non-Boolean property value, so
        // only an explicit TRUE counts.
        return Boolean.TRUE.equals(component.getClientProperty(strings[1]));
    }

    @Override
    public void changedUpdate(final DocumentEvent event) {
        updateFlag();
    }

    @Override
    public void insertUpdate(final DocumentEvent event) {
        updateFlag();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        if (event.getPropertyName().equals(strings[2])) {
            updateFlag();
        }
    }

    @Override
    public void removeUpdate(final DocumentEvent event) {
        updateFlag();
    }

    private void updateFlag() {
        // Example: with the checked property TRUE and an empty document, true is written. Typing
        // one character makes the written value false.
        component.putClientProperty(strings[0],
                isFlagged() && (component.getDocument().getLength() == 0));
    }

    private static final String[] strings;

    static
    {
        strings = new String[] {decode(""), decode(""), decode("")};
    }

    /**
     * Decodes an entry of the string table by XOR-ing each character with a
     * five-step repeating mask.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 126;
                break;

            case 1:
                mask = 57;
                break;

            case 2:
                mask = 88;
                break;

            case 3:
                mask = 101;
                break;

            default:
                mask = 113;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
