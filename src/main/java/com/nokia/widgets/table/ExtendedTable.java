package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.nokia.laf.ExtendedTableHeaderUI;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.PropertyUtil;

/**
 * An extended JTable, providing extra features as compared to a standard JTable.
 */
public class ExtendedTable extends JTable {

    /** The offset of the tooltip from the pointer, so it does not cover the cell in full. */
    public static final int TOOLTIP_Y_OFFSET = 20;

    /**
     * The cell (row as x, column as y) for which the tooltip location was last moved.
     */
    private Point hoveredCell = new Point(-1, -1);
    /** When non-zero, the loops of the pack methods run their first pass without checking their bound. */
    public static int toggleFlag;
    public static final int NO_INDEX = -2;
    /**
     * Saves if packColumnsAndRows/packHeaders have already been called.
     */
    private boolean widthsPacked = false;

    private static final String[] lookupStrings;
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // the first character is always decoded, the rest while characters remain
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 69;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 120;
                        break;
                    default:
                        key = 85;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }


    /**
     * @see javax.swing.JTable#JTable()
     */
    public ExtendedTable() {
        super();
    }


    /**
     * @see javax.swing.JTable#JTable(javax.swing.table.TableModel)
     */
    public ExtendedTable(TableModel model) {
        super(model);
    }


    /**
     * @see javax.swing.JTable#JTable(javax.swing.table.TableModel, javax.swing.table.TableColumnModel)
     */
    public ExtendedTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
    }


    /**
     * @see javax.swing.JTable#JTable(int, int)
     */
    public ExtendedTable(int numRows, int numColumns) {
        super(numRows, numColumns);
    }


    /**
     * @see javax.swing.JTable#JTable(java.util.Vector, java.util.Vector)
     */
    public ExtendedTable(Vector<? extends Vector> rowData, Vector<?> columnNames) {
        super(rowData, columnNames);
    }


    /**
     * @see javax.swing.JTable#JTable(Object[][], Object[])
     */
    public ExtendedTable(Object rowData[][], Object columnNames[]) {
        super(rowData, columnNames);
    }


    /**
     * @see javax.swing.JTable#JTable(javax.swing.table.TableModel, javax.swing.table.TableColumnModel, javax.swing.ListSelectionModel)
     */
    public ExtendedTable(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
        super(model, columnModel, selectionModel);
    }


    /**
     * Converts a row to a model row. Negative values are returned unchanged.
     *
     * @param modelRow the row.
     * @return the model row.
     */
    public int toModelRow(final int modelRow) {
        if (modelRow < 0) return modelRow;
        final int actualModelRow = getModel() instanceof ExtendedTableModel ? ((ExtendedTableModel) getModel()).convertRowIndexToView(modelRow) : modelRow;
        return actualModelRow;
    }

    /**
     * Converts row to view row.
     *
     * @param row the row.
     * @return the view row.
     */
    public int toViewRow(final int row) {
        // if negative value, return it back.
        if (row < 0) return row;
        final int actualViewRow = getModel() instanceof ExtendedTableModel ? ((ExtendedTableModel) getModel()).convertRowIndexToModel(row) : row;
        return actualViewRow;
    }


    /**
     * Set the background color of the table with alternate intensities.
     *
     * @param alternate true to switch alternate background painting, false to switch it off.
     */
    public void setAlternate(boolean alternate) {
        putClientProperty(lookupStrings[6], alternate);
    }


    /**
     * Sets a client property flag while the layout is performed.
     *
     * @see JTable#doLayout()
     */
    @Override
    public void doLayout() {
        putClientProperty(lookupStrings[1], true);
        super.doLayout();
        putClientProperty(lookupStrings[2], false);
    }


    /**
     * Return the boundary rectangle in table coordinates for a certain cell, shifted by the left inset. The cell of the last column is one pixel wider when
     * the table is inside a viewport.
     *
     * @param row             the row index
     * @param column          the column index
     * @param includeSpacing  if true, includes the spacing between table cells in the rectangle
     * @return the rectangle containing the cell
     * @see JTable#getCellRect
     */
    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle r = super.getCellRect(row, column, includeSpacing);
        r.x += getInsets().left;
        if (column == getColumnCount() - 1 && getParent() instanceof JViewport) {
            r.width++;
        }
        return r;
    }


    /**
     * Returns the width, reduced by the left and right insets when the corresponding client property is set.
     *
     * @return the <code>ExtendedTable</code>'s width.
     */
    @Override
    public int getWidth() {
        int width = super.getWidth();
        if (PropertyUtil.isPropertySet(this, lookupStrings[10])) {
            Insets i = getInsets();
            width -= i.left + i.right;
        }
        return width;
    }

    /**
     * Returns if a table shall be filterable. If the property is not set, the table is filterable.
     *
     * @return Whether the table is filterable.
     */
    public boolean isFilterable() {
        if (getClientProperty(lookupStrings[17]) == null) return true;
        return Boolean.TRUE.equals(getClientProperty(lookupStrings[18]));
    }

    /**
     * Activates or deactivates the simple filtering feature for this table.
     *
     * @param enabled Set to true if simple filtering shall be enabled.
     */
    public void setSimpleFilteringEnabled(boolean enabled) {
        putClientProperty(lookupStrings[15], enabled);
    }

    /**
     * Returns if the auto filter of the table is hidden.
     *
     * @return Whether the auto filter of the table is hidden.
     */
    public boolean isAutoFilterHidden() {
        return Boolean.TRUE.equals(getClientProperty(lookupStrings[21]));
    }

    /**
     * Sets the filtering enabled property for a column.
     *
     * @param columnIndex view index of column.
     * @param filteringEnabled new value of filteringEnabled property.
     */
    public void setFilteringEnabled(final int columnIndex, final boolean filteringEnabled) {
        FilterState filterModel = getFilterModel();
        if (filterModel.setFilteringEnabled(columnIndex, filteringEnabled))
            firePropertyChange(lookupStrings[27], null, filterModel);
    }

    /**
     * Sets whether the filter combobox of a given column is visible.
     *
     * @param columnIndex view index of column.
     * @param state       new state.
     * @see #setFilteringEnabled(int,boolean)
     */
    public void setFilterComboBoxVisible(final int columnIndex, final boolean state) {
        FilterState filterModel = getFilterModel();
        if (filterModel.setComboBoxVisible(columnIndex, state))
            firePropertyChange(lookupStrings[23], null, filterModel);
    }


    /**
     * Sets the simple filter renderer for a column.
     *
     * @param columnIndex view index of column.
     * @param renderer the simple filter renderer.
     */
    public void setSimpleFilterRenderer(final int columnIndex, final ListCellRenderer renderer) {
        FilterState filterModel = getFilterModel();
        if (filterModel.setRenderer(columnIndex, renderer))
            firePropertyChange(lookupStrings[13], null, filterModel);
    }

    /**
     * Sets a title text which is displayed on top of one or more columns, the so called Header Group.
     *
     * @param colIndex Specifies the column for which the group title shall be set.
     * @param title    The header group's title text.
     */
    public void setHeaderGroupTitle(int colIndex, Object title) {
        @SuppressWarnings({"unchecked"})
        Map<Integer, Object> map = (Map<Integer, Object>) getClientProperty(lookupStrings[20]);
        if (map == null) {
            map = new TreeMap<Integer, Object>();
            putClientProperty(lookupStrings[19], map);
        }
        map.put(colIndex, title);
        if (getTableHeader() != null) {
            getTableHeader().revalidate();
            getTableHeader().repaint();
        }
    }

    /**
     * Sets the font for the header group title.
     *
     * @param font the font of the header group title.
     */
    public void setHeaderGroupFont(Font font) {
        putClientProperty(lookupStrings[9], font);
    }

    /**
     * Clears the header group title for a particular column.
     *
     * @param colIndex Specifies the column for which the group title shall be cleared.
     */
    public void removeHeaderGroupTitle(int colIndex) {
        @SuppressWarnings({"unchecked"})
        Map<Integer, Object> map = (Map<Integer, Object>) getClientProperty(lookupStrings[8]);
        if (map != null) {
            if (map.remove(colIndex) != null && getTableHeader() != null) {
                getTableHeader().revalidate();
                getTableHeader().repaint();
            }
        }
    }

    /**
     * Clears all header group titles.
     */
    public void clearHeaderGroupTitles() {
        if (getClientProperty(lookupStrings[12]) != null) {
            putClientProperty(lookupStrings[11], null);
            if (getTableHeader() != null) {
                getTableHeader().revalidate();
                getTableHeader().repaint();
            }
        }
    }

    /**
     * Sets the ReadOnly style for the table.
     *
     * @param readOnly Whether the table shall be painted in ReadOnly style.
     */
    public void setReadOnly(boolean readOnly) {
        putClientProperty(lookupStrings[0], readOnly);
    }

    /**
     * Return whether the row selection is locked or not.
     *
     * @return true if row selection is locked.
     */
    public boolean isSelectionLocked() {
        return PropertyUtil.isPropertySet(this, lookupStrings[4]);
    }

    /**
     * Sets the text used to indicate an empty table.
     *
     * @param text the text indicating an empty table/subtable.
     */
    public void setEmptyText(Object text) {
        putClientProperty(lookupStrings[22], text);
    }

    /**
     * Returns the simple filter renderer for this table.
     *
     * @return The simple filter renderer for this table.
     */
    public Object getFilterRenderer() {
        return getClientProperty(lookupStrings[14]);
    }

    /**
     * Sets whether the header height is calculated from the heights of the header renderers.
     *
     * @param calculateHeaderHeightFromRendererHeights true to calculate the header height from the renderer heights.
     */
    public void setCalculateHeaderHeightFromRendererHeights(boolean calculateHeaderHeightFromRendererHeights) {
        putClientProperty(lookupStrings[7], calculateHeaderHeightFromRendererHeights);
    }

    /**
     * Determines if the table shall be painted in style 'Flagged'.
     *
     * @return is the table flagged.
     */
    public boolean isFlagged() {
        Object v = getClientProperty(lookupStrings[26]);
        return Boolean.TRUE.equals(v);
    }

    /**
     * Packs the columns to their preferred width.
     *
     * @param margin Margin to be added to the width of the columns.
     */
    public void packColumns(int margin) {
        int var = toggleFlag;

        widthsPacked = true;
        TableColumnModel columnModel = getColumnModel();
        TableColumn tableColumn;
        int width;
        for (int vColIndex = 0; (var != 0 && vColIndex == 0) || vColIndex < getColumnCount(); ++vColIndex) {
            tableColumn = columnModel.getColumn(vColIndex);
            width = measureHeaderWidth(tableColumn);
            for (int i = 0; (var != 0 && i == 0) || i < getRowCount(); i++) {
                Component c = getCellRenderer(i, vColIndex).
                        getTableCellRendererComponent(this, getValueAt(i, vColIndex), false, false, i, vColIndex);
                width = Math.max(width, c.getPreferredSize().width);
            }
            tableColumn.setPreferredWidth(width + columnModel.getColumnMargin() + margin);
        }
    }

    /**
     * Packs the columns to their preferred width.
     */
    public void packColumnsDefault() {
        packColumns(0);
    }

    /**
     * Packs the rows.
     */
    public void packRows() {
        int var = toggleFlag;

        for (int row = 0; (var != 0 && row == 0) || row < getRowCount(); ++row) {
            int height = 0;
            for (int col = 0; (var != 0 && col == 0) || col < getColumnCount(); ++col) {
                Component c = getCellRenderer(row, col).
                        getTableCellRendererComponent(this, getValueAt(row, col), false, false, row, col);
                height = Math.max(height, c.getPreferredSize().height);
            }
            height += getRowMargin();
            if (getRowHeight(row) < height) {
                setRowHeight(row, height);
            }
        }
    }

    /**
     * Packs the columns and rows.
     */
    public void packColumnsAndRows() {
        packColumnsAndRows(0);
    }

    /**
     * Packs the columns and rows.
     *
     * @param margin column margin.
     */
    public  void packColumnsAndRows(int margin) {
        int var = toggleFlag;
        widthsPacked = true;
        TableColumnModel columnModel = getColumnModel();
        TableColumn tableColumn;
        int width;
        int[] rowHeights = new int[getRowCount()];
        int i, j;
        Component component;

        for (j = 0; (var != 0 && j == 0) || j < getColumnCount(); ++j) {
            tableColumn = columnModel.getColumn(j);
            width = measureHeaderWidth(tableColumn);
            for (i = 0; (var != 0 && i == 0) || i < getRowCount(); ++i) {
                component = getCellRenderer(i, j).getTableCellRendererComponent(this, getValueAt(i, j), false, false, i, j);
                width = Math.max(width, component.getPreferredSize().width);
                rowHeights[i] = Math.max(rowHeights[i], component.getPreferredSize().height);
            }
            tableColumn.setPreferredWidth(width + columnModel.getColumnMargin() + margin);
        }

        int headerHeight = getRowMargin();
        for (i = 0; (var != 0 && i == 0) || i < getRowCount(); ++i) {
            if (getRowHeight(i) < rowHeights[i] + headerHeight) {
                setRowHeight(i, rowHeights[i] + headerHeight);
            }
        }
    }

    /**
     * @see JTable#getPreferredScrollableViewportSize()
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension size = super.getPreferredScrollableViewportSize();
        if (widthsPacked) size.width = getPreferredSize().width;
        return size;
    }


    /**
     * Packs the headers to their preferred width.
     *
     * @param margin the extra width to add to a column
     */
    public void packHeaders(int margin) {
        int var = toggleFlag;
        widthsPacked = true;
        TableColumnModel columnModel = getColumnModel();
        TableColumn tableColumn;
        int width;
        for (int vColIndex = 0; (var != 0 && vColIndex == 0) || vColIndex < getColumnCount(); ++vColIndex) {
            tableColumn = columnModel.getColumn(vColIndex);
            width = measureHeaderWidth(tableColumn);
            tableColumn.setPreferredWidth(width + columnModel.getColumnMargin() + margin);
        }
    }

    /**
     * Packs the headers to their preferred width.
     */
    public void packHeadersDefault() {
        packHeaders(0);
    }

    /**
     * Sets the caption to be displayed on top of the table.
     *
     * @param caption The caption.
     */
    public void setCaption(String caption) {
        putClientProperty(lookupStrings[3], caption);
        repaint();
    }

    /**
     * Measure a header item's width.
     *
     * @param tableColumn The table column
     * @return The width.
     */
    private int measureHeaderWidth(TableColumn tableColumn) {
        Object value = tableColumn.getHeaderValue();
        TableCellRenderer renderer = tableColumn.getHeaderRenderer();
        if (renderer == null) {
            JTableHeader th = getTableHeader();
            if (th != null) {
                renderer = th.getDefaultRenderer();
            }
        }
        if (renderer != null) {
            Component c = renderer.getTableCellRendererComponent(this, value, false, false, -1, tableColumn.getModelIndex());
            return c.getPreferredSize().width;
        }
        return 0;
    }

    /**
     * Replaces all tableColumns of the ExtendedTable with a new given set of columns.
     * @param ntCol the new columns
     */
    public void setTableColumnArray(TableColumn [] ntCol) {
        int var = toggleFlag;

        int iTmpColCnt = getColumnCount();
        for (int i = 0; (var != 0 && i == 0) || i < iTmpColCnt; i++) {
            TableColumnModel tableColumnModel = getColumnModel();
            removeColumn(tableColumnModel.getColumn(getColumnCount() - 1));
        }

        for (int i = 0; (var != 0 && i == 0) || i < ntCol.length; i++) {
            addColumn(ntCol[i]);
        }
    }

    /**
     * No cell is editable while {@link ComponentStates#isDisabled} holds for this table.
     *
     * @see JTable#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        if (ComponentStates.isDisabled(this)) return false;
        return super.isCellEditable(row, column);
    }

    /**
     * No cell is edited while {@link ComponentStates#isDisabled} holds for this table.
     *
     * @see JTable#editCellAt(int, int,java.util.EventObject)
     */
    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (ComponentStates.isDisabled(this)) return false;
        return super.editCellAt(row, column, e);
    }

    /**
     * Navigation keys and space get the default handling. Bindings with Alt or Ctrl and F1 are not processed, nor is Escape while no cell is edited.
     */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        int code = ks.getKeyCode();
        boolean exists = (code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN || code == KeyEvent.VK_SPACE ||
                code == KeyEvent.VK_HOME || code == KeyEvent.VK_END);
        if (exists) {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
        if (e.isAltDown() || e.isControlDown() || code == KeyEvent.VK_F1) {
            return false;
        } else if (e.getKeyChar() == KeyEvent.VK_ESCAPE && !isEditing()) {
            return false;
        } else {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
    }

    /**
     * Returns the FilterState held as a client property of this table. If none is set, a new FilterState is created and stored as a client property.
     *
     * @return The FilterState of this table.
     */
    private FilterState getFilterModel() {
        Object o = getClientProperty(lookupStrings[24]);
        if (o != null) {
            return (FilterState) o;
        }
        FilterState filterState = new FilterState();
        putClientProperty(lookupStrings[25], filterState);
        return filterState;
    }

    public void repaintHeader() {
        JTableHeader tableHeader = getTableHeader();
        if (tableHeader.getUI() instanceof ExtendedTableHeaderUI) {
            ExtendedTableHeaderUI ui = (ExtendedTableHeaderUI) tableHeader.getUI();
            ui.refresh();
            repaint();
        }
    }


    /**
     * Sets whether error counts are shown in the column headers of this table.
     *
     * @param areErrorCountsVisibleInHeader A boolean indicating whether error counts shall be drawn for the column headers of this table.
     */
    public void setErrorCountsVisibleInHeader(boolean areErrorCountsVisibleInHeader) {
        putClientProperty(lookupStrings[16], areErrorCountsVisibleInHeader);
    }

    /**
     * Set to true if the table is in standalone mode.
     *
     * @param standalone Set to true if the table shall be drawn in standalone mode.
     */
    public void setStandalone(boolean standalone) {
        putClientProperty(lookupStrings[5], standalone);
    }


    /**
     * Moves the tooltip below the pointer when the pointer enters another cell that has a tooltip text.
     *
     * @param e the mouse event
     * @return the point at which tooltip must be rendered/showed
     */
    @Override
    public Point getToolTipLocation(MouseEvent e) {
        Point origin = e.getPoint();
        int currentRowIndex = rowAtPoint(origin);
        int currentColumnIndex = columnAtPoint(origin);
        String tooltipText = getToolTipText(e);
        if ((tooltipText == null) || tooltipText.isEmpty() || (currentRowIndex == hoveredCell.x && currentColumnIndex == hoveredCell.y)) {
            return super.getToolTipLocation(e);
        }
        hoveredCell.setLocation(currentRowIndex, currentColumnIndex);
        Point point = new Point(origin.x, origin.y + TOOLTIP_Y_OFFSET);
        return point;
    }

}
