/*
 * Checks that a panel with the themed UI and a rounded border fills its background colour even
 * when marked non-opaque, but only inside the rounded outline.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.plaf.PanelUI;

import org.junit.Test;

import com.nokia.laf.borders.RoundedBorder;

public class ThemedPanelUITest {

    @Test
    public void panelWithRoundedBorderIsPaintedInsideItsShape() {
        JPanel panel = new JPanel();
        panel.setUI((PanelUI) ThemedPanelUI.createUI(panel));
        panel.setBorder(new RoundedBorder());
        panel.setBackground(Color.RED);
        panel.setOpaque(false);

        panel.setSize(60, 40);
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();
        // The centre pixel (30, 20) must be exactly red. The corner pixel (0, 0) must stay fully
        // transparent, so the fill is clipped to the rounded shape.
        assertEquals(Color.RED.getRGB(), image.getRGB(30, 20));
        assertEquals(0, image.getRGB(0, 0));
    }
}
