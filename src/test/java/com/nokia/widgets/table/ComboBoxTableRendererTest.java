/*
 * Tests that the combo box renderer for a sortable table shows its list items as plain text. The
 * table model is sorted on its integer column before the renderer is built.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ComboBoxTableRendererTest {

    @Test
    public void itemShowsTheTextOfItsRowInTheSortedModel() {
        // getColumnClass reports Integer for column 0, so the rows sort by number: 1, 2, 3.
        DefaultTableModel data = new DefaultTableModel(new Object[][] {{2, "two"}, {3, "three"}, {1, "one"}},
                new Object[] {"Number", "Name"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 ? Integer.class : String.class;
            }
        };
        ExtendedTableModel model = new ExtendedTableModel(data);
        // An ascending sort on column 0 reorders the shown rows to 1, 2, 3 from the stored 2, 3,
        // 1.
        model.extendSelection(true, 0);
        JTable table = new JTable(model);
        JComboBox combo = new JComboBox(new Object[] {"", 2});
        ComboBoxTableRenderer renderer = new ComboBoxTableRenderer(combo, table, 0);

        // The item at list index 1 holds the value 2, and its label must read "2".
        JLabel item = (JLabel) renderer.getListCellRendererComponent(new JList(), 2, 1, false, false);
        assertEquals("2", item.getText());
    }
}
