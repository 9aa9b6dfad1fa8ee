package com.nokia.laf;

import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * A table header UI that shows the filter editors of an ExtendedTable; {@link #refresh()} applies changed filter
 * settings of the table to them.
 */
public abstract class ExtendedTableHeaderUI extends BasicTableHeaderUI {

    /**
     * Applies the filter settings of the table to the filter editors of the header.
     */
    public abstract void refresh();
}
