package com.nokia.widgets.tree;

import javax.swing.tree.TreePath;

/**
 * A found text in a tree node: the path of the node, the text and its offset in the text of the node.
 * Matches with the same values are equal.
 */
public class SearchMatch {

    private final TreePath path;
    private final String text;
    private final int offset;

    public SearchMatch(TreePath path, String text, int offset) {
        this.path = path;
        this.text = text;
        this.offset = offset;
    }

    public TreePath getPath() {
        return path;
    }

    public String getText() {
        return text;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        SearchMatch other = (SearchMatch) obj;
        return offset == other.offset && (path == null ? other.path == null : path.equals(other.path))
                && (text == null ? other.text == null : text.equals(other.text));
    }

    @Override
    public int hashCode() {
        return (path == null ? 0 : path.hashCode()) * 31 + offset;
    }
}
