package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;

import com.nokia.laf.combobox.ComboBoxRenderer;
import com.nokia.widgets.util.Messages;

/**
 * Renderer for comboboxes that are used as cell editors in tables.
 * 
 * 
 */
public class ComboBoxTableRenderer extends ComboBoxRenderer {
	private JTable table;
	private int column;
	private boolean showDivider = false;
	private static final String[] strings;

	static {
		// Decodes the obfuscated string table
		String[] encoded = { "", "", "" };
		String[] strs = new String[3];
		for (int n = 0; n < encoded.length; n++) {
			char[] data = encoded[n].toCharArray();
			for (int i = 0; i < data.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 123;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 109;
					break;
				default:
					mask = 126;
					break;
				}
				data[i] = (char) (data[i] ^ mask);
			}
			strs[n] = new String(data).intern();
		}
		strings = strs;
	}

	public ComboBoxTableRenderer(JComboBox comboBox, JTable table, int column) {
		super(comboBox);
		this.table = table;
		this.column = column;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		showDivider = false;

		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		if (index <= 0) {
			// This is the button of the combobox
			setText(Messages.getString(strings[1]));
			showDivider = !isSelected;
			return this;
		}

		if ("".equals(getText())) {
			// This is the edit field
			setText(Messages.getString(strings[2]));
			return this;
		}

		// This is a combobox'es item list
		int columnView = table.convertColumnIndexToView(column);
		final Class<?> columnClass = table.getColumnClass(columnView);
		ExtendedTableModel model = (ExtendedTableModel) table.getModel();

		int row = model.indexOf(value, column);
		if (columnClass != Boolean.class) {
			// Show the text that the model holds for the mapped row in this column
			if (row >= 0) {
				int index0 = model.convertRowIndexToView(row);
				if(index0 >= 0) {
					setText(model.getTextAt(index0, column));
				}
			}
			return this;
		}

		// For boolean column, use normal rendering
		Component ret = table.getCellRenderer(index, columnView)
				.getTableCellRendererComponent(table, value, isSelected,
						cellHasFocus, row, columnView);
		ret.setBackground(this.getBackground());
		return ret;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (showDivider) {
			g.setColor(UIManager.getColor(strings[0]));
			g.drawLine(3, getHeight() - 1, getWidth() - 4, getHeight() - 1);
		}
	}

}
