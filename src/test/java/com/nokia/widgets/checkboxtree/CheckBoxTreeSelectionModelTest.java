/*
 * Checks the check toggling rules on a root with two children. Checking one child makes the root
 * partial, and checking the root covers both children. Each child can then be unchecked in turn,
 * until the last uncheck leaves nothing partial.
 */
package com.nokia.widgets.checkboxtree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The check rules behind a click on a check box of a CheckBoxTree (the tree itself stops on its blank strings).
 */
public class CheckBoxTreeSelectionModelTest {

    @Test
    public void aCheckedNodeStandsForItsSubtreeAndItsChildrenCanBeUncheckedOneByOne() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
        DefaultMutableTreeNode b = new DefaultMutableTreeNode("b");
        root.add(a);
        root.add(b);
        DefaultTreeModel model = new DefaultTreeModel(root);
        // Child paths are built on the root path, so they share it as a prefix.
        TreePath rootPath = new TreePath(root);
        TreePath aPath = rootPath.pathByAddingChild(a);
        TreePath bPath = rootPath.pathByAddingChild(b);
        CheckBoxTreeSelectionModel checks = new CheckBoxTreeSelectionModel(true);

        checks.toggle(aPath, model);
        // With only a checked, the root counts as partially selected.
        assertTrue(checks.isPartiallySelected(rootPath));
        checks.toggle(rootPath, model);
        // After the root is checked, b counts as selected through its ancestor when the second
        // argument is true, and the root is no longer partial.
        assertTrue(checks.isPathSelected(bPath, true));
        assertFalse(checks.isPartiallySelected(rootPath));

        // Unchecking a under the checked root keeps b checked and makes the root partial again.
        checks.toggle(aPath, model);
        assertFalse("a is unchecked", checks.isPathSelected(aPath, true));
        assertTrue("b keeps its check", checks.isPathSelected(bPath, true));
        assertTrue(checks.isPartiallySelected(rootPath));
        // Unchecking b, the last checked child, leaves b unselected and the root no longer
        // partial.
        checks.toggle(bPath, model);
        assertFalse(checks.isPathSelected(bPath, true));
        assertFalse(checks.isPartiallySelected(rootPath));
    }
}
