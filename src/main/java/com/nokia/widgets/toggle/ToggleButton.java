package com.nokia.widgets.toggle;

import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

/**
 * An on/off switch: a button painted by {@link ToggleButtonUI} as a sliding
 * knob. A click or the Space key flips it and fires an action event.
 */
public class ToggleButton extends JButton
{

    private boolean toggled;

    @Override
    public void updateUI()
    {
        setUI((ButtonUI) ToggleButtonUI.createUI(this));
        setToggled(toggled);
    }

    public boolean isToggled()
    {
        return toggled;
    }

    /**
     * Sets the switch on or off; the knob moves there unless it is sliding.
     */
    public void setToggled(boolean toggled)
    {
        this.toggled = toggled;
        ToggleButtonUI ui = (ToggleButtonUI) getUI();
        if (!ui.getAnimationTimer().isRunning())
        {
            ui.setState(toggled ? ToggleButtonUI.STATE_ON : ToggleButtonUI.STATE_OFF);
        }
        repaint();
    }
}
