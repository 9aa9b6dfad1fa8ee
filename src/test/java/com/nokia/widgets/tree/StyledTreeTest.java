/*
 * Checks that StyledTree keeps a row's measured width after its node's user object changes, until
 * refreshLayout or refreshTreeLayout is called; either call measures the node again, so the row
 * can grow or shrink.
 */
package com.nokia.widgets.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class StyledTreeTest {

    @Test
    public void refreshMeasuresChangedNodesAgain() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode child = new DefaultMutableTreeNode("a");
        root.add(child);
        StyledTree tree = new StyledTree(root);
        // Row 1 is the child, shown under the root row.
        int width = tree.getRowBounds(1).width;

        child.setUserObject("a much longer name");
        assertEquals(width, tree.getRowBounds(1).width);
        tree.refreshLayout();
        assertTrue(tree.getRowBounds(1).width > width);

        child.setUserObject("a");
        tree.refreshTreeLayout();
        assertEquals(width, tree.getRowBounds(1).width);
    }
}
