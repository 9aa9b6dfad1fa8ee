/*
 * Holds one search hit as an immutable value: model row, model column, offset and the matched
 * text.
 */
package com.nokia.widgets.table;

/**
 * A found text in a table cell: the model row and column of the cell, and the offset of the text in it.
 * Matches with the same values are equal.
 */
public class TextMatch {

    private final int row;
    private final int column;
    private final int offset;
    private final String text;

    /**
     * @param row    the model row
     * @param column the model column
     * @param offset the offset of the text in the text of the cell
     * @param text   the found text
     */
    public TextMatch(int row, int column, int offset, String text) {
        this.row = row;
        this.column = column;
        this.offset = offset;
        this.text = text;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getOffset() {
        return offset;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TextMatch)) {
            return false;
        }
        TextMatch other = (TextMatch) obj;
        // Text is compared null-safe, so two matches with null text are equal.
        return row == other.row && column == other.column && offset == other.offset
                && (text == null ? other.text == null : text.equals(other.text));
    }

    @Override
    public int hashCode() {
        // The text is left out of the hash, yet equal matches still get equal hashes. Example: row
        // 2, column 3, offset 5 gives (2*31+3)*31+5 = 2020.
        return (row * 31 + column) * 31 + offset;
    }
}
