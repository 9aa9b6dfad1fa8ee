/*
 * Lets TableStateListeners register on a table model so they can save the selection before its
 * rows change and restore it afterwards.
 */
package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that tells its {@link TableStateListener}s before and after its rows change.
 */
public interface StatefulTableModel extends TableModel {

    void addTableStateListener(TableStateListener listener);

    void removeTableStateListener(TableStateListener listener);
}
