/*
 * Paints navigation buttons through one shared delegate that createUI returns for every button, so
 * it holds no per-button state. When the enabled button is under the mouse, or armed and pressed,
 * paint draws a rounded outline in the look and feel's focus colour on a copy of the Graphics.
 * BasicButtonUI then paints the text and icon over it.
 */
package com.nokia.widgets.navigation;

import com.nokia.laf.NokiaLookAndFeel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The delegate of the navigation buttons: a flat button that shows a
 * rounded highlight under the mouse and while pressed.
 */
public class ButtonUI extends BasicButtonUI
{

    private static final ButtonUI INSTANCE = new ButtonUI();

    public static ButtonUI createUI(JComponent c)
    {
        return INSTANCE;
    }

    @Override
    public void paint(Graphics g, JComponent c)
    {
        ButtonModel model = ((AbstractButton) c).getModel();
        // && binds tighter than ||: rollover alone is enough, but a press counts only while the
        // button is also armed.
        if (model.isEnabled() && (model.isRollover() || model.isArmed() && model.isPressed()))
        {
            // A copy, so the antialiasing and colour don't reach the super.paint call; it is
            // disposed after drawing.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(NokiaLookAndFeel.getFocusColor());
            g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, 8, 8);
            g2.dispose();
        }
        super.paint(g, c);
    }
}
