/*
 * Answers yes/no questions about a component's state without keeping any state of its own beyond
 * constant keys. Most predicates read a client property under a fixed string key and go through
 * isSet, so only a stored Boolean.TRUE counts. The remaining checks read orientation, registered
 * listeners, header renderers, the live mouse position or the table's row sorter. The mouse-based
 * checks share mousePosition, so each gets no position, and answers false, when there is no
 * display or the component is not on screen.
 */
package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

/**
 * Predicates over the state of a component. Orientation, rollover, sorting and
 * listeners are read from the component itself; the styles that the widgets
 * switch on are read from client properties.
 */
public final class ComponentStates {

    /**
     * Keys of the client properties the predicates test; a value such as the string "true" stored
     * under them does not count as set.
     */
    private static final String READ_ONLY_KEY = "readOnly";
    private static final String INACTIVE_KEY = "inactive";
    private static final String COMPACT_KEY = "compact";
    private static final String ALTERNATE_SIZE_KEY = "alternateSize";
    private static final String BORDERLESS_KEY = "borderless";
    private static final String FLAT_KEY = "flat";
    private static final String STRIPED_KEY = "striped";
    private static final String HIDE_SIDE_LINES_KEY = "hideSideLines";
    private static final String DISABLED_KEY = "disabled";
    private static final String LOCKED_KEY = "locked";
    private static final String RESTRICTED_KEY = "restricted";
    private static final String INDICATOR_KEY = "indicator";
    private static final String DROP_BUTTON_KEY = "dropButton";
    private static final String TRAILING_BUTTON_KEY = "trailingButton";
    private static final String FILTERED_KEYMAP_KEY = "filteredKeymap";
    private static final String NO_FOCUS_KEY = "excludedFromFocus";

    private ComponentStates() {
    }

    /**
     * Non-JComponents, a missing property, Boolean.FALSE and any non-Boolean value all give false.
     */
    private static boolean isSet(Component c, String key) {
        return c instanceof JComponent && Boolean.TRUE.equals(((JComponent) c).getClientProperty(key));
    }

    public static boolean isReadOnly(Component c) {
        return isSet(c, READ_ONLY_KEY);
    }

    public static boolean isInactive(AbstractButton button) {
        return isSet(button, INACTIVE_KEY);
    }

    public static boolean isCompact(Component c) {
        return isSet(c, COMPACT_KEY);
    }

    public static boolean isAlternateSize(Component c) {
        return isSet(c, ALTERNATE_SIZE_KEY);
    }

    public static boolean isBorderless(JComponent c) {
        return isSet(c, BORDERLESS_KEY);
    }

    /**
     * A component needs both a non-null border and no borderless flag; a flagged component with a
     * border still gives false.
     */
    public static boolean hasBorder(JComponent c) {
        return c.getBorder() != null && !isBorderless(c);
    }

    public static boolean isFlat(JTable table) {
        return isSet(table, FLAT_KEY);
    }

    public static boolean isStripeMode(JTable table) {
        return isSet(table, STRIPED_KEY);
    }

    /**
     * A negative row gives false even in stripe mode, so passing -1 never paints a stripe.
     */
    public static boolean isStriped(JTable table, int row) {
        return row >= 0 && isStripeMode(table);
    }

    public static boolean hidesSideLines(JTable table) {
        return isSet(table, HIDE_SIDE_LINES_KEY);
    }

    /**
     * Either a disabled table or the flag is enough.
     */
    public static boolean isDisabled(JTable table) {
        return !table.isEnabled() || isSet(table, DISABLED_KEY);
    }

    public static boolean isLocked(JComboBox<?> comboBox) {
        return isSet(comboBox, LOCKED_KEY);
    }

    public static boolean isRestricted(JSlider slider) {
        return isSet(slider, RESTRICTED_KEY);
    }

    public static boolean hasIndicator(JComboBox<?> comboBox) {
        return isSet(comboBox, INDICATOR_KEY);
    }

    /**
     * Unlike isSet this defaults to true: an absent property or any value except Boolean.FALSE
     * keeps the drop button, and only an explicit FALSE removes it.
     */
    public static boolean hasDropButton(JComboBox<?> comboBox) {
        return !Boolean.FALSE.equals(comboBox.getClientProperty(DROP_BUTTON_KEY));
    }

    public static boolean hasTrailingButton(JTextComponent text) {
        return isSet(text, TRAILING_BUTTON_KEY);
    }

    public static boolean usesFilteredKeymap(JTextComponent text) {
        return isSet(text, FILTERED_KEYMAP_KEY);
    }

    public static boolean isExcludedFromFocus(JComponent c) {
        return isSet(c, NO_FOCUS_KEY);
    }

    /** Whether the header renderer of the view column holds a check box. */
    public static boolean isCheckBoxColumn(JTableHeader header, int column) {
        TableColumnModel columns = header.getColumnModel();
        // Out-of-range columns answer false instead of letting getColumn throw.
        if (column < 0 || column >= columns.getColumnCount()) {
            return false;
        }
        // The column's own header renderer wins; the header's default renderer is the fallback.
        TableCellRenderer renderer = columns.getColumn(column).getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        // Only renderers that are Containers are searched, and only their direct children; any
        // AbstractButton counts, not just a check box.
        if (renderer instanceof Container) {
            for (Component child : ((Container) renderer).getComponents()) {
                if (child instanceof AbstractButton) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isRightToLeft(Component c) {
        return !c.getComponentOrientation().isLeftToRight();
    }

    public static boolean isLeftToRight(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }

    public static boolean hasListener(Component c, Class<? extends EventListener> type, EventListener listener) {
        // contains compares with equals against every listener of that type registered on the
        // component.
        List<EventListener> listeners = Arrays.<EventListener>asList(c.getListeners(type));
        return listeners.contains(listener);
    }

    /** The mouse position over the component, or null when the mouse is elsewhere. */
    private static Point mousePosition(JComponent c) {
        // In a headless environment getMousePosition throws HeadlessException, so this check must
        // come first; a component not showing has no position either.
        if (GraphicsEnvironment.isHeadless() || !c.isShowing()) {
            return null;
        }
        // Passing true keeps the position when the mouse is over a child component.
        return c.getMousePosition(true);
    }

    public static boolean isHovered(JComponent c) {
        return mousePosition(c) != null;
    }

    public static boolean isRolloverRow(JTable table, int row) {
        Point p = mousePosition(table);
        // rowAtPoint answers -1 when the mouse is below the last row, so the row >= 0 check stops
        // -1 from matching.
        return p != null && row >= 0 && table.rowAtPoint(p) == row;
    }

    public static boolean isRolloverCell(JTable table, int row, int column) {
        Point p = mousePosition(table);
        return p != null && row >= 0 && table.rowAtPoint(p) == row && table.columnAtPoint(p) == column;
    }

    public static boolean isColumnRollover(JTableHeader header, int column) {
        Point p = mousePosition(header);
        // columnAtPoint answers -1 past the last column, which the column >= 0 check keeps from
        // matching.
        return p != null && column >= 0 && header.columnAtPoint(p) == column;
    }

    /** The sort order of the given view column. */
    public static Object getColumnState(JTableHeader header, int column) {
        JTable table = header.getTable();
        // A header with no table, or a table with no sorter, falls through to UNSORTED.
        RowSorter<?> sorter = table == null ? null : table.getRowSorter();
        if (sorter != null && column >= 0 && column < table.getColumnCount()) {
            // Sort keys hold model indices, so the view column is converted first; after the
            // model's column 0 is dragged to view position 2, asking for column 2 looks up model
            // column 0.
            int modelColumn = table.convertColumnIndexToModel(column);
            // The first key naming the column decides; its order is returned as is.
            for (RowSorter.SortKey key : sorter.getSortKeys()) {
                if (key.getColumn() == modelColumn) {
                    return key.getSortOrder();
                }
            }
        }
        // Also reached when the column is out of range or has no sort key.
        return SortOrder.UNSORTED;
    }
}
