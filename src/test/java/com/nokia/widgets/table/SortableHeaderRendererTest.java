/*
 * Tests that the sortable header renderer reads the sort state and the mnemonic from an
 * ExtendedTableModel. It translates view columns to model columns first, so the checks hold after
 * a column is moved. It also checks that a column of icons shows as not sortable.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SortableHeaderRendererTest {

    @Test
    public void headerShowsTheSortArrowAndMnemonicOfTheModel() {
        ExtendedTableModel model = new ExtendedTableModel(new DefaultTableModel(
                new Object[][] {{"b", 2}, {"a", 1}}, new Object[] {"Name", "&Size"}));
        JTable table = new JTable(model);
        // After the move, the Size column (model column 1) is shown at view column 0, so the
        // renderer has to map the column index it is given.
        table.moveColumn(1, 0);
        SortableHeaderRenderer renderer = new SortableHeaderRenderer();

        // Row -1 means a header cell. An icon of width 0 means no sort arrow, and "&Size" gives
        // the mnemonic S at index 0.
        renderer.getTableCellRendererComponent(table, "Size", false, false, -1, 0);
        assertEquals("no sort arrow", 0, renderer.getIcon().getIconWidth());
        assertEquals('S', renderer.getMnemonic());
        assertEquals(0, renderer.getDisplayedMnemonicIndex());

        // Sorting on model column 1 must put the arrow on view column 0, where Size now sits, and
        // not on Name at view column 1.
        model.extendSelection(true, 1);
        renderer.getTableCellRendererComponent(table, "Size", false, false, -1, 0);
        assertTrue("sort arrow of the moved column", renderer.getIcon().getIconWidth() > 0);
        renderer.getTableCellRendererComponent(table, "Name", false, false, -1, 1);
        assertEquals(0, renderer.getIcon().getIconWidth());

        // A column whose class is Icon must make the renderer show itself as disabled.
        DefaultTableModel icons = new DefaultTableModel(new Object[][] {{null}}, new Object[] {"Icon"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return Icon.class;
            }
        };
        renderer.getTableCellRendererComponent(new JTable(new ExtendedTableModel(icons)), "Icon", false, false, -1, 0);
        assertFalse("icons cannot be sorted", renderer.isEnabled());
    }
}
