/*
 * Stores only exceptions to the defaults: columns with filtering turned off, columns whose combo
 * box is hidden, and columns with their own renderer. A column absent from a set keeps its
 * default. The set-based setters return the boolean that Set.add or Set.remove gives, which is
 * true only when the set changed.
 */
package com.nokia.widgets.table;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ListCellRenderer;

/**
 * The filter settings of the columns of a table, kept as a client property of the table: whether a column can be
 * filtered, whether its filter combo box shows its button, and the renderer of its filter values.
 * Columns are filterable and show the button unless set otherwise. The setters return true if the value changed.
 */
public class FilterState {

    private final Set<Integer> filteringDisabled = new HashSet<Integer>();
    private final Set<Integer> comboBoxHidden = new HashSet<Integer>();
    private final Map<Integer, ListCellRenderer> renderers = new HashMap<Integer, ListCellRenderer>();

    public boolean setFilteringEnabled(int column, boolean enabled) {
        // E.g. disabling column 3 twice returns true and then false, because the second add finds
        // 3 already present.
        return enabled ? filteringDisabled.remove(column) : filteringDisabled.add(column);
    }

    public boolean isFilteringEnabled(int column) {
        return !filteringDisabled.contains(column);
    }

    public boolean setComboBoxVisible(int column, boolean visible) {
        return visible ? comboBoxHidden.remove(column) : comboBoxHidden.add(column);
    }

    public boolean isComboBoxVisible(int column) {
        return !comboBoxHidden.contains(column);
    }

    public boolean setRenderer(int column, ListCellRenderer renderer) {
        // A null renderer removes the entry; old and new are compared by identity, so setting the
        // same renderer again returns false, as does removing a renderer that was never set.
        ListCellRenderer old = renderer == null ? renderers.remove(column) : renderers.put(column, renderer);
        return old != renderer;
    }

    public ListCellRenderer getRenderer(int column) {
        return renderers.get(column);
    }
}
