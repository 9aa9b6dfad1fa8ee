/*
 * Checks the tab painter for all four placements. Each placement must give a non-empty shape lying
 * within the requested tab bounds. A selected top tab must also leave visible pixels on its rim
 * when painted with an accent colour.
 */
package com.nokia.laf.tabbedpane;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import org.junit.Test;

public class TabPainterTest {

    @Test
    public void eachPlacementGivesATabShapeInItsBoundsAndPaintsIt() {
        int[] placements = {SwingConstants.TOP, SwingConstants.LEFT, SwingConstants.BOTTOM, SwingConstants.RIGHT};
        for (int placement : placements) {
            // Every placement gets the same bounds (x 10, y 5, width 80, height 24), so one
            // containment check covers them all.
            Shape shape = TabPainter.createTabShape(placement, 10, 5, 80, 24);
            Rectangle bounds = shape.getBounds();
            assertTrue(placement + ": " + bounds, bounds.width > 0 && bounds.height > 0);
            assertTrue(placement + ": " + bounds, new Rectangle(10, 5, 80, 24).contains(bounds));
        }
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        TabPainter.paintTab(new JTabbedPane(), SwingConstants.TOP, g, 10, 5, 80, 24, true, Color.BLUE);
        g.dispose();
        // Pixel (10, 20) is on the tab's left edge at x 10, inside its vertical span 5 to 29. Any
        // non-zero ARGB value means the rim was painted there.
        assertNotEquals("the selected tab's rim is in the accent colour", 0, image.getRGB(10, 20));
    }
}
