/*
 * Renders a table column header holding a tri-state check box that sums up a Boolean column, and
 * lets a click on the box write one value into every editable cell of that column. Each render
 * call recounts the column's rows to set the box's state. paintComponent then places the box
 * inside the header, and isHeaderRollover hit-tests the mouse against that placement. Listeners on
 * the table's children, model and properties repaint the header when the data changes. The column
 * field holds a model index that is set while rendering and read by painting, clicks and repaints.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;
import com.nokia.widgets.util.ComponentStates;

/**
 * Header renderer for a checkbox table
 * 
 */
public class HeaderCheckBoxRenderer extends SortableHeaderRenderer implements ActionListener, PropertyChangeListener {
    /**
     * Chosen in getTableCellRendererComponent by whether the header has text and whether the table
     * is right-to-left.
     */
    private static final Insets textMarginLtr = new Insets(4, 24, 3, 3);
    private static final Insets textMarginRtl = new Insets(3, 19, 1, 4);
    private static final Insets plainMarginLtr = new Insets(4, 38, 3, 8);
    private static final Insets plainMarginRtl = new Insets(2, 34, 3, 4);
    
    private TriStateCheckBox checkBox = new TriStateCheckBox();
    private JTable table;
    private int column;
    /**
     * Kept in a field so propertyChange can detach it from an outgoing model and attach it to the
     * incoming one.
     */
    private TableModelListener modelListener = new HeaderRepaintListener();
    private static final String[] strings;

    static {
        // Decodes the obfuscated string table
        String[] encoded = { "", "", "", "" };
        // Each entry has every character XORed with a mask picked by its index mod 5, then is
        // interned. The results serve as client property keys, a size variant and a property name.
        String[] strs = new String[4];
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            for (int i = 0; i < data.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 85;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                data[i] = (char) (data[i] ^ mask);
            }
            strs[n] = new String(data).intern();
        }
        strings = strs;
    }
    
    
	public HeaderCheckBoxRenderer(JTable table) {
		this.table = table;

		checkBox.setOpaque(false);
		checkBox.setSizeVariant(strings[3]);
		checkBox.setBorder(BorderFactory.createEmptyBorder());

		this.add(checkBox);
		checkBox.addActionListener(this);
		// Repaints the whole header whenever the table gains or loses a child component, so the
		// box is recomputed.
		this.table.addContainerListener(new ContainerListener() {
			@Override
			public void componentRemoved(ContainerEvent e) {
				HeaderCheckBoxRenderer.this.table.getTableHeader().repaint();
			}
			@Override
			public void componentAdded(ContainerEvent e) {
				HeaderCheckBoxRenderer.this.table.getTableHeader().repaint();
			}
		});
		this.table.getModel().addTableModelListener(modelListener);
		this.table.addPropertyChangeListener(this);
	}
	

	public TriStateCheckBox getCheckBox() {
		return checkBox;
	}

	@Override
	protected boolean isHeaderRollover(int column, JTableHeader header) {
		// The mouse point comes from the header's client property. The box bounds are relative to
		// the cell, so they are shifted by the column's header x (a box at x=4 in a column
		// starting at 100 is tested at 104). While over the box, the header itself reports no
		// rollover.
		Point mousePoint = (Point) header.getClientProperty(strings[0]);
		Rectangle rectangle = header.getHeaderRect(column);
		if (mousePoint != null) {
			Rectangle checkboxRect = checkBox.getBounds();
			checkboxRect.translate(rectangle.x, 0);
			boolean cbRollover = checkboxRect.contains(mousePoint);
			checkBox.getModel().setRollover(cbRollover && !checkBox.isReadOnly());
			header.putClientProperty(strings[1], cbRollover);
			if (cbRollover) {
				return false;
			}
		}
		return super.isHeaderRollover(column, header);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Stored as a model index because paintComponent, actionPerformed and the repaint listener
		// run later and need it.
		this.column = table.convertColumnIndexToModel(column);
		this.updateSelectAllState(table, table.convertColumnIndexToModel(column));
		if(this.getText()!=null && this.getText().length()>0){
			setMargin(ComponentStates.isRightToLeft(table)? textMarginRtl : textMarginLtr);
			// With toggleFlag non-zero this falls through, and the plain margins below replace the
			// text margins.
			if (ExtendedTable.toggleFlag == 0) {
				return this;
			}
		}
		setMargin(ComponentStates.isRightToLeft(table)? plainMarginRtl : plainMarginLtr);
		return this;
	}
    
    @Override
    public Dimension getPreferredSize() {
        return LafSettings.computePreferredSize(this, getIconTextGap(), false);
    }
	
	/**
     * Updates the header checkbox from the values of the given model column.
     */
    protected void updateSelectAllState(JTable table, int column) {
        int toggleFlag = ExtendedTable.toggleFlag;
        TableModel model = this.table.getModel();
        // The counts read this.table's model, not the table argument.
        if (model.getColumnClass(column) != Boolean.class) {
            return;
        }
        // With toggleFlag 0: editable counts checked editable rows, value counts unchecked
        // editable rows, and the fixed counters split the non-editable rows. Null cells are
        // skipped.
        int editable = 0;
        int value = 0;
        int fixedUnchecked = 0;
        int fixedChecked = 0;
        int cnt = model.getRowCount();
        // When the flag is set the first row is visited without the bound check
        boolean skipCheck = toggleFlag != 0;
        for (int row = 0; skipCheck || row < cnt; row++) {
            skipCheck = false;
            Object cellValue = model.getValueAt(row, column);
            countRow: {
                if (cellValue == null && toggleFlag == 0) {
                    break countRow;
                }
                if (!model.isCellEditable(row, column)) {
                    if (this.isValueChecked(row, column, cellValue)) {
                        ++fixedChecked;
                        if (toggleFlag == 0) {
                            break countRow;
                        }
                    }
                    ++fixedUnchecked;
                    if (toggleFlag == 0) {
                        break countRow;
                    }
                }
                if (isValueChecked(row, column, cellValue)) {
                    ++editable;
                    if (toggleFlag != 0) {
                        ++value;
                    }
                } else {
                    ++value;
                }
            }
        }
        // Example with three editable rows: three checked gives editable==3, so the box is
        // selected; none checked gives value==3, so it is cleared; one checked leaves both counts
        // short of 3, so the box is pending.
        int editableCount = countEditableRows(column);
        enabledState: {
            if (!this.table.isEnabled()) {
                checkBox.setEnabled(false);
                if (toggleFlag == 0) {
                    break enabledState;
                }
            }
            if (ComponentStates.isReadOnly(this.table)) {
                checkBox.setReadOnly(true);
                if (toggleFlag != 0) {
                    checkBox.setEnabled(true);
                    checkBox.setReadOnly(false);
                }
            } else {
                checkBox.setEnabled(true);
                checkBox.setReadOnly(false);
            }
        }
        // Replaces any enabled state set in the block above with the table's own flag; a read-only
        // setting from that block stays.
        checkBox.setEnabled(this.table.isEnabled());
        // With no editable rows the box is disabled. It is selected only when every table row is
        // counted fixed-checked, and cleared when every row is fixed-unchecked. The comparison
        // uses the table's view row count, while the counters come from model rows.
        if (editableCount == 0) {
            checkBox.setPending(false);
            checkBox.setEnabled(false);
            if (this.table.getRowCount() == fixedUnchecked) {
                checkBox.setSelected(false);
                if (toggleFlag == 0) {
                    return;
                }
            }
            if (this.table.getRowCount() != fixedChecked) {
                return;
            }
            checkBox.setSelected(true);
            if (toggleFlag == 0) {
                return;
            }
        }
        if (editable == editableCount) {
            checkBox.setPending(false);
            checkBox.setSelected(true);
            if (toggleFlag == 0) {
                return;
            }
        }
        if (value == editableCount) {
            checkBox.setPending(false);
            checkBox.setSelected(false);
            if (toggleFlag == 0) {
                return;
            }
        }
        checkBox.setPending(true);
    }

	/**
	 * Gives the denominator for the all-checked and all-unchecked tests in updateSelectAllState.
	 */
	private int countEditableRows(int column) {
		int editableCount = 0;
		boolean skipCheck = ExtendedTable.toggleFlag != 0;
		for (int r = 0; skipCheck || r < this.table.getModel().getRowCount(); r++) {
			skipCheck = false;
			if (this.table.getModel().isCellEditable(r, column))
				editableCount++;
		}
		return editableCount;
	}

	protected boolean isValueChecked(int row, int column, Object cellValue) {
		// Null and FALSE both count as unchecked.
		return Boolean.TRUE.equals(cellValue);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Centers a 14 by 17 box in the renderer bounds and moves it into header coordinates,
		// minus the top inset. A header with text pins the box at x 4. The bounds set here are
		// what isHeaderRollover later tests, so hit-testing reflects the last paint.
		Rectangle checkRect = LafSettings.centerRectangle(this.getBounds(), 14, 17, null);

		Rectangle rectangle = table.getTableHeader().getHeaderRect(
				table.convertColumnIndexToView(column));
		Insets headerInsets = table.getTableHeader().getInsets();
		checkRect.translate(rectangle.x, rectangle.y - headerInsets.top);
		if(this.getText()!=null && this.getText().length()>0){
			checkRect.x = 4;
		}
		checkRect.y+=2;
		checkBox.setBounds(checkRect);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        int toggleFlag = ExtendedTable.toggleFlag;
		// Clicks change nothing while the table is disabled or read-only.
		if (!table.isEnabled() || ComponentStates.isReadOnly(table)) {
			return;
		}
		
		// Writes go to the inner model when the table uses ExtendedTableModel; column is already a
		// model index.
		TableModel model = table.getModel() instanceof ExtendedTableModel ? ((ExtendedTableModel) table.getModel())
                .getInnerModel() : table.getModel();
		if (ComponentStates.isCheckBoxColumn(table.getTableHeader(), table.convertColumnIndexToView(column))
				&& model.getColumnClass(column) == Boolean.class) {
			// Stops any open editor first, so its pending value is not committed over the values
			// written below.
			if (table.getCellEditor() != null) {
				table.getCellEditor().stopCellEditing();
			}
			boolean selected = checkBox.isSelected();
			// Every editable row gets the box's new selected state; non-editable rows keep their
			// values.
			boolean skipCheck = toggleFlag != 0;
			for (int row = 0; skipCheck || row < model.getRowCount(); row++) {
				skipCheck = false;
				if (model.isCellEditable(row, column)) {
					model.setValueAt(Boolean.valueOf(selected), row, column);
				}
			}
			table.repaint();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// On a matching property name the old and new values are cast to TableModel, and the
		// repaint listener moves from one to the other.
		if (strings[2].equals(evt.getPropertyName())) {
			TableModel model = (TableModel) evt.getOldValue();
			if (model != null)
				model.removeTableModelListener(modelListener);
			model = (TableModel) evt.getNewValue();
			if (model != null)
				model.addTableModelListener(modelListener);
		}
	}

	private class HeaderRepaintListener implements TableModelListener {
		@Override
		public void tableChanged(TableModelEvent e) {
			JTableHeader header = HeaderCheckBoxRenderer.this.table.getTableHeader();
			// Repaints only this column's header area, using whatever column was last rendered.
			header.repaint(header.getHeaderRect(HeaderCheckBoxRenderer.this.table.convertColumnIndexToView(column)));
		}
	}
}
