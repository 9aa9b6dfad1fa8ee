/*
 * Checks that the approval bar slides in when its buttons are enabled, fires the secondary button
 * on Escape, and slides out when disabled. Swing calls run on the event thread through
 * invokeAndWait. The test thread meanwhile polls through waitFor until each animation ends. A
 * timer delay of 1 keeps the animation short.
 */
package com.nokia.widgets.approvalbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ApprovalBarTest {

    @Test
    public void slidesButtonsInAndOutAndEscapePressesSecondary() throws Exception {
        final List<Object> pressed = new ArrayList<Object>();
        // The listener records each action's source, so the assertions can tell which button
        // fired.
        final ApprovalBar bar = new ApprovalBar(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pressed.add(e.getSource());
            }
        }, "Save", 'S', "Cancel");
        bar.setTimerDelay(1);
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getContentPane().add(bar, BorderLayout.SOUTH);
                frame.setSize(400, 200);
                frame.setVisible(true);
                // enableButtons runs in the same event-thread task, right after the frame becomes
                // visible.
                bar.enableButtons();
            }
        });
        waitFor(bar, true);
        assertTrue(bar.getPrimaryButton().isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JComponent secondary = bar.getSecondaryButton();
                // The Escape keystroke is looked up in the secondary button's
                // WHEN_IN_FOCUSED_WINDOW input map. The bound action is invoked directly, without
                // any real key press.
                Object key = secondary.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(
                        KeyStroke.getKeyStroke(27, 0));
                secondary.getActionMap().get(key).actionPerformed(new ActionEvent(secondary, 0, null));
            }
        });
        assertEquals(1, pressed.size());
        // The recorded source is the secondary button, so Escape counts as pressing it.
        assertEquals(bar.getSecondaryButton(), pressed.get(0));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                bar.disableButtons();
            }
        });
        waitFor(bar, false);
        assertFalse(bar.getSecondaryButton().isEnabled());
        frame.dispose();
    }

    /**
     * Polls every 10 ms up to 500 times, about five seconds, reading the bar's state on the event
     * thread. When expanding it waits for isExpanded; when collapsing it waits for the bar to
     * become invisible. It fails with "timed out" otherwise.
     */
    private static void waitFor(final ApprovalBar bar, final boolean expanded) throws Exception {
        // A one-element array lets the anonymous Runnable write its result back to this thread.
        final boolean[] done = new boolean[1];
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    done[0] = expanded ? bar.isExpanded() : !bar.isVisible();
                }
            });
        }
        assertTrue("timed out", done[0]);
    }
}
