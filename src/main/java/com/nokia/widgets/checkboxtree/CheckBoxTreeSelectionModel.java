/*
 * Stores checks as tree selection paths in discontiguous mode, where a selected path stands for
 * its whole subtree. toggle drops descendant checks before adding a path. uncheck splits a checked
 * ancestor into checks on the siblings along the way down to the clicked node. isPathSelected with
 * digIn, and isPartiallySelected, read this state for painting.
 */
package com.nokia.widgets.checkboxtree;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The checked nodes of a {@link CheckBoxTree}. A checked node stands for its whole subtree; with partial checking
 * enabled a node above checked nodes shows as partially checked.
 */
public class CheckBoxTreeSelectionModel extends DefaultTreeSelectionModel {

    private static final long serialVersionUID = 1L;

    private final boolean partialEnabled;

    /**
     * @param partialEnabled true to show nodes above checked nodes as partially checked
     */
    public CheckBoxTreeSelectionModel(boolean partialEnabled) {
        this.partialEnabled = partialEnabled;
        setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
    }

    public boolean isPartialEnabled() {
        return partialEnabled;
    }

    /**
     * @param path    a path
     * @param digIn   true to count the path as checked when one of its ancestors is checked
     * @return true if the path is checked
     */
    public boolean isPathSelected(TreePath path, boolean digIn) {
        // With digIn false the loop runs once, on the path itself; with digIn true it climbs to
        // the root, so a/b/c counts as checked when a is.
        for (TreePath p = path; p != null; p = digIn ? p.getParentPath() : null) {
            if (isPathSelected(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if the path is not checked but one of its descendants is
     */
    public boolean isPartiallySelected(TreePath path) {
        if (isPathSelected(path, true)) {
            return false;
        }
        TreePath[] checked = getSelectionPaths();
        if (checked != null) {
            for (TreePath p : checked) {
                if (path.isDescendant(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks the path, replacing the checks of its descendants, or unchecks it when it is checked.
     */
    public void toggle(TreePath path, TreeModel model) {
        // This test ensures uncheck starts either from a checked path or from one under a checked
        // ancestor, so its climb through parents stops before running past the root.
        if (isPathSelected(path, partialEnabled)) {
            uncheck(path, model);
            return;
        }
        TreePath[] checked = getSelectionPaths();
        if (checked != null) {
            for (TreePath p : checked) {
                if (path.isDescendant(p)) {
                    removeSelectionPath(p);
                }
            }
        }
        addSelectionPath(path);
    }

    // unchecks the path; a checked ancestor passes its check on to the other nodes below it
    private void uncheck(TreePath path, TreeModel model) {
        // Example: with a checked and children b, c and d, unchecking a/b removes a and checks a/c
        // and a/d; deeper paths repeat this at each level down to the clicked node, matching
        // siblings by identity.
        if (isPathSelected(path)) {
            removeSelectionPath(path);
            return;
        }
        TreePath parent = path.getParentPath();
        uncheck(parent, model);
        Object node = parent.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) {
            Object child = model.getChild(node, i);
            if (child != path.getLastPathComponent()) {
                addSelectionPath(parent.pathByAddingChild(child));
            }
        }
    }
}
