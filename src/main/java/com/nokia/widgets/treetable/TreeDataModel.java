package com.nokia.widgets.treetable;

import javax.swing.tree.TreeModel;

/**
 * The data of a {@link TreeTable}: a tree model whose nodes have a value in each column. The column class of the
 * tree column is <code>TreeDataModel.class</code>.
 */
public interface TreeDataModel extends TreeModel {

    int getColumnCount();

    String getColumnName(int column);

    Class<?> getColumnClass(int column);

    Object getValueAt(Object node, int column);

    boolean isCellEditable(Object node, int column);

    void setValueAt(Object value, Object node, int column);
}
