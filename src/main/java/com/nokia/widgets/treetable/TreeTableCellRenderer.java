package com.nokia.widgets.treetable;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.table.ExtendedTableModel;
import com.nokia.widgets.tree.StyledTree;
import com.nokia.widgets.util.ComponentStates;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeTableCellRenderer extends StyledTree implements TableCellRenderer {

    // A back reference to the tree table to obtain focus
    // related and model information
    //
    private JTable table;

    // The rowIndex of the tree table used to obtain bounds
    // and make it the only visible row
    //
    private int rowIndex;
    private boolean selected;
    private int column;
    private Color selectedBackground = new Color(ColorPalette.getSelectionBackground().getRGB());
    private Color oddRowBackground = new Color(UIManager.getColor(strings[3]).getRGB());
    private Color evenRowBackground = new Color(UIManager.getColor(strings[4]).getRGB());
    private static final String[] strings;

    static {

        String[] obfuscatedStrings = new String[]{
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        };

        for (int i = 0; i < obfuscatedStrings.length; i++) {

            char[] methodChars = obfuscatedStrings[i].toCharArray();
            int stringSize = methodChars.length;
            int start = 0;

            //XOR each character with the rotating five-value key
            //
            do {
                methodChars[start] ^= (start % 5 == 0 ? 59 : start % 5 == 1 ? 70
                        : start % 5 == 2 ? 45 : start % 5 == 3 ? 1 : 35);
                start++;
            } while (start < stringSize);
            obfuscatedStrings[i] = new String(methodChars);
            obfuscatedStrings[i] = obfuscatedStrings[i].intern();
        }

        strings = obfuscatedStrings;
    }

    public TreeTableCellRenderer(TreeModel model, JTable table) {
        super(model);
        this.table = table;
        putClientProperty(strings[2], true);
    }

    /**
     * Expands all nodes.
     */
    public void expandAll() {
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    /**
     * Collapses all nodes.
     */
    public void collapseAll() {
        for (int row = getRowCount() - 1; row >= 0; row--) {
            collapseRow(row);
        }
    }

    @Override
    protected void setExpandedState(TreePath path, boolean state) {

        Object savedProperty = table.getClientProperty(strings[6]);
        table.putClientProperty(strings[5], Boolean.FALSE);
        super.setExpandedState(path, state);
        table.putClientProperty(strings[7], savedProperty);
    }

    @Override
    protected void processMouseEvent(MouseEvent me) {
        if (me.isControlDown() || me.isShiftDown()) {
            return;
        }
        super.processMouseEvent(me);
    }

    // Called by the table for each cell of the tree column;
    // remembers the row and column to paint
    //
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        final boolean NO_BUG = !TreeTable.debugFlag; 
        rowIndex = row;
        if (table.getModel() instanceof ExtendedTableModel) {
            rowIndex = ((ExtendedTableModel) table.getModel()).convertRowIndexToModel(row);
        }
        selected = hasFocus;
        this.column = column;
        // Clear the property before the selection state is applied
        //
        putClientProperty(strings[1], null);
        if (isSelected) {
            setBackground(selectedBackground);
            setForeground(table.getSelectionForeground());
            putClientProperty(strings[0], new int[]{row});
            if (NO_BUG) {
                return this;
            }
        }
        if (ComponentStates.isStriped(table, row)) {
            setBackground(row % 2 == 0 ? evenRowBackground : oddRowBackground);
            if (NO_BUG) {
                return this;
            }
        }
        setBackground(null);
        return this;
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, 0, w, table.getHeight());
    }

    // Translates the row through the table model before
    // checking the selection
    //
    @Override
    public boolean isRowSelected(int row) {
        // Translate the row to model coords
        //
        int val = row;
        if (table != null && table.getModel() instanceof ExtendedTableModel) {
            val = ((ExtendedTableModel) table.getModel()).convertRowIndexToView(val);
        }
        return super.isRowSelected(val);
    }

    @Override
    public void paint(Graphics g) {
        
        // translate offsets to the rowIndex's relative
        // offsets, this ensures that no other rows
        // than the matching treenode row is rendered
        //

        g.translate(0, -rowIndex * getRowHeight() - 1);
        super.paint(g);
        if (selected) {
            int selRow = table.getSelectedRow();
            if (selRow >= 0) {
                Rectangle cellRect = table.getCellRect(selRow, column, false);
                int selectionWidth = cellRect.width;
                Rectangle selectionLocation = getRowBounds(rowIndex);
                selectionLocation = new Rectangle(0, selectionLocation.y, selectionWidth - 1, selectionLocation.height - 1);
                LafSettings.paintSelection((Graphics2D) g, selectionLocation);
            }
        }
    }
}
