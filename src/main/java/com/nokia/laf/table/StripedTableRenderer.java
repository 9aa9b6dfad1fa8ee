/*
 * Renders table cells with the default renderer and tints every unselected odd-indexed row with
 * the stripe colour.
 */
package com.nokia.laf.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;

import com.nokia.laf.ColorPalette;

/**
 * The default table cell renderer: unselected cells of every second row get the stripe colour.
 */
public class StripedTableRenderer extends DefaultTableCellRenderer implements UIResource {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // the superclass takes over the table's colours only while ours are unset, so clear them for each cell
        setBackground(null);
        setForeground(null);
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Rows 1, 3 and 5 get the stripe colour while even rows keep the table's background, and
        // selected cells keep the selection colours set by the superclass.
        if (!isSelected && row % 2 == 1) {
            setBackground(ColorPalette.ROW);
        }
        return this;
    }
}
