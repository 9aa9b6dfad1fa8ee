package com.nokia.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Factory of the borders used by the widgets.
 */
public final class WidgetBorders {

    private static Border shadowBorder;

    private WidgetBorders() {
    }

    /** A one pixel line border in the given colour. */
    public static Border createLineBorder(Color color) {
        return BorderFactory.createLineBorder(color);
    }

    /** A border that paints a soft shadow below and right of the component. */
    public static Border createShadowBorder() {
        return new ShadowBorder();
    }

    /** The padding around the button bar of a dialog. */
    public static Border createButtonBorder() {
        return BorderFactory.createEmptyBorder(10, 22, 12, 22);
    }

    /** The shared shadow border. */
    public static Border shadowBorder() {
        if (shadowBorder == null) {
            shadowBorder = createShadowBorder();
        }
        return shadowBorder;
    }

    private static class ShadowBorder extends AbstractBorder {
        private static final int SIZE = 4;

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Color old = g.getColor();
            for (int i = 0; i < SIZE; i++) {
                g.setColor(new Color(0, 0, 0, 40 - i * 10));
                g.drawLine(x + SIZE, y + height - SIZE + i, x + width - SIZE + i, y + height - SIZE + i);
                g.drawLine(x + width - SIZE + i, y + SIZE, x + width - SIZE + i, y + height - SIZE + i - 1);
            }
            g.setColor(old);
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            insets.set(0, 0, SIZE, SIZE);
            return insets;
        }
    }
}
