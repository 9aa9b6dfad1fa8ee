/*
 * Pair of callbacks around a change of rows: modelChanging comes before the rows change and
 * modelChanged after.
 */
package com.nokia.widgets.table;

import java.util.EventListener;

/**
 * Told by a {@link ListenableTableModel} before and after its rows change.
 */
public interface ModelChangeListener extends EventListener {

    void modelChanging(ModelEvent event);

    void modelChanged(ModelEvent event);
}
