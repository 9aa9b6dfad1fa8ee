/*
 * Checks that a double click near the right edge of a header column widens that column to the
 * width of its widest rendered cell. The table is laid out inside a scroll pane with the custom
 * header UI installed. The header is painted once on an offscreen image. The click is then sent
 * directly to every mouse listener of the header rather than going through the event queue.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class TableHeaderUITest {

    @Test
    public void doubleClickOnColumnEdgeFitsColumnToItsWidestCell() {
        JTable table = new JTable(new Object[][] {{"a rather long cell text that needs room"}, {"b"}},
                new Object[] {"Name", "Size"});
        // With auto resize off, the table does not spread width across its columns, so the width
        // set by the header stays as it is for the final assertion.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JTableHeader header = table.getTableHeader();
        header.setUI(new TableHeaderUI());
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setColumnHeaderView(header);
        scrollPane.setSize(400, 200);
        scrollPane.doLayout();
        scrollPane.getColumnHeader().doLayout();
        assertTrue(header.getDefaultRenderer() instanceof TableHeaderRenderers.DefaultRenderer);
        header.paint(new BufferedImage(400, 30, BufferedImage.TYPE_INT_ARGB).createGraphics());

        Component cell = table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
        // The preferred width of the rendered first cell is the target width. The assertion below
        // requires the column to start narrower than that, so the resize can be observed.
        int widest = cell.getPreferredSize().width;
        assertTrue(table.getColumnModel().getColumn(0).getWidth() < widest);

        Rectangle edge = header.getHeaderRect(0);
        // x is one pixel inside the right edge of column 0 and y 5 lies in the header. A click
        // count of 2 makes it a double click with the first button.
        MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, edge.x + edge.width - 1, 5, 2, false,
                MouseEvent.BUTTON1);
        for (MouseListener listener : header.getMouseListeners()) {
            listener.mouseClicked(click);
        }
        // The expected width is the widest cell plus the table's horizontal intercell spacing plus
        // one. For example, a 200 pixel cell with spacing 1 gives 202.
        assertEquals(widest + table.getIntercellSpacing().width + 1, table.getColumnModel().getColumn(0).getWidth());
    }
}
