/*
 * Lets callers register and unregister ModelListeners on a Swing table model, to be told around
 * changes of its rows.
 */
package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that tells its {@link ModelListener}s before and after its rows change.
 */
public interface ObservableTableModel extends TableModel {

    void addModelListener(ModelListener listener);

    void removeModelListener(ModelListener listener);
}
