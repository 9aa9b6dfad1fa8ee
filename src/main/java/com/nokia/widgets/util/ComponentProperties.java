package com.nokia.widgets.util;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Installs look-and-feel defaults as client properties.
 */
public final class ComponentProperties {

    private ComponentProperties() {
    }

    /**
     * Copies the default under the key into the component's client property of
     * the same key, unless the component already has a value there.
     */
    public static void installProperty(JComponent c, Object key) {
        if (c.getClientProperty(key) == null) {
            c.putClientProperty(key, UIManager.get(key));
        }
    }
}
