/*
 * Holds the header renderer classes that the table header UI installs; the outer class only groups
 * them.
 */
package com.nokia.laf;

import javax.swing.plaf.UIResource;

import com.nokia.widgets.table.SortableHeaderRenderer;

/**
 * The header renderers that {@link TableHeaderUI} installs.
 */
public final class TableHeaderRenderers {

    /**
     * Private, so the holder is never instantiated.
     */
    private TableHeaderRenderers() {
    }

    /**
     * The default header renderer of the look and feel: a sortable header cell, marked as installed by the UI so
     * that uninstalling the UI restores the previous renderer.
     */
    public static class DefaultRenderer extends SortableHeaderRenderer implements UIResource {

        /**
         * The UIResource marker lets uninstalling the UI tell this renderer apart from one the
         * application set.
         */
        private static final long serialVersionUID = 1L;
    }
}
