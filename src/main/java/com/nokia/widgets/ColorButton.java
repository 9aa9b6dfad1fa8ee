/*
 * A button whose icon is a swatch of its current colour. Clicking opens a colour chooser, and only
 * a confirmed choice updates the colour and reaches the action listeners.
 */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button that shows a colour. A click lets the user pick another colour;
 * the button's action listeners are told only when the colour was picked.
 */
public class ColorButton extends JButton {

    private Color color;
    /**
     * Swatch width in pixels; the height is fixed at 12.
     */
    private int iconWidth = 16;

    public ColorButton(Color color) {
        this.color = color;
        setIcon(new ColorIcon());
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    /**
     * Sets the width of the colour swatch.
     */
    public void setIconWidth(int width) {
        iconWidth = width;
        // The swatch width changes the button's preferred size, so revalidate runs as well as
        // repaint.
        revalidate();
        repaint();
    }

    @Override
    protected void fireActionPerformed(ActionEvent event) {
        // The dialog is modal and titled with the tooltip text. Cancelling returns null, which
        // leaves the colour unchanged and the event undelivered.
        Color chosen = JColorChooser.showDialog(this, getToolTipText(), color);
        if (chosen != null) {
            setColor(chosen);
            super.fireActionPerformed(event);
        }
    }

    private class ColorIcon implements Icon {

        public int getIconWidth() {
            return iconWidth;
        }

        public int getIconHeight() {
            return 12;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (color != null) {
                g.setColor(color);
                g.fillRect(x, y, getIconWidth(), getIconHeight());
            }
            g.setColor(Color.gray);
            // The outline is drawn one pixel smaller so it stays inside the icon. With a null
            // colour, only this outline shows.
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }
    }
}
