/*
 * Draws a rounded, antialiased outline in the Metal theme's dark shadow colour around any
 * component. It reserves the same space on every side as insets, so content sits inside the
 * outline, and the same space sets the corner rounding.
 */
package com.nokia.widgets.buttons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The rounded frame of a button, drawn around any component (such as a popup)
 * with the given space inside it on every side.
 */
public class ButtonBorder extends AbstractBorder {

    private final int space;

    public ButtonBorder(int space) {
        this.space = space;
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Fills the Insets object the caller passes in and returns it, so all four sides always
        // equal the space.
        insets.set(space, space, space, space);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // A copy of the Graphics is used so the antialiasing hint and colour do not carry over
        // into the caller's painting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(MetalLookAndFeel.getControlDarkShadow());
        // One pixel less in width and height keeps the stroke inside the component; the space
        // doubles as the arc diameter, so a space of 8 gives 8-pixel corners.
        g2.drawRoundRect(x, y, width - 1, height - 1, space, space);
        g2.dispose();
    }
}
