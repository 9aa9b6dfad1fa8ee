package com.nokia.widgets.labels.highlight;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * Paints a highlight of a label's text; installed on the label as a client property.
 */
public interface HighlightPainter {

    /**
     * Paints behind the text.
     * @param textRect the bounds of the label's text
     */
    void paintBackground(Graphics g, JLabel label, Rectangle textRect);

    /**
     * Paints in front of the text.
     * @param textRect the bounds of the label's text
     */
    void paintForeground(Graphics g, JLabel label, Rectangle textRect);

    /**
     * Removes the highlight.
     */
    void reset();
}
