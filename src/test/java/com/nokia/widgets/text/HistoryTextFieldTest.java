/*
 * Tests the history popup of HistoryTextField in a shown frame on the event thread. Setting text
 * filters the history into the popup list. A down-arrow press, given straight to the
 * AutoCompletion key handler, fills in the first match. getHistoryUserText keeps the text the user
 * typed.
 */
package com.nokia.widgets.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.nokia.laf.util.AutoCompletion;

public class HistoryTextFieldTest {

    @Test
    public void typingPopsUpTheMatchingHistoryAndDownTakesTheFirst() throws Throwable {
        try {
            // The body runs on the event thread. Unwrapping InvocationTargetException makes a
            // failed assert inside it show up as the original error.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    typeIntoAShownField();
                }
            });
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private void typeIntoAShownField() {
        HistoryTextField field = new HistoryTextField(Arrays.asList("beta", "alpine", "alpha", "gamma"));
        field.addHistory("alps");
        // The history is kept sorted, so "alps" is placed between "alpine" and "beta".
        assertEquals(Arrays.asList("alpha", "alpine", "alps", "beta", "gamma"), field.getHistory());
        field.setVisibleRowCount(2);
        JFrame frame = new JFrame();
        frame.add(field);
        frame.pack();
        frame.setVisible(true);
        try {
            // Setting "alp" opens the popup with the three entries that start with it, and only 2
            // rows are visible at a time.
            field.setText("alp");
            assertEquals("alp", field.getHistoryUserText());
            assertTrue(field.popup.isVisible());
            assertEquals(3, field.list.getModel().getSize());
            assertEquals(2, field.list.getVisibleRowCount());

            // The key press goes straight to the AutoCompletion.KeyHandler listeners, not through
            // the event queue, so other key listeners do not see it.
            KeyEvent down = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener listener : field.getKeyListeners()) {
                if (listener instanceof AutoCompletion.KeyHandler) {
                    listener.keyPressed(down);
                }
            }
            // The first match, "alpha", replaces the field text, but the user's "alp" is kept.
            assertEquals("alpha", field.getText());
            assertEquals("alp", field.getHistoryUserText());
        } finally {
            frame.dispose();
        }
    }
}
