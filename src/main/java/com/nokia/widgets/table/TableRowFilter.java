package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * Decides which rows of a model an {@link ExtendedTableModel} shows.
 */
public interface TableRowFilter {

    /**
     * @return true while the filter hides rows, i.e. it has a condition set
     */
    boolean isActive();

    /**
     * @param model the filtered model
     * @param row   a row of that model
     * @return true if the row is shown
     */
    boolean include(TableModel model, int row);
}
