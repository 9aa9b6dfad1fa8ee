/*
 * Extends the basic button listener so that enabling or disabling a button re-applies its UI's
 * style.
 */
package com.nokia.laf;

import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonListener;

import com.nokia.laf.util.LafSettings;

/**
 * The button listener of {@link RolloverMetalButtonUI}: when the button is
 * enabled or disabled, its rollover state is cleared and the style of its UI
 * prefix is applied again.
 */
public class RolloverButtonListener extends BasicButtonListener {

    /**
     * The UI's defaults prefix passed to LafSettings.applyStyle so the button gets its style
     * again.
     */
    private final String propertyPrefix;

    public RolloverButtonListener(AbstractButton b, String propertyPrefix) {
        super(b);
        this.propertyPrefix = propertyPrefix;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Basic handling runs first so the model and button state are already updated when the
        // style is reapplied.
        super.propertyChange(e);
        if ("enabled".equals(e.getPropertyName())) {
            AbstractButton button = (AbstractButton) e.getSource();
            if (!button.isEnabled()) {
                // Clears rollover, since a button disabled under the mouse would otherwise keep
                // its hover look.
                button.getModel().setRollover(false);
            }
            // Runs on both enabling and disabling so the style always matches the new state.
            LafSettings.applyStyle(button, propertyPrefix);
            button.repaint();
        }
    }
}
