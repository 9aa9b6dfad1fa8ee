/*
 * A header popup with two items: one clears the filter editor of the column the menu was opened
 * on, the other clears all editors. show works out that model column and enables each item
 * according to the editors that the header's UI reports. The column field then carries the column
 * from show to the item's action. A header whose UI is not a TableHeaderUI has no editors, so both
 * items are disabled.
 */
package com.nokia.laf.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

import com.nokia.laf.TableHeaderUI;
import com.nokia.widgets.util.Messages;

/**
 * The popup menu of a table header with filter editors: it clears the filter of the column it was opened on, or all
 * filters.
 */
public class FilterPopupMenu extends JPopupMenu implements UIResource {

    private static final long serialVersionUID = 1L;

    private final JTableHeader header;
    private final JMenuItem clearColumn;
    private final JMenuItem clearAll;
    /**
     * Model column index from the last show, or -1 when no column was under the point or the
     * header has no table.
     */
    private int column = -1;

    public FilterPopupMenu(JTableHeader header) {
        this.header = header;
        clearColumn = add(Messages.getString("FilterPopupMenu.clearFilter"));
        clearColumn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reads column when the item is clicked, so it acts on the column of the most
                // recent show; a missing editor, as for -1, means nothing is cleared.
                TableComboBox editor = getEditors(FilterPopupMenu.this.header).get(column);
                if (editor != null) {
                    editor.clearEditor();
                }
            }
        });
        clearAll = add(Messages.getString("FilterPopupMenu.clearAllFilters"));
        clearAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearFilters(FilterPopupMenu.this.header);
            }
        });
    }

    /**
     * Remembers the model column under the point before showing the menu.
     */
    @Override
    public void show(Component invoker, int x, int y) {
        // x and y are used as header coordinates, so the invoker is expected to be the header.
        // Example: with columns moved so that view column 0 shows model column 2, a click there
        // gives column 2.
        int viewColumn = header.columnAtPoint(new java.awt.Point(x, y));
        column = viewColumn < 0 || header.getTable() == null ? -1
                : header.getTable().convertColumnIndexToModel(viewColumn);
        clearColumn.setEnabled(getEditors(header).containsKey(column));
        clearAll.setEnabled(!getEditors(header).isEmpty());
        super.show(invoker, x, y);
    }

    /**
     * Removes the items and their listeners.
     */
    public void dispose() {
        setVisible(false);
        for (ActionListener l : clearColumn.getActionListeners()) {
            clearColumn.removeActionListener(l);
        }
        for (ActionListener l : clearAll.getActionListeners()) {
            clearAll.removeActionListener(l);
        }
        removeAll();
    }

    /**
     * Clears the filter editors of the header.
     */
    static void clearFilters(JTableHeader header) {
        for (TableComboBox editor : getEditors(header).values()) {
            editor.clearEditor();
        }
    }

    private static java.util.Map<Integer, TableComboBox> getEditors(JTableHeader header) {
        if (header.getUI() instanceof TableHeaderUI) {
            return ((TableHeaderUI) header.getUI()).getColumnEditors();
        }
        return java.util.Collections.emptyMap();
    }
}
