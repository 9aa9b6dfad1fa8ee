/*
 * Paints the combo arrow icon near the right edge of a component, centred in its height.
 */
package com.nokia.laf.combobox;

import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.nokia.widgets.icons.IconFactory;

/**
 * Paints the drop indicator of a combo box button that shows an indicator instead of a focus area.
 */
public final class PaintUtilBridge {

    private PaintUtilBridge() {
    }

    /**
     * Paints the combo arrow at the trailing edge of the component, vertically centred.
     *
     * @param xOffset horizontal offset of the indicator from its place in a button with a focus area
     */
    public static void paintIndicator(Graphics2D g, JComponent c, int xOffset) {
        Icon icon = IconFactory.getIcon(c, IconFactory.comboArrow());
        // Example: a component 100 wide and 20 high with an 8-pixel icon and xOffset 0 puts the
        // icon at x = 100 - 21 + 0 + 2 = 81 and y = 10 - 4 = 6.
        icon.paintIcon(c, g, c.getWidth() - 21 + xOffset + 2, c.getHeight() / 2 - icon.getIconHeight() / 2);
    }
}
