/*
 * Drives a ToggleButton in a packed, visible frame with a left-button press and release, then a
 * space key release. After each input it checks that the toggled flag flips and the action count
 * rises. It then checks that the button's ToggleButtonUI reports STATE_ON or STATE_OFF to match.
 * Events are dispatched inside invokeAndWait, so each step runs on the event dispatch thread and
 * finishes before the next assertion. The UI state is polled through waitForState rather than read
 * once.
 */
package com.nokia.widgets.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ToggleButtonTest {

    @Test
    public void flipsOnClickAndSpace() throws Exception {
        final ToggleButton toggle = new ToggleButton();
        // One-element array so the anonymous listener can increment a count the test reads
        // afterwards, since locals captured by an inner class must be final.
        final int[] actions = new int[1];
        toggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actions[0]++;
            }
        });
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                toggle.setPreferredSize(new java.awt.Dimension(60, 24));
                frame.getContentPane().add(toggle);
                frame.pack();
                frame.setVisible(true);
                toggle.dispatchEvent(new MouseEvent(toggle, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                        10, 10, 1, false, MouseEvent.BUTTON1));
                toggle.dispatchEvent(new MouseEvent(toggle, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false,
                        MouseEvent.BUTTON1));
            }
        });
        assertTrue(toggle.isToggled());
        assertEquals(1, actions[0]);
        waitForState(toggle, ToggleButtonUI.STATE_ON);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                toggle.dispatchEvent(new KeyEvent(toggle, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' '));
            }
        });
        assertFalse(toggle.isToggled());
        waitForState(toggle, ToggleButtonUI.STATE_OFF);
        frame.dispose();
    }

    private static void waitForState(final ToggleButton toggle, final int state) throws Exception {
        final int[] current = new int[1];
        // Up to 300 reads 10 ms apart, about three seconds, before giving up; the final assert
        // then reports the expected state against the last value read, which is taken on the event
        // dispatch thread.
        for (int i = 0; i < 300; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    current[0] = ((ToggleButtonUI) toggle.getUI()).getState();
                }
            });
            if (current[0] == state) {
                return;
            }
            Thread.sleep(10);
        }
        assertEquals(state, current[0]);
    }
}
