/*
 * Wraps a value so the table can pick the size-variant renderer by the cell's class while it shows
 * the value's text.
 */
package com.nokia.widgets.table;

/**
 * A cell value that is shown in the size variant of the {@link VariantCellRenderer}; the class is the renderer key.
 */
public class VariantCell {

    private final Object value;

    /**
     * @param value the shown value
     */
    public VariantCell(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // A null value gives empty text rather than "null".
        return value == null ? "" : value.toString();
    }
}
