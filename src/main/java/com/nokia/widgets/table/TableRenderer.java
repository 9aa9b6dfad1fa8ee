/*
 * Holds the label renderers of tables; both classes are DefaultTableCellRenderer.UIResource
 * subclasses that add no painting of their own.
 */
package com.nokia.widgets.table;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders table cells as labels.
 */
public class TableRenderer extends DefaultTableCellRenderer.UIResource {

    private static final long serialVersionUID = 1L;

    /**
     * A label renderer whose {@link #setValue(Object)} subclasses replace.
     */
    public static class LabelRenderer extends DefaultTableCellRenderer.UIResource {

        private static final long serialVersionUID = 1L;

        public LabelRenderer() {
        }

        /**
         * Takes a SwingConstants alignment such as LEFT, CENTER or RIGHT for the label's text.
         */
        public LabelRenderer(int horizontalAlignment) {
            setHorizontalAlignment(horizontalAlignment);
        }
    }
}
