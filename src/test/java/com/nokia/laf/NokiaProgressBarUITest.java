/*
 * Drives NokiaProgressBarUI through a JProgressBar subclass that counts repaint requests instead
 * of repainting. One test checks that a value change asks for a repaint only when the whole
 * percentage, counted from the minimum, changes. The other checks that an indeterminate bar keeps
 * asking for repaints once it sits in a frame.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

import org.junit.Test;

public class NokiaProgressBarUITest {

    /** A bar that counts the repaints its UI asks for. */
    private static class CountingBar extends JProgressBar {
        int repaints;

        CountingBar(int min, int max) {
            super(min, max);
            // A fixed font makes the preferred height independent of the installed font defaults.
            setFont(new Font("Dialog", Font.PLAIN, 12));
        }

        @Override
        public void repaint(long tm, int x, int y, int width, int height) {
            repaints++;
        }
    }

    private static BufferedImage paint(JProgressBar bar) {
        // The size must be set before painting, because BufferedImage rejects a zero width or
        // height.
        bar.setSize(200, bar.getPreferredSize().height + 10);
        BufferedImage image = new BufferedImage(bar.getWidth(), bar.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        bar.paint(g);
        g.dispose();
        return image;
    }

    @Test
    public void determinateBarPaintsAndCountsPercentFromTheMinimum() {
        CountingBar bar = new CountingBar(1005, 2005);
        bar.setUI(new NokiaProgressBarUI());
        bar.setStringPainted(true);
        bar.setValue(1500);
        paint(bar);

        // Counting restarts here, so the first paint and the earlier value changes are not
        // counted.
        bar.repaints = 0;
        // The range is 2005 - 1005 = 1000, so one percent is 10 units: 1010 is 0.5 %, still shown
        // as 0 %, and 1015 is 1 %.
        bar.setValue(1005);
        assertEquals("back to 0 %", 1, bar.repaints);
        bar.setValue(1010);
        assertEquals("0.5 % above the minimum is still 0 %: no repaint", 1, bar.repaints);
        bar.setValue(1015);
        assertEquals("1 %", 2, bar.repaints);
    }

    @Test
    public void indeterminateBarAnimates() throws Exception {
        CountingBar bar = new CountingBar(0, 100);
        bar.setIndeterminate(true);
        // setIndeterminate comes before setUI, so the UI is installed on a bar that is already in
        // indeterminate mode.
        bar.setUI(new NokiaProgressBarUI());
        paint(bar);
        JFrame frame = new JFrame();
        frame.add(bar);
        // pack makes the frame displayable without showing it, which is the condition the
        // assertion message gives for the animation.
        frame.pack();
        bar.repaints = 0;
        // The half-second sleep gives the animation time to request repaints on its own.
        Thread.sleep(500);
        frame.dispose();
        assertTrue("the animation repaints the bar once it is displayable", bar.repaints > 0);
    }
}
