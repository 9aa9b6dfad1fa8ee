/*
 * Holds the gaps that subclasses read directly when they measure and place children; the setters
 * only store the value, so a new gap shows at the next layout.
 */
package com.nokia.widgets.layout;

/**
 * A layout of this package with a horizontal and a vertical gap between its children.
 */
abstract class GapLayout extends AbstractLayout {

    int horizontalGap;
    int verticalGap;

    GapLayout(int horizontalGap, int verticalGap) {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
    }

    public void setHorizontalGap(int gap) {
        horizontalGap = gap;
    }

    public void setVerticalGap(int gap) {
        verticalGap = gap;
    }
}
