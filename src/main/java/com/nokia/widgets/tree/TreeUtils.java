package com.nokia.widgets.tree;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Makes a tree measure its nodes again, e.g. after their texts or fonts changed without a model event.
 */
public final class TreeUtils {

    private TreeUtils() {
    }

    /**
     * Measures all nodes of the tree again.
     */
    public static void refreshTreeLayout(JTree tree) {
        if (tree.getUI() instanceof BasicTreeUI) {
            BasicTreeUI ui = (BasicTreeUI) tree.getUI();
            // setting the indent drops the cached node sizes
            ui.setLeftChildIndent(ui.getLeftChildIndent());
        }
        tree.revalidate();
        tree.repaint();
    }

    /**
     * Measures the node of the path again, and with recursive its loaded descendants. Trees whose model is no
     * DefaultTreeModel of TreeNodes measure all nodes again.
     */
    public static void refreshPath(JTree tree, TreePath path, boolean recursive) {
        if (!(tree.getModel() instanceof DefaultTreeModel) || !(path.getLastPathComponent() instanceof TreeNode)) {
            refreshTreeLayout(tree);
            return;
        }
        TreeNode node = (TreeNode) path.getLastPathComponent();
        ((DefaultTreeModel) tree.getModel()).nodeChanged(node);
        if (recursive) {
            for (int i = 0; i < node.getChildCount(); i++) {
                refreshPath(tree, path.pathByAddingChild(node.getChildAt(i)), true);
            }
        }
    }
}
