package com.nokia.widgets.treetable;

import javax.swing.tree.TreePath;

import com.nokia.widgets.tree.SearchMatch;

/**
 * A found text in a cell of a {@link TreeTable}: a {@link SearchMatch} in the node of the path, in a model column.
 */
public class CellDecoration extends SearchMatch {

    private final int column;

    /**
     * @param path   the path of the node of the row
     * @param text   the found text
     * @param column the model column
     * @param start  the offset of the text in the cell text
     */
    public CellDecoration(TreePath path, String text, int column, int start) {
        super(path, text, start);
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && column == ((CellDecoration) obj).column;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + column;
    }
}
