package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that tells the table UI the state of each cell. Row and column are model indices.
 */
public interface ColumnStateModel extends TableModel {

    /** @return true if the cell has an edit marker */
    boolean hasMarker(int row, int column);

    /** @return true if the edit marker of the cell is shown */
    boolean isMarkerVisible(int row, int column);

    /** @return false if the value of the cell is invalid */
    boolean isCellValid(int row, int column);

    /** @return true if the cell is covered by a cell that spans several cells */
    boolean isSpanned(int row, int column);

    /** @return true if the cell is the merged cell of a span */
    boolean isMerged(int row, int column);

    /** @return true if the cell can be selected */
    boolean isSelectable(int row, int column);
}
