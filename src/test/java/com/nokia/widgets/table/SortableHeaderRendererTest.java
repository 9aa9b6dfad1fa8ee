/*
 * Checks SortableHeaderRenderer on tables backed by ExtendedTableModel. It covers the mnemonic
 * taken from an ampersand in the column name, a sort arrow that follows the model column after a
 * column move, Icon values as headers, and disabled headers for Icon-typed columns.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SortableHeaderRendererTest {

    @Test
    public void headerShowsTheSortArrowAndMnemonicOfTheModel() {
        ExtendedTableModel model = new ExtendedTableModel(new DefaultTableModel(
                new Object[][] {{"b", 2}, {"a", 1}}, new Object[] {"Name", "&Size"}));
        JTable table = new JTable(model);
        // After the move, "&Size" is shown at view column 0, so the renderer has to map view
        // column 0 to model column 1.
        table.moveColumn(1, 0);
        SortableHeaderRenderer renderer = new SortableHeaderRenderer();

        // Row -1 is passed as for a header cell. Before any sort, the arrow icon has zero width.
        renderer.getTableCellRendererComponent(table, "Size", false, false, -1, 0);
        assertEquals("no sort arrow", 0, renderer.getIcon().getIconWidth());
        // The mnemonic 'S' at index 0 comes from the model name "&Size", even though the rendered
        // value is plain "Size".
        assertEquals('S', renderer.getMnemonic());
        assertEquals(0, renderer.getDisplayedMnemonicIndex());

        // Sorting model column 1 puts the arrow on view column 0, while "Name" at view column 1
        // gets none.
        model.extendSelection(true, 1);
        renderer.getTableCellRendererComponent(table, "Size", false, false, -1, 0);
        assertTrue("sort arrow of the moved column", renderer.getIcon().getIconWidth() > 0);
        renderer.getTableCellRendererComponent(table, "Name", false, false, -1, 1);
        assertEquals(0, renderer.getIcon().getIconWidth());

        Icon custom = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
        // An Icon value is shown as the icon itself, with no text and no rollover badge. Rendering
        // "Name" afterwards replaces that icon.
        renderer.getTableCellRendererComponent(table, custom, false, false, -1, 1);
        assertSame(custom, renderer.getIcon());
        assertNull("no text of the column before", renderer.getText());
        assertNull("no sort badge on rollover", renderer.getRolloverIcon());
        renderer.getTableCellRendererComponent(table, "Name", false, false, -1, 1);
        assertNotSame("no icon of the column before", custom, renderer.getIcon());

        // This model reports Icon as the class of every column, so its header renders disabled.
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
