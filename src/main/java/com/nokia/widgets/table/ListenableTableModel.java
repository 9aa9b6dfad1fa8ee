/*
 * Adds registration of ModelChangeListener and TableChangeListener to a TableModel;
 * ExtendedTableModel calls each one's before method, changes its rows and then calls the after
 * method.
 */
package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that tells its listeners before and after its rows change.
 */
public interface ListenableTableModel extends TableModel {

    void addModelChangeListener(ModelChangeListener listener);

    void removeModelChangeListener(ModelChangeListener listener);

    void addTableChangeListener(TableChangeListener listener);

    void removeTableChangeListener(TableChangeListener listener);
}
