/*
 * Lets a renderer ask a table model whether a cell shows an up or a down sort mark, given model
 * indices.
 */
package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that shows a sort icon in cells. Row and column are model indices.
 */
public interface SortableModel extends TableModel {

    boolean isSortedUp(int row, int column);

    boolean isSortedDown(int row, int column);
}
