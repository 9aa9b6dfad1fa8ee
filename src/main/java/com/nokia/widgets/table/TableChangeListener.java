/*
 * A listener pair called around a change of a model's rows: beforeChange first, afterChange once
 * the rows are new.
 */
package com.nokia.widgets.table;

import java.util.EventListener;

/**
 * Told by a {@link ListenableTableModel} before and after its rows change.
 */
public interface TableChangeListener extends EventListener {

    void beforeChange(TableChangeEvent event);

    void afterChange(TableChangeEvent event);
}
