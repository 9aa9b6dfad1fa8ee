/*
 * Draws a one-pixel rectangle in the current theme's focus colour around a component while
 * reserving wider padding. The insets depend on whether the component is in the compact state;
 * painting does not.
 */
package com.nokia.laf;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

import com.nokia.laf.borders.InsetsBorder;
import com.nokia.widgets.util.ComponentStates;

/**
 * A border drawn in the theme's focus color.
 */
public class FocusBorder extends InsetsBorder {

    /**
     * Regular padding is 6 top and bottom, 9 left and 11 right; only the outer pixel is drawn.
     */
    public FocusBorder() {
        super(new Insets(6, 9, 6, 11));
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Allocates fresh insets so callers never share or change a stored object.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Compact components get a tighter 4, 6, 4, 6 padding; others fall back to the fixed
        // insets from the constructor.
        if (ComponentStates.isCompact((JComponent) c)) {
            insets.top = 4;
            insets.left = 6;
            insets.bottom = 4;
            insets.right = 6;
            return insets;
        }
        return super.getBorderInsets(c, insets);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
        // Width and height minus one keep the rectangle's right and bottom lines inside the border
        // area.
        g.drawRect(x, y, width - 1, height - 1);
    }
}
