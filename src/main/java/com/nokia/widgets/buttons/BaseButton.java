/*
 * A JButton made from a text and an icon, which fixes at creation whether it can be its window's
 * default button.
 */
package com.nokia.widgets.buttons;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The base of the library's buttons built from a text and an icon.
 */
public class BaseButton extends JButton {

    /**
     * @param text the button text
     * @param icon the button icon
     * @param defaultCapable whether the button can become the default button of its window
     */
    public BaseButton(String text, Icon icon, boolean defaultCapable) {
        super(text, icon);
        setDefaultCapable(defaultCapable);
    }
}
