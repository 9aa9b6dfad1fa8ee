/*
 * Tests the sliding panel's animation and its listener events in a real frame. The panel gets a 1
 * ms timer and is placed in the NORTH of a frame, and expand and collapse are called on the event
 * thread. waitFor then polls the panel state from the test thread until each animation ends. The
 * listener records every state code, so the order of the whole expand-collapse cycle can be
 * compared as one string.
 */
package com.nokia.widgets.slidingpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SlidingPanelTest {

    @Test
    public void expandsAndCollapsesWithEventsToListeners() throws Exception {
        final SlidingPanel panel = new SlidingPanel();
        final List<Integer> states = new ArrayList<Integer>();
        panel.add(new JLabel("content"));
        // A 1 ms timer makes the animation finish in milliseconds, well within waitFor's limit.
        panel.setTimerDelay(1);
        // The listener is registered before expand is called, so every transition is recorded.
        panel.addListener(new SlidingPanelListener() {
            public void stateChanged(SlidingPanelEvent event) {
                states.add(Integer.valueOf(event.getState()));
            }
        });
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getContentPane().add(panel, BorderLayout.NORTH);
                frame.setSize(300, 200);
                frame.setVisible(true);
                panel.expand();
            }
        });
        waitFor(panel, true);
        assertTrue(panel.getHeight() > 0);
        // Once expanded, the height must equal the preferred height exactly; the animation must
        // not stop partway.
        assertEquals(panel.getPreferredSize().height, panel.getHeight());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel.collapse();
            }
        });
        waitFor(panel, false);
        // A finished collapse leaves the panel invisible, not just at zero height.
        assertFalse(panel.isVisible());
        // expanding, expanded, collapsing, collapsed
        assertEquals("[3, 1, 2, 0]", states.toString());
        frame.dispose();
    }

    /**
     * waitFor reads the state on the event thread each round. It tries up to 500 times with 10 ms
     * sleeps, about 5 seconds, and treats "not visible" as the end of a collapse.
     */
    private static void waitFor(final SlidingPanel panel, final boolean expanded) throws Exception {
        for (int i = 0; i < 500; i++) {
            // A fresh one-element array each round lets the anonymous runnable hand its result
            // back to this thread.
            final boolean[] done = new boolean[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    done[0] = expanded ? panel.isExpanded() : !panel.isVisible();
                }
            });
            if (done[0]) {
                return;
            }
            Thread.sleep(10);
        }
        // Fails with the message "timed out" once all 500 rounds pass without the state being
        // reached.
        assertTrue("timed out", false);
    }
}
