/*
 * Frames the popup list of a combo box with a one-pixel rectangle whose colour follows the combo
 * box's enabled state rather than that of the painted component.
 */
package com.nokia.laf.combobox;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.CustomMetalTheme;

/**
 * The border around the list of a combo box popup: a line in the theme's border colour, or in the disabled border
 * colour while the combo box is disabled.
 */
public class ComboViewportBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;

    private final JComboBox comboBox;

    public ComboViewportBorder(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The colour is chosen on every paint, so enabling or disabling the combo box shows on the
        // next repaint.
        g.setColor(comboBox.isEnabled() ? CustomMetalTheme.getBorderColor() : CustomMetalTheme.getDisabledBorderColor());
        g.drawRect(x, y, width - 1, height - 1);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // One pixel on each side matches the rectangle, which is drawn at width - 1 by height - 1
        // so that it stays inside the bounds.
        insets.set(1, 1, 1, 1);
        return insets;
    }
}
