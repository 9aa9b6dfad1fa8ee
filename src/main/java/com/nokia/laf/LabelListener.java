/*
 * Keeps a JLabel enabled exactly when the component it labels is enabled, by listening to that
 * component's "enabled" property. install must come before events arrive, and uninstall detaches
 * the listener; both fields are cleared together.
 */
package com.nokia.laf;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Makes a label follow the enabled state of the component it labels (the
 * <code>labelFor</code> component of a JLabel).
 */
public class LabelListener implements PropertyChangeListener {

    /**
     * Set by install and cleared by uninstall; events arriving while it is null are ignored.
     */
    private JComponent label;
    /**
     * The labelled component as it was at install time; a later setLabelFor is not followed until
     * install runs again.
     */
    private Component target;

    /** Enables or disables the label like the component it labels, and follows that component's changes. */
    public void install(JComponent c) {
        // Detaches any earlier target first, so reinstalling never leaves this listener on two
        // components.
        uninstall();
        label = c;
        target = getLabeledComponent(c);
        if (target != null) {
            // Only the "enabled" property is watched, so other changes of the target never reach
            // propertyChange.
            target.addPropertyChangeListener("enabled", this);
        }
        update(c);
    }

    /** Enables or disables the label like the component it labels. */
    public void update(JComponent c) {
        // Looks up the label's current labelFor each time, which may differ from the target stored
        // at install.
        Component labeled = getLabeledComponent(c);
        if (labeled != null) {
            c.setEnabled(labeled.isEnabled());
        }
    }

    public void uninstall() {
        if (target != null) {
            target.removePropertyChangeListener("enabled", this);
        }
        target = null;
        label = null;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (label != null) {
            update(label);
        }
    }

    private static Component getLabeledComponent(JComponent c) {
        // Anything but a JLabel has no labelled component, so install adds no listener and update
        // changes nothing.
        return c instanceof JLabel ? ((JLabel) c).getLabelFor() : null;
    }
}
