/*
 * Remembers whether the button should be its window's default button and applies that to the
 * current root pane, both when the flag changes and when the button is added to a component
 * hierarchy.
 */
package com.nokia.widgets.buttons;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRootPane;

/**
 * A button that can be marked as the default button of the window it is shown in.
 */
public class DefaultButton extends JButton {

    private boolean defaultButton;

    public DefaultButton() {
    }

    public DefaultButton(String text) {
        super(text);
    }

    public DefaultButton(Icon icon) {
        super(icon);
    }

    /**
     * Marks this button as the default button of its root pane, now or when it is added to one.
     * @param isDefault true to make it the default button
     */
    public void setDefaultButton(boolean isDefault) {
        defaultButton = isDefault;
        updateRootPane();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        updateRootPane();
    }

    private void updateRootPane() {
        JRootPane rootPane = getRootPane();
        // Before the button is in a window there is no root pane; the flag is kept, and addNotify
        // applies it later.
        if (rootPane == null) {
            return;
        }
        if (defaultButton) {
            rootPane.setDefaultButton(this);
        } else if (rootPane.getDefaultButton() == this) {
            rootPane.setDefaultButton(null);
        }
    }
}
