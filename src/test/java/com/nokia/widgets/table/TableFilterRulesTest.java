/*
 * Tests a text filter driven by FilterCache as the table shows it. A ColumnGroup holds a
 * TableRowFilter that is active only while the cache is ready and asks the cache to match each
 * row. After each setFilter the test calls refilter so the model applies the new text. The JTable
 * then shows the remaining rows, and a sort on the N column still applies to them.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * The rule of a column filter (the text typed into a header filter box) as the table shows it, together with sorting.
 */
public class TableFilterRulesTest {

    /**
     * This collects the shown values of one column, separated by spaces, in the table's current
     * row order.
     */
    private static String column(JTable table, int column) {
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            text.append(table.getValueAt(row, column)).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void typedTextKeepsRowsContainingItIgnoringCaseAndSortingStillApplies() {
        ExtendedTableModel model = new ExtendedTableModel(new DefaultTableModel(
                new Object[][] {{"Oslo", 3}, {"Espoo", 1}, {"Tampere", 2}, {"Bergen", 4}}, new Object[] {"City", "N"}));
        JTable table = new JTable(model);
        final FilterCache cache = new FilterCache(null, 0);
        ColumnGroup group = new ColumnGroup();
        group.add(new TableRowFilter() {
            public boolean isActive() {
                // While the cache is not ready the filter is inactive, so all 4 rows are shown.
                return cache.isReady();
            }

            public boolean include(TableModel inner, int row) {
                return cache.matches(inner, row);
            }
        });
        model.setColumnGroup(group);
        assertEquals("no text: every row", 4, table.getRowCount());

        // "PE" matches only "Tampere", ignoring case. refilter must follow setFilter or the old
        // rows stay.
        cache.setFilter("PE");
        model.refilter();
        assertEquals("Tampere", column(table, 0));
        // "o" keeps Oslo and Espoo and drops Tampere and Bergen, which contain no o.
        cache.setFilter("o");
        model.refilter();
        assertEquals("Oslo Espoo", column(table, 0));
        // Sorting on N orders the kept rows Espoo (1), Oslo (3).
        model.extendSelection(true, 1);
        assertEquals("Espoo Oslo", column(table, 0));
        assertEquals("the shown row maps to its model row", 1, model.convertRowIndexToModel(0));
        // Model row 2, Tampere, is filtered out, so it maps to -1.
        assertEquals("a hidden row has no shown row", -1, model.convertRowIndexToView(2));

        // Empty text brings back every row, still sorted by N: 1, 2, 3, 4.
        cache.setFilter("");
        model.refilter();
        assertEquals("Espoo Tampere Oslo Bergen", column(table, 0));
    }
}
