/*
 * Lets a table model mark single cells as disabled while it stays a plain TableModel.
 */
package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that paints some cells as disabled.
 */
public interface CellEnablementModel extends TableModel {

    boolean isCellDisabled(int row, int column);
}
