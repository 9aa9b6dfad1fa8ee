/*
 * Checks background painters by painting into an opaque RGB image the size of the component. It
 * covers the direction of the plain and inverted gradients, and stripes that line up with a
 * table's rows.
 */
package com.nokia.laf.painters;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JComponent;

import org.junit.Test;

public class PaintersTest {

    /**
     * prepare is always called before paint with the same graphics. The component must already
     * have a non-zero size, because BufferedImage rejects a zero width or height.
     */
    private static BufferedImage paint(BackgroundPainter painter, JComponent c) {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        painter.prepare(g, c);
        painter.paint(g, c, c.getWidth(), c.getHeight());
        g.dispose();
        return image;
    }

    @Test
    public void gradientRunsTopToBottomAndInvertedTheOtherWay() {
        Color[] colors = {Color.BLACK, Color.WHITE};
        JPanel panel = new JPanel();
        panel.setSize(10, 100);
        BufferedImage down = paint(new GradientPainter(colors), panel);
        BufferedImage up = paint(new GradientPainter.Inverted(colors), panel);
        // On the top row the normal gradient shows the first colour and the inverted one the last.
        assertEquals(Color.BLACK.getRGB(), down.getRGB(5, 0));
        assertEquals(Color.WHITE.getRGB(), up.getRGB(5, 0));
        assertEquals(Color.BLACK, new GradientPainter(colors));
    }

    @Test
    public void stripesFollowTheTableRows() {
        JTable table = new JTable(4, 1);
        table.setRowHeight(10);
        table.setSize(20, 40);
        BufferedImage image = paint(new StripePainter(new Color[]{Color.RED, Color.BLUE}), table);
        // With a row height of 10, y 5, 15 and 25 fall in rows 0, 1 and 2, so the colours
        // alternate red, blue, red.
        assertEquals(Color.RED.getRGB(), image.getRGB(5, 5));
        assertEquals(Color.BLUE.getRGB(), image.getRGB(5, 15));
        assertEquals(Color.RED.getRGB(), image.getRGB(5, 25));
        BufferedImage gradient = paint(new StripePainter.Gradient(new Color[]{Color.RED, Color.BLUE}), table);
        // For the gradient variant, the top pixel of each row (y 0 and y 10) shows that row's
        // stripe colour exactly.
        assertEquals(Color.RED.getRGB(), gradient.getRGB(5, 0));
        assertEquals(Color.BLUE.getRGB(), gradient.getRGB(5, 10));
    }
}
