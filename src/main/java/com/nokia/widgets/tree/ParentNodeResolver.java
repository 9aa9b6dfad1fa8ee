package com.nokia.widgets.tree;

/**
 * Finds the parent of a tree node, for tree models whose nodes do not know their parent.
 */
public interface ParentNodeResolver {

    /**
     * @param node a tree node
     * @return its parent, or null for the root
     */
    Object resolveParent(Object node);
}
