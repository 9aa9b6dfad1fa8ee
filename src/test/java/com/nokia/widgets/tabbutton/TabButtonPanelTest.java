/*
 * Tests that TabButtonPanel holds buttons given at construction and added later, and keeps exactly
 * one of them selected.
 */
package com.nokia.widgets.tabbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JToggleButton;

import org.junit.Test;

public class TabButtonPanelTest {

    @Test
    public void keepsOneButtonSelected() {
        JToggleButton first = new JToggleButton("first");
        JToggleButton second = new JToggleButton("second");
        JToggleButton third = new JToggleButton("third");
        TabButtonPanel panel = new TabButtonPanel(Arrays.asList(first, second));
        panel.addButton(third);
        assertEquals(3, panel.getComponentCount());
        // Clicking a second button must clear the first, and this also holds for third, which was
        // added after construction.
        first.doClick();
        second.doClick();
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
        third.doClick();
        assertTrue(third.isSelected());
        assertFalse(second.isSelected());
    }
}
