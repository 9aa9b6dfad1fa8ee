/*
 * Renders a table cell's Boolean value as a centred radio button, and the table reuses this one
 * instance for every cell. Each call to getTableCellRendererComponent resets the instance's
 * enabled state, colours, selection, rollover and border from the table and cell, then returns it
 * to be painted. A static block fills a string table when the class loads. Its entries serve as a
 * client property key and value, and as a UIManager border key.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.util.ComponentStates;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Renders boolean cell values as radio buttons.
 */
@SuppressWarnings("serial")
public class RadioCellRenderer extends JRadioButton implements TableCellRenderer {
    /**
     * Shared by all instances and applied to every cell that does not keep the focus border,
     * giving a one-pixel inset on each side.
     */
    private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
    private static final String[] strings;

    static {
        final String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // Each entry is decoded once, with the key 107, 92, 110, 117, 53. Index 1 and index 0
            // become the client property key and value in the constructor, and index 2 is the
            // UIManager border key.
            strings[i] = decode(encoded[i], 107, 92, 110, 117, 53);
        }
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(final String encoded, final int k0, final int k1,
            final int k2, final int k3, final int k4) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key index cycles with the character position: character 7 gives 7 % 5 = 2 and
            // uses k2, while character 5 wraps back to k0.
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public RadioCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        putClientProperty(strings[1], strings[0]);
        setBorderPainted(true);
        // The focus painting is turned off because a focused cell is marked by the border chosen
        // in getTableCellRendererComponent instead.
        setFocusPainted(false);
    }

    @Override
    public Component getTableCellRendererComponent(
            final JTable table, final Object obj,
            final boolean isSelected, final boolean hasFocus,
            final int row, final int column) {
        int v = ExtendedTable.toggleFlag;

        // The button is drawn disabled when the whole table is disabled or when this particular
        // cell is not editable.
        setEnabled(table.isCellEditable(row, column) && table.isEnabled());

        if (isSelected) {
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());

            // When ExtendedTable.toggleFlag is nonzero, the selection colours just set are
            // replaced by the table's normal colours.
            if (v != 0) {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        // A null value shows as unselected. Any value that is not a Boolean makes this cast throw
        // ClassCastException.
        setSelected((obj != null && ((Boolean) obj).booleanValue()));

        getModel().setRollover(ComponentStates.isRolloverCell(table, row, column));
        if (hasFocus) {
            setBorder(UIManager.getBorder(strings[2]));
            // With toggleFlag zero, a focused cell returns here and keeps the UIManager border.
            // Otherwise it falls through and the empty border replaces it.
            if (v == 0) return this;
        }
        
        setBorder(emptyBorder);
        return this;
    }
}
