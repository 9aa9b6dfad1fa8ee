package com.nokia.widgets.treetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.nokia.widgets.table.ExtendedTableModel;

/**
 * Sorts the rows of a {@link TreeTableModel} and keeps the tree: the children of each node are sorted among
 * themselves and stay below their parent.
 */
public class SortedTreeTableModel extends ExtendedTableModel {

    private static final long serialVersionUID = 1L;

    private final JTree tree;

    /**
     * @param model the rows of the tree
     * @param tree  the tree that shows them
     */
    public SortedTreeTableModel(TreeTableModel model, JTree tree) {
        super(model);
        this.tree = tree;
    }

    @Override
    protected void sortRows(List<Integer> rows, Comparator<Integer> comparator) {
        Map<TreePath, List<Integer>> children = new HashMap<TreePath, List<Integer>>();
        List<Integer> top = new ArrayList<Integer>();
        for (Integer row : rows) {
            TreePath parent = tree.getPathForRow(row).getParentPath();
            int parentRow = parent == null ? -1 : tree.getRowForPath(parent);
            if (parentRow < 0 || !rows.contains(parentRow)) {
                top.add(row);
            } else {
                List<Integer> siblings = children.get(parent);
                if (siblings == null) {
                    siblings = new ArrayList<Integer>();
                    children.put(parent, siblings);
                }
                siblings.add(row);
            }
        }
        rows.clear();
        addSorted(top, children, comparator, rows);
    }

    private void addSorted(List<Integer> siblings, Map<TreePath, List<Integer>> children,
            Comparator<Integer> comparator, List<Integer> result) {
        Collections.sort(siblings, comparator);
        for (Integer row : siblings) {
            result.add(row);
            List<Integer> below = children.get(tree.getPathForRow(row));
            if (below != null) {
                addSorted(below, children, comparator, result);
            }
        }
    }
}
