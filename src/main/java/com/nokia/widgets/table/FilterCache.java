/*
 * Decides for each model row whether the text of its value in one column contains a filter string,
 * and caches each answer by row index. The filter is upper-cased once when it is set and the cell
 * text is upper-cased on each check, which gives a case-insensitive substring test. Only setFilter
 * clears the cache, so a cached answer is reused for a row index even if its cell value changes
 * later.
 */
package com.nokia.widgets.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * The text filter of one column: a model row passes when the text of its value in the column contains the filter
 * text, ignoring case. The result is kept per row until the filter text changes.
 */
public class FilterCache {

    private final TableModel model;
    private final int column;
    private String filter;
    private final Map<Integer, Boolean> results = new HashMap<Integer, Boolean>();

    /**
     * @param model  the model whose rows are filtered, or null to pass the model to {@link #matches(TableModel, int)}
     * @param column the model column that is filtered
     */
    public FilterCache(TableModel model, int column) {
        this.model = model;
        this.column = column;
    }

    /**
     * @param text the filter text; null or "" lets every row pass
     */
    public void setFilter(String text) {
        // Null and "" both mean no filter; e.g. "ab" is stored as "AB".
        String newFilter = text == null || text.length() == 0 ? null : text.toUpperCase();
        // The cache is cleared only when the filter text really changes, so setting the same text
        // again keeps the cached results.
        if (newFilter == null ? filter != null : !newFilter.equals(filter)) {
            filter = newFilter;
            results.clear();
        }
    }

    /**
     * @return true when a filter text is set, i.e. the cache decides which rows pass
     */
    public boolean isReady() {
        return filter != null;
    }

    /**
     * @param tableModel the model, used when none was given to the constructor
     * @param row        a model row
     * @return true if the row passes the filter
     */
    public boolean matches(TableModel tableModel, int row) {
        if (filter == null) {
            return true;
        }
        // The map is keyed by the row index alone.
        Boolean result = results.get(row);
        if (result == null) {
            // The model given to the constructor wins over the argument.
            Object value = (model != null ? model : tableModel).getValueAt(row, column);
            // A null cell never passes an active filter.
            result = value != null && value.toString().toUpperCase().contains(filter);
            results.put(row, result);
        }
        return result;
    }
}
