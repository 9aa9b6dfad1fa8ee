package com.nokia.widgets.table;

/**
 * Turns a cell value into the text that a search looks at.
 */
public interface StringConverter {

    /**
     * @param value a cell value, may be null
     * @return the text of the value, or null if the cell is not searched
     */
    String convert(Object value);
}
