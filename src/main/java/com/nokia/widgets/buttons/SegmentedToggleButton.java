/*
 * A toggle button that stores its place in a joined row as a client property and repaints so its
 * border is redrawn.
 */
package com.nokia.widgets.buttons;

import javax.swing.JToggleButton;

/**
 * A toggle button that is one segment of a row of joined buttons. The segment
 * position is kept in the client property that look-and-feel button borders read.
 */
public class SegmentedToggleButton extends JToggleButton {

    /** The client property that holds the segment position. */
    private static final String SEGMENT_POSITION = "JButton.segmentPosition";

    public void setSegmentPosition(String position) {
        // Any string is stored unchecked; a null position removes the property, as
        // putClientProperty does for null values.
        putClientProperty(SEGMENT_POSITION, position);
        repaint();
    }
}
