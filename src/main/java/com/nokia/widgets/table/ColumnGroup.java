/*
 * Combines the row filters of several columns into one filter. The group counts as active if any
 * member is active, and a row passes only when no active member rejects it. Null filters are
 * skipped on add, and dispose empties the list so the group then passes every row.
 */
package com.nokia.widgets.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * The filters of the columns of a table, applied together: a row is shown when every active filter includes it.
 */
public class ColumnGroup implements TableRowFilter {

    private final List<TableRowFilter> filters = new ArrayList<TableRowFilter>();

    public void add(TableRowFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    /**
     * Drops all filters of the group.
     */
    public void dispose() {
        filters.clear();
    }

    @Override
    public boolean isActive() {
        for (TableRowFilter filter : filters) {
            if (filter.isActive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean include(TableModel model, int row) {
        for (TableRowFilter filter : filters) {
            // Inactive members are skipped, so an empty group, or one with no active member,
            // includes every row.
            if (filter.isActive() && !filter.include(model, row)) {
                return false;
            }
        }
        return true;
    }
}
