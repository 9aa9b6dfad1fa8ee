package com.nokia.widgets.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders table cells as labels; a cell whose text is wider than its column shows the text as tooltip.
 */
public class TableRenderer extends DefaultTableCellRenderer.UIResource {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        boolean cut = table != null && column >= 0
                && getPreferredSize().width > table.getColumnModel().getColumn(column).getWidth();
        setToolTipText(cut ? getText() : null);
        return this;
    }

    /**
     * A label renderer whose {@link #setValue(Object)} subclasses replace.
     */
    public static class LabelRenderer extends DefaultTableCellRenderer.UIResource {

        private static final long serialVersionUID = 1L;

        public LabelRenderer() {
        }

        public LabelRenderer(int horizontalAlignment) {
            setHorizontalAlignment(horizontalAlignment);
        }
    }
}
