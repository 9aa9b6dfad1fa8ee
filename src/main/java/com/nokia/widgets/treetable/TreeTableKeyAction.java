package com.nokia.widgets.treetable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

/**
 * Expands the node of the selected row of a {@link TreeTable}, or collapses it when it is expanded.
 */
public class TreeTableKeyAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final TreeTable treeTable;

    public TreeTableKeyAction(TreeTable treeTable) {
        this.treeTable = treeTable;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int row = treeTable.getSelectedRow();
        TreePath path = treeTable.getTree().getPathForRow(treeTable.toViewRow(row));
        if (path == null) {
            return;
        }
        if (treeTable.getTree().isExpanded(path)) {
            treeTable.getTree().collapsePath(path);
        } else {
            treeTable.getTree().expandPath(path);
        }
        treeTable.getSelectionModel().setSelectionInterval(row, row);
    }
}
