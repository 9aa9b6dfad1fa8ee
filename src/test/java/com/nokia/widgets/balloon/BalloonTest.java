/*
 * Checks the balloon's placement, fade-in and closing. The balloon must sit in the frame's layered
 * pane with its bottom edge on the top of its attached label. It must fade in to full opacity.
 * Clicking its button must both remove it from its parent and hide it. Construction, display and
 * attachTo run in one event-thread task after the frame is shown.
 */
package com.nokia.widgets.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BalloonTest {

    @Test
    public void pointsAtItsLabelFadesInAndClosesWithItsButton() throws Exception {
        final JFrame frame = new JFrame();
        final JPanel items = new JPanel(new BorderLayout());
        final JLabel label = new JLabel("item");
        // A one-element holder lets the event-thread task hand the new balloon back to the test
        // thread.
        final Balloon[] balloon = new Balloon[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                items.add(label, BorderLayout.SOUTH);
                frame.getContentPane().add(items);
                frame.setSize(400, 300);
                frame.setVisible(true);
                balloon[0] = new Balloon(items, frame, "Title", "Message", 0);
                balloon[0].display();
                balloon[0].attachTo(label);
            }
        });
        final Balloon b = balloon[0];
        assertEquals(frame.getLayeredPane(), b.getParent());
        // The label's top-left corner is converted into layered-pane coordinates. The balloon's y
        // plus height must equal that point's y.
        Point top = SwingUtilities.convertPoint(label, 0, 0, frame.getLayeredPane());
        assertEquals(top.y, b.getY() + b.getHeight());
        // Polls the opacity field every 20 ms, up to about two seconds, until it reaches 1.
        for (int i = 0; i < 100 && b.opacity < 1f; i++) {
            Thread.sleep(20);
        }
        assertEquals(1f, b.opacity, 0f);
        final JButton close = findButton(b);
        assertNotNull(close);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                close.doClick();
            }
        });
        assertNull(b.getParent());
        assertTrue(!b.isVisible());
        frame.dispose();
    }

    /**
     * Depth-first search of the component tree. It returns the first JButton met, or null when
     * there is none.
     */
    private static JButton findButton(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton) {
                return (JButton) child;
            }
            if (child instanceof Container) {
                JButton b = findButton((Container) child);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
