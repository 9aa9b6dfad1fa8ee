/*
 * Tests the sort keys, filtering and state events of ExtendedTableModel over a three-row
 * DefaultTableModel. names reads the first column in the order the model shows its rows. One test
 * covers sort keys and the mapping of rows between model and view. The other adds a row filter
 * through a ColumnGroup and checks that a save event and a restore event surround the refilter. It
 * also checks the mnemonic taken from the "&Name" header.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * The sorting, filtering and notification rules of the model that the tables, header renderers and searches use.
 */
public class ExtendedTableModelTest {

    private ExtendedTableModel model;

    @Before
    public void setUp() {
        // The rows are b/2, a/2 and c/1, so the sizes tie for b and a. The "&" in "&Name" marks
        // the mnemonic.
        model = new ExtendedTableModel(new DefaultTableModel(
                new Object[][] {{"b", 2}, {"a", 2}, {"c", 1}}, new Object[] {"&Name", "Size"}));
    }

    /**
     * Reading through the model's getValueAt follows its sorted and filtered order, not the stored
     * order.
     */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (int row = 0; row < model.getRowCount(); row++) {
            names.append(model.getValueAt(row, 0));
        }
        return names.toString();
    }

    @Test
    public void sortKeys() {
        model.extendSelection(true, 0);
        assertEquals("abc", names());
        assertEquals(1, model.getSortOrder(0));
        model.extendSelection(true, 0);
        assertEquals("the primary key again reverses", "cba", names());
        assertEquals(-1, model.getSortOrder(0));

        // Sorting on Size puts c (1) first, and the tie between b and a at 2 keeps the reversed
        // name order, giving "cba". Name becomes the secondary key, column 0.
        model.extendSelection(true, 1);
        assertEquals("ties keep the previous key", "cba", names());
        assertEquals(0, model.getSecondarySortColumn());
        model.toggleSelection(true, 0);
        assertEquals("toggling drops a key", -1, model.getSecondarySortColumn());
        assertEquals("cba", names());
        // Model row 0 (b) is shown at view row 1, and the mapping back gives 0.
        assertEquals(1, model.convertRowIndexToView(0));
        assertEquals(0, model.convertRowIndexToModel(1));
    }

    @Test
    public void filterAndEvents() {
        final List<String> events = new ArrayList<String>();
        model.addTableStateListener(new TableStateListener() {
            public void saveSelection(TableStateEvent event) {
                events.add("save" + event.getType() + ":" + model.getRowCount());
            }

            public void restoreSelection(TableStateEvent event) {
                events.add("restore" + event.getType() + ":" + model.getRowCount());
            }
        });
        ColumnGroup group = new ColumnGroup();
        group.add(new TableRowFilter() {
            public boolean isActive() {
                return true;
            }

            public boolean include(TableModel inner, int row) {
                // Only rows with Size 2 pass: b and a. Model row 2 (c) is hidden, so it has no
                // view row.
                return Integer.valueOf(2).equals(inner.getValueAt(row, 1));
            }
        });
        model.setColumnGroup(group);

        assertEquals("ba", names());
        assertEquals(-1, model.convertRowIndexToView(2));
        // The save event sees all 3 rows and the restore event sees the 2 filtered rows, so the
        // listener runs before and after the rows change.
        assertEquals("[save1:3, restore1:2]", events.toString());

        // Removing the group brings back all rows, and the header text is shown without its "&",
        // with N as the mnemonic.
        model.setColumnGroup(null);
        assertEquals(3, model.getRowCount());
        assertEquals("Name", model.getColumnName(0));
        assertEquals('N', model.getMnemonic(0));
    }
}
