/*
 * Sets a text component's foreground from UIManager colours keyed by a prefix: once on
 * construction, then whenever editable or enabled changes. Building the listener registers it on
 * the component, and uninstall must get the same component to remove it.
 */
package com.nokia.laf.text;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Keeps the foreground of a text component in step with its editable state:
 * an editable component gets the <code>foreground</code> colour of its UI
 * prefix, a non-editable one the <code>inactiveForeground</code> colour. A
 * colour that the program set itself is left alone. The listener attaches
 * itself to the component when it is created.
 */
public class PropertyListener implements PropertyChangeListener {

    private final String propertyPrefix;

    public PropertyListener(String propertyPrefix, JTextComponent c) {
        this.propertyPrefix = propertyPrefix;
        c.addPropertyChangeListener(this);
        updateForeground(c);
    }

    public void uninstall(JTextComponent c) {
        c.removePropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        // An enabled change also recomputes the colour, but the colour depends only on the
        // editable state.
        if ("editable".equals(name) || "enabled".equals(name)) {
            updateForeground((JTextComponent) evt.getSource());
        }
    }

    private void updateForeground(JTextComponent c) {
        if (c.getForeground() != null && !(c.getForeground() instanceof UIResource)) {
            return;
        }
        // With the prefix TextArea, an editable area looks up TextArea.foreground and a read-only
        // one TextArea.inactiveForeground; a missing key leaves the colour unchanged.
        Color color = UIManager.getColor(propertyPrefix
                + (c.isEditable() ? ".foreground" : ".inactiveForeground"));
        if (color != null) {
            c.setForeground(color);
        }
    }
}
