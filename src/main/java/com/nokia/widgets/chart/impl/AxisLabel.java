/*
 * A label that, when vertical, reports its width and height swapped and paints its text rotated to
 * read from bottom to top, centred along its height. A horizontal label behaves as a plain JLabel.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * The title of a chart axis; a vertical label is drawn turned by a quarter.
 */
public class AxisLabel extends JLabel
{
    private final boolean vertical;

    public AxisLabel(String text, boolean vertical, ChartPanel chartPanel)
    {
        super(text);
        this.vertical = vertical;
        setOpaque(false);
        setBackground(chartPanel.getBackground());
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        // Text 80 pixels wide and 16 high becomes a component 16 wide and 80 high.
        return vertical ? new Dimension(size.height, size.width) : size;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if (!vertical) {
            super.paintComponent(g);
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        // Moving the origin to the bottom left and rotating by minus a quarter turn makes x run
        // upward, so (height - width) / 2 centres the text and the ascent keeps it inside the left
        // edge.
        g2.translate(0, getHeight());
        g2.rotate(-Math.PI / 2);
        g2.setFont(getFont());
        g2.setColor(getForeground());
        int width = g2.getFontMetrics().stringWidth(getText());
        g2.drawString(getText(), (getHeight() - width) / 2, g2.getFontMetrics().getAscent());
        g2.dispose();
    }
}
