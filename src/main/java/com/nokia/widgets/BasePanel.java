/*
 * A JPanel that stores its colour type, and which of its four edges show, as client properties. It
 * repaints after each change so the new value is drawn.
 */
package com.nokia.widgets;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The themed panel of the widget set. Its panel type and visible edges are kept
 * as client properties, where the panel UI and the panel border read them.
 */
public class BasePanel extends JPanel {

    /**
     * The property names under which the values are stored; any code that reads them must use the
     * same strings.
     */
    private static final String PANEL_TYPE_KEY = "panelType";
    private static final String UPPER_EDGE_KEY = "upperEdge";
    private static final String LOWER_EDGE_KEY = "lowerEdge";
    private static final String LEADING_EDGE_KEY = "leadingEdge";
    private static final String TRAILING_EDGE_KEY = "trailingEdge";

    public BasePanel() {
        super();
    }

    public BasePanel(LayoutManager layout) {
        super(layout);
    }

    /** Sets the colour type of the panel, one of the ColorConstants panel types. */
    public void setPanelType(Integer type) {
        // A null type removes the property, as putClientProperty does with null.
        putClientProperty(PANEL_TYPE_KEY, type);
        repaint();
    }

    public void setVisibleUpperEdge(boolean visible) {
        setEdge(UPPER_EDGE_KEY, visible);
    }

    public void setVisibleLowerEdge(boolean visible) {
        setEdge(LOWER_EDGE_KEY, visible);
    }

    public void setVisibleLeadingEdge(boolean visible) {
        setEdge(LEADING_EDGE_KEY, visible);
    }

    public void setVisibleTrailingEdge(boolean visible) {
        setEdge(TRAILING_EDGE_KEY, visible);
    }

    private void setEdge(String key, boolean visible) {
        // Each edge is stored as a Boolean object, so an edge that was never set reads as null
        // rather than false.
        putClientProperty(key, Boolean.valueOf(visible));
        repaint();
    }

    /** Adds the given components in order. */
    protected void addComponents(Component... components) {
        // Each component goes through add with no constraints, so the layout manager receives them
        // in this order.
        for (Component c : components) {
            add(c);
        }
    }
}
