/*
 * Renders one header value per column, reusing a single label for every cell, as Swing renderers
 * do. It takes its font and colour from the table each time it is asked, and aligns the value by
 * the column's class.
 */
package com.nokia.laf;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the value row of a table header: the value of each column in the header's font, numbers aligned to the
 * trailing edge like in the cells.
 */
public class HeaderValueRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public HeaderValueRenderer() {
        // Three pixels of horizontal padding keep values off the column edges.
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Selection and focus are ignored; the value is set whatever the state.
        setValue(value);
        if (table != null) {
            // Prefers the header's font so the value row matches the header; a table without a
            // header falls back to its own font.
            setFont(table.getTableHeader() != null ? table.getTableHeader().getFont() : table.getFont());
            setForeground(table.getForeground());
            // Any Number subclass, such as Integer or Double, aligns to the trailing edge; other
            // classes align to the leading edge. A null table skips all styling and keeps the
            // previous settings.
            setHorizontalAlignment(Number.class.isAssignableFrom(table.getColumnClass(column))
                    ? SwingConstants.TRAILING : SwingConstants.LEADING);
        }
        return this;
    }
}
