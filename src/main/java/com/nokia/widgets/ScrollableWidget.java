package com.nokia.widgets;

import java.awt.Rectangle;

/**
 * A scroll pane view that tells the scroll buttons of a {@link com.nokia.laf.scrollbar.ScrollBarLayout} how far one
 * step scrolls and what their tooltips say.
 */
public interface ScrollableWidget {

    /**
     * @param direction -1 for the decrease button, 1 for the increase button
     * @return the tooltip of the button
     */
    String getToolTip(int direction);

    /**
     * @param viewRect  the visible part of the view
     * @param direction -1 to scroll up, 1 to scroll down
     * @return the number of pixels one step scrolls
     */
    int getScrollAmount(Rectangle viewRect, int direction);
}
