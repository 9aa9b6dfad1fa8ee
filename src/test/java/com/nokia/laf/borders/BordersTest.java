/*
 * Checks every border type against one contract: non-zero insets, at least one painted pixel, and
 * an untouched centre in a 40 by 30 area. Further tests cover the shadow's fade and the rounded
 * border's background fill. The last test requires a table border to give zero insets to a table
 * held in a scroll pane viewport, even after painting a table that is not in one.
 */
package com.nokia.laf.borders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;

import org.junit.Test;

public class BordersTest {

    /**
     * The border is painted over the whole image from the origin. The image starts fully
     * transparent, so any pixel with alpha above zero was painted by the border.
     */
    private static BufferedImage paint(Border border, java.awt.Component c, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        border.paintBorder(c, g, 0, 0, w, h);
        g.dispose();
        return image;
    }

    @Test
    public void bordersGiveTheirInsetsAndPaintInThem() {
        JPanel panel = new JPanel();
        Border[] borders = {new DefaultBorder(), new RoundedBorder(), new LightBorder(), new SeparatorBorder(),
            new TitleBorder(), new TabBorder(), new HeaderBorder(), new TrackBorder(), new SplitPaneBorder(),
            new SplitPaneDividerBorder(), new ShadowBorder(8, 8, 8, 8)};
        for (Border border : borders) {
            Insets in = border.getBorderInsets(panel);
            // The four sides summed must be positive. The simple class name in the message
            // identifies which border failed.
            assertTrue(border.getClass().getSimpleName(), in.top + in.left + in.bottom + in.right > 0);
            BufferedImage image = paint(border, panel, 40, 30);
            int painted = 0;
            for (int x = 0; x < 40; x++) {
                for (int y = 0; y < 30; y++) {
                    // The unsigned shift by 24 isolates the alpha byte, so an opaque pixel yields
                    // 255 rather than a negative value.
                    painted += (image.getRGB(x, y) >>> 24) > 0 ? 1 : 0;
                }
            }
            assertTrue(border.getClass().getSimpleName(), painted > 0);
            // nothing is painted in the middle, inside the insets
            assertEquals(border.getClass().getSimpleName(), 0, image.getRGB(20, 15) >>> 24);
        }
    }

    @Test
    public void shadowDarkensInwardsAndRoundedBorderFillsItsBackground() {
        JPanel panel = new JPanel();
        BufferedImage image = paint(new ShadowBorder(), panel, 20, 20);
        // Pixel (5, 5) of the 20 by 20 image is clear of the shadow. The alpha at the bottom row y
        // 19 must be lower than at y 16, three rows further in.
        assertEquals(0, image.getRGB(5, 5) >>> 24);
        assertTrue((image.getRGB(5, 19) >>> 24) < (image.getRGB(5, 16) >>> 24));

        panel.setBackground(Color.RED);
        panel.setSize(40, 30);
        BufferedImage fill = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = fill.createGraphics();
        // paintBackground fills using the panel's red background and its 40 by 30 size. The centre
        // pixel must come out exactly red.
        new RoundedBorder().paintBackground(g, panel);
        g.dispose();
        assertEquals(Color.RED.getRGB(), fill.getRGB(20, 15));
    }

    @Test
    public void tableInViewportKeepsZeroInsetsAfterATablePaints() {
        TableBorder border = new TableBorder();
        JTable alone = new JTable(0, 1);
        // A table outside any viewport is painted first, so the insets check below shows what the
        // border gives a viewport-held table after such a paint.
        paint(border, alone, 30, 20);
        JTable viewed = new JTable(1, 1);
        // Building the scroll pane places viewed in its viewport. The pane itself is not needed
        // afterwards.
        new JScrollPane(viewed);
        assertEquals(new Insets(0, 0, 0, 0), border.getBorderInsets(viewed));
        assertNotEquals(new Insets(0, 0, 0, 0), border.getBorderInsets(alone));
    }
}
