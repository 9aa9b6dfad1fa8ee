/*
 * A button showing the shared help icon that is never allowed to become a window's default button.
 */
package com.nokia.widgets.buttons;

import javax.swing.JButton;

import com.nokia.widgets.icons.IconFactory;

/**
 * A button that shows the help icon.
 */
public class HelpButton extends JButton {

    public HelpButton() {
        super(IconFactory.getHelpIcon());
        setDefaultCapable(false);
    }
}
