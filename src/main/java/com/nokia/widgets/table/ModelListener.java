/*
 * Callbacks around a change of rows: onModelChanging comes before the change and onModelChanged
 * after it.
 */
package com.nokia.widgets.table;

import java.util.EventListener;

/**
 * Told by an {@link ObservableTableModel} before and after its rows change.
 */
public interface ModelListener extends EventListener {

    void onModelChanging(ModelEvent event);

    void onModelChanged(ModelEvent event);
}
