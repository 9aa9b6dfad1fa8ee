/*
 * Builds preconfigured PTextField instances; createIntegerField pairs a field with an
 * IntegerDocument.
 */
package com.nokia.widgets.text;

/**
 * Creates text fields for typed values.
 */
public final class FieldFactory {

    private FieldFactory() {
    }

    /**
     * Creates a field that takes whole numbers between the minimum and the
     * maximum, as wide as the longer of the two.
     *
     * @param minimum the lowest value
     * @param maximum the highest value
     * @return the field
     */
    public static PTextField createIntegerField(int minimum, int maximum) {
        PTextField field = new PTextField();
        field.setDocument(new IntegerDocument(minimum, maximum));
        // Counts the sign too: minimum -100 and maximum 50 give max(4, 2) = 4 columns.
        field.setColumns(Math.max(String.valueOf(minimum).length(), String.valueOf(maximum).length()));
        return field;
    }
}
