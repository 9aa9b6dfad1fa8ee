/*
 * Searches every cell of a JTable for the field's text without regard to case and collects the
 * hits as TextMatch objects. search walks the shown rows and columns in view order, turns each
 * into model indices and hands the cell to findIn, which scans its text at every offset. The
 * matches list is shared state: each search clears it, and getMatches hands out that same list, so
 * a caller holding it sees the next search's results. The search action supplied to the superclass
 * runs search(true).
 */
package com.nokia.widgets.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import com.nokia.widgets.text.DelayedSearchField;

/**
 * A search field that finds its text in the cells of a table, ignoring case. The matches are in the order of the
 * shown rows and columns; they hold model rows and columns. At most {@link #maxResults} matches are kept.
 */
public class SearchField extends DelayedSearchField {

    private static final long serialVersionUID = 1L;

    private final JTable table;
    /**
     * Filled in view order; maxResults caps its size, and a negative maxResults means no cap.
     */
    private final List<TextMatch> matches = new ArrayList<TextMatch>();
    /**
     * Null means a cell's text is its value's toString().
     */
    private StringConverter stringConverter;

    /**
     * @param table the table to search
     */
    public SearchField(JTable table) {
        super(table);
        this.table = table;
    }

    public void setStringConverter(StringConverter converter) {
        stringConverter = converter;
    }

    public StringConverter getStringConverter() {
        return stringConverter;
    }

    /**
     * @return the matches of the last search
     */
    public List<TextMatch> getMatches() {
        return matches;
    }

    /**
     * Searches the table for the text of the field.
     *
     * @param notify true to tell the search listeners that the search starts and stops
     */
    public void search(boolean notify) {
        if (notify) {
            notifySearchStarted();
        }
        // Cleared even when the text is empty, so an empty field leaves no matches from an earlier
        // search.
        matches.clear();
        String text = getText();
        if (text != null && text.length() > 0) {
            for (int row = 0; row < table.getRowCount(); row++) {
                // Converting each view index to a model index keeps the matches valid whatever the
                // sorting, filtering or column order of the table.
                int modelRow = table.convertRowIndexToModel(row);
                for (int column = 0; column < table.getColumnCount(); column++) {
                    int modelColumn = table.convertColumnIndexToModel(column);
                    // findIn returns false once the cap is hit; this ends the columns of the row,
                    // and the check below then ends the rows.
                    if (!findIn(modelRow, modelColumn, text)) {
                        break;
                    }
                }
                // Example: with maxResults 3 and a row holding 4 hits, findIn adds 3, refuses the
                // 4th, and the search stops here.
                if (maxResults >= 0 && matches.size() >= maxResults) {
                    break;
                }
            }
        }
        if (notify) {
            notifySearchStopped();
        }
    }

    // adds the matches of one cell; false once the limit is reached
    private boolean findIn(int row, int column, String key) {
        Object value = table.getModel().getValueAt(row, column);
        // With no converter a null value is skipped; with one, the converter decides, and a null
        // from it also skips the cell.
        String cellText = stringConverter != null ? stringConverter.convert(value) : value == null ? null : value.toString();
        if (cellText == null) {
            return true;
        }
        // With an ExtendedTableModel the stored row is passed through that model's
        // convertRowIndexToModel; otherwise it is the row as given.
        int matchRow = table.getModel() instanceof ExtendedTableModel
                ? ((ExtendedTableModel) table.getModel()).convertRowIndexToModel(row) : row;
        // Every offset is tried, so overlapping hits count: the key "aa" in "aaa" gives offsets 0
        // and 1. The bound stops where the key no longer fits.
        for (int offset = 0; offset + key.length() <= cellText.length(); offset++) {
            if (!cellText.regionMatches(true, offset, key, 0, key.length())) {
                continue;
            }
            // Checked before adding, so a maxResults of 0 adds nothing and returns false at the
            // first hit.
            if (maxResults >= 0 && matches.size() >= maxResults) {
                return false;
            }
            // The stored text is the cell's own spelling of the hit: the key "ab" in "xAB" stores
            // "AB" at offset 1.
            matches.add(new TextMatch(matchRow, column, offset, cellText.substring(offset, offset + key.length())));
        }
        return true;
    }

    @Override
    protected ActionListener createSearchAction() {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                search(true);
            }
        };
    }
}
