/*
 * Checks that the scroll pane border around a list reports insets of 5 at top and bottom and 1 at
 * the sides, and paints its top strip in the list's background colour.
 */
package com.nokia.laf.scrollbar;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.Test;

public class ScrollPaneBorderTest {

    @Test
    public void listScrollPaneGetsFramedInsetsAndTheListBackground() {
        JList list = new JList(new Object[] {"a", "b"});
        list.setBackground(Color.RED);
        JScrollPane scrollPane = new JScrollPane(list);
        ScrollPaneBorder border = new ScrollPaneBorder();
        scrollPane.setBorder(border);
        assertEquals(new Insets(5, 1, 5, 1), border.getBorderInsets(scrollPane));

        scrollPane.setSize(120, 80);
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        border.paintBorder(scrollPane, g, 0, 0, 120, 80);
        g.dispose();
        // y 3 lies inside the 5 pixel top inset and x 60 is mid-width. The pixel must match the
        // list's red.
        assertEquals("the top strip is filled like the list", Color.RED.getRGB(), image.getRGB(60, 3));
    }
}
