package com.nokia.widgets.treetable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;

/**
 * The editor of the tree column of a {@link TreeTable}. Mouse events on the column go to the tree, so that its
 * handles expand and collapse nodes. While the editor is editable, a double click or a key edits the text of the
 * node, placed after its icon.
 */
public class TreeCellEditor extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 1L;

    private final JTree tree;
    private final TreeTable treeTable;
    private final JTextField textField = new JTextField();
    private boolean editable;

    public TreeCellEditor(JTree tree, TreeTable treeTable) {
        this.tree = tree;
        this.treeTable = treeTable;
        textField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public boolean isCellEditable(EventObject event) {
        if (event instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) event;
            int column = treeTable.columnAtPoint(me.getPoint());
            Rectangle cell = treeTable.getCellRect(0, column, true);
            int treeRow = treeTable.toViewRow(treeTable.rowAtPoint(me.getPoint()));
            Rectangle rowBounds = tree.getRowBounds(treeRow);
            int y = rowBounds == null ? me.getY() : rowBounds.y + rowBounds.height / 2;
            tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(), me.getX() - cell.x,
                    y, me.getClickCount(), me.isPopupTrigger()));
            return editable && me.getClickCount() >= 2;
        }
        return editable;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        int treeRow = treeTable.toViewRow(row);
        textField.setText(tree.convertValueToText(value, true, tree.isExpanded(treeRow), false, treeRow, false));
        Rectangle bounds = tree.getRowBounds(treeRow);
        int indent = bounds == null ? 0 : bounds.x;
        textField.setBorder(BorderFactory.createEmptyBorder(0, indent + 18, 0, 0));
        return textField;
    }

    @Override
    public Object getCellEditorValue() {
        return textField.getText();
    }
}
