/*
 * Header renderer that, when built for a group title row, switches the inherited
 * SortableHeaderRenderer into its group header mode; otherwise it acts as its superclass.
 */
package com.nokia.widgets.table;

/**
 * Renders the header cells of a group title row.
 */
public class GroupCellRenderer extends SortableHeaderRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * @param groupHeader true to paint the cells as group titles: bold or in the group font, not pressable
     */
    public GroupCellRenderer(boolean groupHeader) {
        if (groupHeader) {
            setGroupHeaderRenderer();
        }
    }
}
