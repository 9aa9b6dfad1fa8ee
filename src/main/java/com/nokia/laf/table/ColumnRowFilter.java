/*
 * Filters table rows through the cache of a TableComboBox. The filter counts as active while the
 * combo box reports its cache ready, and each row is passed or dropped by the cache's match for
 * that model and row.
 */
package com.nokia.laf.table;

import javax.swing.table.TableModel;

import com.nokia.widgets.table.TableRowFilter;

/**
 * The row filter of a filter combo box: a row passes when its value in the combo box's column contains the typed
 * text; it is active while a text is typed.
 */
public class ColumnRowFilter implements TableRowFilter {

    private final TableComboBox comboBox;

    public ColumnRowFilter(TableComboBox comboBox) {
        this.comboBox = comboBox;
    }

    public boolean isActive() {
        return comboBox.isCacheReady();
    }

    public boolean include(TableModel model, int row) {
        return comboBox.cache.matches(model, row);
    }
}
