/*
 * Checks that a ScrollBarLayout with arrows enabled adds up and down buttons to a JScrollPane.
 * Each click moves the viewport by the view's own step, and the viewport stops at the top. The
 * buttons are placed below a shortened vertical bar, and they collapse to zero width once arrows
 * are turned off.
 */
package com.nokia.laf.scrollbar;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.Test;

import com.nokia.widgets.ScrollableWidget;

public class ScrollBarLayoutTest {

    /** A view that scrolls 25 pixels a step. */
    private static class StepView extends JPanel implements ScrollableWidget {
        public String getToolTip(int direction) {
            return direction < 0 ? "up" : "down";
        }

        /**
         * The step is 25 for every rectangle and direction, so each click should move the view
         * exactly 25 pixels.
         */
        public int getScrollAmount(Rectangle viewRect, int direction) {
            return 25;
        }
    }

    @Test
    public void arrowButtonsScrollTheViewByItsStep() {
        StepView view = new StepView();
        view.setPreferredSize(new Dimension(100, 1000));
        JScrollPane scrollPane = new JScrollPane(view);
        ScrollBarLayout layout = new ScrollBarLayout();
        layout.setArrowsEnabled(true);
        scrollPane.setLayout(layout);
        // The layout is synced with the pane and then laid out at 100 by 100 pixels, so the
        // 1000-pixel-tall view overflows and can scroll.
        layout.syncWithScrollPane(scrollPane);
        scrollPane.setSize(100, 100);
        scrollPane.doLayout();

        JButton up = null;
        JButton down = null;
        // The buttons are found by their tooltip text, which matches what getToolTip returns: a
        // negative direction gives "up" and any other gives "down".
        for (Component c : scrollPane.getComponents()) {
            if (c instanceof JButton) {
                if ("up".equals(((JButton) c).getToolTipText())) {
                    up = (JButton) c;
                } else if ("down".equals(((JButton) c).getToolTipText())) {
                    down = (JButton) c;
                }
            }
        }
        // Two steps down move the view from 0 to 25 and then to 50, and one step up brings it back
        // to 25. Two more steps up would reach -25, so the assertion expects the view to stay at
        // 0.
        down.doClick();
        down.doClick();
        assertEquals(50, scrollPane.getViewport().getViewPosition().y);
        up.doClick();
        assertEquals(25, scrollPane.getViewport().getViewPosition().y);
        up.doClick();
        up.doClick();
        assertEquals("not above the top", 0, scrollPane.getViewport().getViewPosition().y);
        assertEquals("the buttons sit below the shortened vertical bar",
                scrollPane.getVerticalScrollBar().getY() + scrollPane.getVerticalScrollBar().getHeight(), up.getY());

        layout.setArrowsEnabled(false);
        scrollPane.doLayout();
        assertEquals("turned off, the buttons are hidden", 0, up.getWidth());
    }
}
