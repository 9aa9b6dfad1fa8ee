package com.nokia.widgets.treetable;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the nodes of the tree column of a {@link TreeTable} in the font and colours of the table; the row
 * background comes from the table.
 */
public class TreeNodeRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    private final TreeTable treeTable;

    public TreeNodeRenderer(TreeTable treeTable) {
        this.treeTable = treeTable;
        setBackgroundNonSelectionColor(null);
        setBorderSelectionColor(null);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        setFont(treeTable.getFont());
        setBackgroundSelectionColor(treeTable.getSelectionBackground());
        setForeground(selected ? treeTable.getSelectionForeground() : treeTable.getForeground());
        return this;
    }
}
