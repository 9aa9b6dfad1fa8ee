/*
 * Builds a two-level food tree, attaches a TreeSearch and sets search text directly, then inspects
 * the match list, the expansion of the Fruits path and the order of listener events. Each match
 * carries the node's path and the character offset where the text was found. Matches are counted
 * per occurrence, not per node.
 */
package com.nokia.widgets.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchState;

/**
 * A TreeSearch on a JTree, typed into as a user does: matches, expanded parents, search events, and the search rules.
 */
public class TreeSearchTest {

    private JTree tree;
    private TreeSearch search;
    private TreePath fruits;

    @Before
    public void setUp() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Food");
        DefaultMutableTreeNode fruitNode = new DefaultMutableTreeNode("Fruits");
        fruitNode.add(new DefaultMutableTreeNode("Apple"));
        fruitNode.add(new DefaultMutableTreeNode("Pineapple"));
        DefaultMutableTreeNode vegetables = new DefaultMutableTreeNode("Vegetables");
        vegetables.add(new DefaultMutableTreeNode("Carrot"));
        root.add(fruitNode);
        root.add(vegetables);
        tree = new JTree(root);
        fruits = new TreePath(new Object[] {root, fruitNode});
        search = new TreeSearch(tree);
        // The tests read matches right after setText returns, relying on this zero delay.
        search.setAutoDelay(0);
    }

    @Test
    public void typedTextFindsNodesExpandsParentsAndNotifies() {
        final List<String> events = new ArrayList<String>();
        search.addSearchListener(new SearchListener() {
            public void searchStarted(SearchState state) {
                assertSame(tree, state.getSource());
                events.add("started");
            }

            public void searchStopped(SearchState state) {
                // Matches are read inside searchStopped, so the list must already be complete when
                // that event fires.
                events.add("stopped:" + search.getMatches().size());
            }
        });
        assertFalse(tree.isExpanded(fruits));
        search.setText("apple");

        assertEquals(2, search.getMatches().size());
        assertEquals("Apple", search.getMatches().get(0).getPath().getLastPathComponent().toString());
        // Pineapple is the second match: "apple" starts at index 4 of it.
        assertEquals(4, search.getMatches().get(1).getOffset());
        assertTrue(tree.isExpanded(fruits));
        assertEquals("stopped:2", events.get(events.size() - 1));
        assertEquals("started", events.get(events.size() - 2));
    }

    @Test
    public void searchRules() {
        search.setText("APPLE");
        assertEquals("the case is ignored", 2, search.getMatches().size());

        search.setMaxSearchCount(1);
        search.setText("apple");
        assertEquals("the limit is kept", 1, search.getMatches().size());

        search.setMaxSearchCount(-1);
        search.setText("p");
        // "p" occurs twice in Apple and three times in Pineapple, giving 5; Food, Fruits,
        // Vegetables and Carrot have none.
        assertEquals("-1 means no limit", 5, search.getMatches().size());

        tree.collapsePath(fruits);
        search.setText("xyz");
        assertEquals("no match", 0, search.getMatches().size());
        // With no match nothing is expanded, so the path collapsed just before stays collapsed.
        assertFalse(tree.isExpanded(fruits));

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        root.add(new DefaultMutableTreeNode("Weißkohl"));
        ((DefaultTreeModel) tree.getModel()).reload();
        search.setText("kohl");
        // "kohl" starts at index 4 of Weißkohl, but "Weißkohl".toUpperCase() is "WEISSKOHL", where
        // it would start at 5, so the offset must count characters of the original text.
        assertEquals("the offset is in the node's own text", 4, search.getMatches().get(0).getOffset());
    }
}
