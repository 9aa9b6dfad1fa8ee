/*
 * Swing table-header UI delegate that paints each column header through its renderer and can add
 * three extra bands: a top row of group captions, a bottom row of per-column values, and a filter
 * row of combo-box editors. It also turns mouse and keyboard input into column resizing, hover
 * tracking and model-driven column selection. installUI reads table client properties and the
 * model type to decide which bands exist. computeHeight then stores topRowHeight,
 * groupRendererHeight and filterRowHeight, which paint, the mouse handlers and the hit tests all
 * read later. Table state events save the selection in model coordinates before a change and
 * restore it in view coordinates afterwards.
 */
package com.nokia.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.nokia.laf.table.FilterCornerPanel;
import com.nokia.laf.table.FilterPopupMenu;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.table.ColumnGroup;
import com.nokia.widgets.table.ColumnStateModel;
import com.nokia.widgets.table.ExtendedTable;
import com.nokia.widgets.table.ExtendedTableModel;
import com.nokia.widgets.table.FilterState;
import com.nokia.widgets.table.GroupCellRenderer;
import com.nokia.widgets.table.SortableHeaderRenderer;
import com.nokia.widgets.table.StatefulTableModel;
import com.nokia.widgets.table.TableStateEvent;
import com.nokia.widgets.table.TableStateListener;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.PropertyUtil;
import com.nokia.widgets.util.ScaleUtil;

/**
 * One instance is registered as property, table-state and table-model listener on the header, the
 * table and the model, so it must be removed from each of them when the table or model is swapped.
 */
public class TableHeaderUI extends ExtendedTableHeaderUI implements
		PropertyChangeListener, TableStateListener, TableModelListener {

	/**
	 * Property and key names used throughout the class, filled once by the static block below;
	 * code reads them by fixed index, so the order of the array matters.
	 */
	private static final String[] strings;

	/**
	 * Shared by every instance and overwritten for each cell in paint; its contents are only
	 * meaningful between setBounds and the paintHeaderCell call that uses them.
	 */
	private static final Rectangle scratchRect = new Rectangle();

	static {
		// Each entry goes through decode with the same five key values, and the result keeps the
		// same length and order as this array.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i], 75, 45, 1, 32, 74);
		}
	}

	// decodes the XOR-obfuscated string constants, the key repeats every five chars
	private static String decode(String encoded, int key0, int key1,
			int key2, int key3, int key4) {
		// Works on the array from toCharArray, so the input string is left unchanged; position i
		// uses the key chosen by i mod 5, e.g. position 7 uses key2.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the canonical instance for the resulting text, so equal constants share
		// one String object.
		return new String(chars).intern();
	}

	/**
	 * The header's default renderer as found at install time, kept so uninstallUI can put it back
	 * if this UI replaced it.
	 */
	protected TableCellRenderer defaultRenderer;

	/**
	 * Per-column values for the optional bottom row, indexed by model column in getValueComponent;
	 * null when the table supplies none.
	 */
	protected Object[] rowValues = null;

	// one renderer is shared by all value cells, see getValueComponent().
	protected TableCellRenderer valueRenderer;

	/**
	 * Renders group captions in the top row unless a boolean header client property asks for the
	 * header's default renderer instead.
	 */
	protected TableCellRenderer groupValueRenderer;

	/**
	 * Height of the bottom value row, recomputed in computeHeight; it stays 0 unless rowValues is
	 * non-null and showGroupHeader is true.
	 */
	protected int groupRendererHeight = 0;

	/**
	 * Copied from a table client property at install and updated on property change; together with
	 * a non-null rowValues it turns on the bottom value row.
	 */
	protected boolean showGroupHeader = false;

	// height of the filter editor row
	protected int filterRowHeight;

	// Filter Row editors.
	private Map<Integer, TableComboBox> columnEditors = new HashMap<Integer, TableComboBox>();

	/**
	 * Holds the filter of each editor and is handed to the model with setColumnGroup;
	 * uninstallFilterEditors sets it to null and treats null as already uninstalled.
	 */
	private ColumnGroup columnGroup = new ColumnGroup();

	/**
	 * Becomes the header default only when the existing default renderer is a UIResource, so a
	 * renderer set by the application is left alone.
	 */
	protected TableCellRenderer headerRenderer = new TableHeaderRenderers.DefaultRenderer();

	/**
	 * Maps a key code registered as an Alt mnemonic to the column index it selects; read by
	 * KeyboardSelectAction and emptied together with the input map.
	 */
	private Map keyToColumnMap = new HashMap();

	/**
	 * Created on the first mnemonic and installed as the header's WHEN_IN_FOCUSED_WINDOW UI input
	 * map, with the previous UI map as its parent.
	 */
	private InputMap keyboardInputMap;

	/**
	 * Set only when this UI installed its own popup menu; uninstallUI disposes it only if it is
	 * still the header's popup.
	 */
	private FilterPopupMenu filterPopupMenu;

	/**
	 * Swapped with the header cursor by restoreHeaderCursor, so it holds whichever of the two
	 * cursors is not currently shown; starts as the east-resize cursor.
	 */
	private Cursor savedCursor;

	/**
	 * Column index resized by resizeFocusedColumn; clampFocusedColumn pulls it back into range
	 * when the column count shrinks.
	 */
	private int hoverColumn = 0;

	/**
	 * Height of the group caption row above the headers, set by computeHeight; 0 means there is no
	 * group row and the group-related painting and hit tests do nothing.
	 */
	private int topRowHeight;

	/**
	 * Returns a new delegate for every header, since each instance holds per-header state.
	 */
	public static ComponentUI createUI(JComponent h) {
		return new TableHeaderUI();
	}

	@Override
	public void installUI(JComponent c) {
		// BasicTableHeaderUI.installUI sets the header field and installs the listeners before the
		// renderers, filters and popup below are set up.
		super.installUI(c);
		c.putClientProperty(strings[41], Boolean.TRUE);
		// Non-opaque, so update skips the background fill and only the filter row and the cells
		// are painted.
		c.setOpaque(false);
		// Seeds a header client property with a mutable Point at (-1, -1), meaning no position has
		// been recorded yet.
		header.putClientProperty(strings[38], new Point(-1, -1));

		// Captured before the replacement below so uninstallUI can restore it.
		defaultRenderer = header.getDefaultRenderer();
		valueRenderer = createValueRenderer();
		groupValueRenderer = createGroupHeaderRenderer();
		JTable table = header.getTable();
		// Replaces the header's UI action map with one holding only the keyboard selection action.
		ActionMap actionMap = createActionMap();
		SwingUtilities.replaceUIActionMap(header, actionMap);

		// set header renderer, if it is default
		if (defaultRenderer instanceof UIResource)
			header.setDefaultRenderer(headerRenderer);

		if (table != null) {
			// The cast throws if the property holds anything other than an Object array; a null
			// value leaves the value row off.
			rowValues = (Object[]) table.getClientProperty(strings[42]);
			showGroupHeader = Boolean.TRUE.equals(table
					.getClientProperty(strings[40]));
			// Column mnemonics come from an ExtendedTableModel, and filter editors are added only
			// when the table also has the filter property set.
			if (table.getModel() instanceof ExtendedTableModel) {
				installColumnFilters((ExtendedTableModel) table.getModel());
				if (PropertyUtil.isPropertySet(table, strings[43])) {
					installFilterEditors((ExtendedTableModel) table.getModel());
				}
			}
		}

		// A filter popup replaces only an absent or UI-installed popup, so a popup set by the
		// application is kept.
		if (getFilterModel() != null) {
			if (header.getComponentPopupMenu() == null
					|| header.getComponentPopupMenu() instanceof UIResource) {
				filterPopupMenu = new FilterPopupMenu(header);
				header.setComponentPopupMenu(filterPopupMenu);
			}
		}
		header.putClientProperty(strings[39], new Point(-1, -1));
		// Runs once the table is known, because the cursor choice depends on the table's model and
		// properties.
		updateCursor();
		savedCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// The preferred widths are summed in a long and capped at Integer.MAX_VALUE by
		// computeSize; the height comes from computeHeight, which also refreshes the three band
		// heights as a side effect.
		long width = 0;
		for (Enumeration<TableColumn> enumeration = header.getColumnModel()
				.getColumns(); enumeration.hasMoreElements();) {
			TableColumn aColumn = enumeration.nextElement();
			width += aColumn.getPreferredWidth();
		}
		Dimension dimension = computeSize(width);

		Insets insets = header.getInsets();
		// Only the horizontal insets are added here because computeHeight already includes the top
		// and bottom insets.
		dimension.width += insets.left + insets.right;

		return dimension;
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		// Despite the local name this is the superclass minimum size, widened by the horizontal
		// insets and raised by the top inset only.
		Dimension preferredSize = super.getMinimumSize(c);
		Insets insets = header.getInsets();
		preferredSize.width += insets.left + insets.right;
		preferredSize.height += insets.top;
		return preferredSize;
	}

	public Map<Integer, TableComboBox> getColumnEditors() {
		// Returns a copy of the map, so callers can change it without touching the live editor
		// set; the editor objects themselves are shared.
		return new HashMap<Integer, TableComboBox>(columnEditors);
	}

	public void disposeRenderers() {
		// Disposes every filter editor but leaves them in columnEditors and in the header.
		for (TableComboBox editor : getColumnEditors().values()) {
			editor.dispose();
		}
	}

	public int getFilterRowHeight() {
		return filterRowHeight;
	}

	@Override
	public void uninstallUI(JComponent c) {
		// Restores the captured renderer only while the current default is still a UIResource, so
		// a renderer the application set after install stays.
		if (header.getDefaultRenderer() instanceof UIResource) {
			header.setDefaultRenderer(defaultRenderer);
		}
		if (filterPopupMenu != null
				&& header.getComponentPopupMenu() == filterPopupMenu) {
			filterPopupMenu.dispose();
			header.setComponentPopupMenu(null);
		}
		// Cleanup runs before super.uninstallUI, which removes the listeners and clears the header
		// field, so the header is still available here.
		rowValues = null;
		clearKeyBindings();
		JTable table = header.getTable();
		if (table != null) {
			if (table.getModel() instanceof ExtendedTableModel) {
				uninstallFilterEditors((ExtendedTableModel) table.getModel());
			}
		}
		// Removes both the action map and the mnemonic input map, so no Alt bindings remain after
		// this UI is gone.
		SwingUtilities.replaceUIActionMap(c, null);
		SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
		super.uninstallUI(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		NokiaLookAndFeel.applyRenderingHints(g);
		// With no columns there is nothing to paint, and returning early also avoids column
		// lookups on an empty model.
		if (header.getColumnModel().getColumnCount() <= 0) {
			return;
		}

		boolean ltr = header.getComponentOrientation().isLeftToRight();

		Rectangle clip = g.getClipBounds();
		Point left = clip.getLocation();
		Point right = new Point(clip.x + clip.width - 1, clip.y);
		TableColumnModel cm = header.getColumnModel();
		// columnAtPoint returns -1 outside any column; the clip edges are swapped for
		// right-to-left so cMin is still the lowest index.
		int cMin = header.columnAtPoint(ltr ? left : right);
		int cMax = header.columnAtPoint(ltr ? right : left);
		if (cMin == -1) {
			cMin = 0;
		}
		// If the table does not have enough columns to fill the view we'll get
		// -1.
		// Replace this with the index of the last column.
		if (cMax == -1) {
			cMax = cm.getColumnCount() - 1;
		}

		TableColumn draggedColumn = header.getDraggedColumn();

		int columnWidth;
		// cellRect starts at the first visible column and advances by each column width, while
		// scratchRect is the adjusted copy that is actually painted.
		Rectangle cellRect = header.getHeaderRect(cMin);
		final boolean inViewport = header.getParent() instanceof JViewport;
		Container scrollPane = header.getParent().getParent();
		// cornerVisible needs a header in a viewport whose grandparent is a scroll pane with a
		// corner component of non-zero width; it drives the pixel trims on the last column below.
		final boolean cornerVisible = inViewport
				&& scrollPane instanceof JScrollPane
				&& ((JScrollPane) scrollPane).getCorner(strings[4]) != null
				&& ((JScrollPane) scrollPane).getCorner(strings[3]).getWidth() > 0;
		TableColumn aColumn;
		boolean paintReversed = !ltr;
		if (ltr) {
			for (int column = cMin; column <= cMax; column++) {
				aColumn = cm.getColumn(column);
				columnWidth = aColumn.getWidth();
				// The column margin is subtracted to get the drawable width, the same way
				// BasicTableHeaderUI does.
				cellRect.width = columnWidth - cm.getColumnMargin();

				scratchRect.setBounds(cellRect);
				scratchRect.y += header.getInsets().top;
				scratchRect.x += header.getInsets().left;
				// The painted width is taken from the table's own cell rectangle for row 0, so the
				// header cells line up with the grid below.
				scratchRect.width = header.getTable().getCellRect(0, column,
						false).width;

				final boolean isFilterTable = header.getTable() instanceof ExtendedTable;
				final boolean inScrollViewport = header.getTable().getParent() instanceof JViewport;

				if (column == header.getTable().getColumnCount() - 1
						&& isFilterTable && inScrollViewport) {
					scratchRect.width--;
				}

				scratchRect.height -= (header.getInsets().top + header
						.getInsets().bottom);

				final boolean widened = inScrollViewport || isFilterTable;
				if (widened) {
					scratchRect.width = scratchRect.width + 2;
				}
				// These steps shift and widen cells by a few pixels so neighbouring borders
				// overlap, while column 0 stays at its own left edge; for example a middle cell 80
				// wide in a table that is neither extended nor in a viewport becomes 82 wide and
				// starts 3 pixels further left.
				if (!widened || NokiaLookAndFeel.enabled) {
					scratchRect.width++;
					scratchRect.x -= 3;
					if (column == 0) {
						scratchRect.x += 3;
						scratchRect.width -= 2;
						if (NokiaLookAndFeel.enabled) {
							scratchRect.width++;
						}
					} else {
						scratchRect.width++;
					}
				}
				// In non-flat tables each cell after the first moves one more pixel left, and the
				// last cell loses a pixel when there is no corner.
				if (!ComponentStates.isFlat(header.getTable()) && column > 0) {
					if (column > 0) {
						scratchRect.x--;
					}

					if (column == header.getColumnModel().getColumnCount() - 1
							&& !cornerVisible) {
						scratchRect.width--;
					}
				}

				// For the last column, && binds tighter than ||, so extend is true either when the
				// cell ends short of the visible width inside a viewport or when the corner is
				// visible.
				if (column == cm.getColumnCount() - 1) {
					final boolean extend = scratchRect.x + scratchRect.width < header
							.getVisibleRect().width
							&& inViewport || cornerVisible;
					if (extend) {
						scratchRect.width++;
					}
					if ((!extend || NokiaLookAndFeel.enabled) && !inViewport) {
						scratchRect.width--;
						if (header.getTable().getRowCount() == 0) {
							scratchRect.width--;
						}
					}
				}
				if (!inViewport) {
					if (column == cm.getColumnCount() - 1) {
						scratchRect.width++;
					}
				}
				// The dragged column is skipped here and painted last at its offset position, so
				// it shows above its neighbours.
				if (aColumn != draggedColumn) {
					paintHeaderCell(g, scratchRect, column);
				}
				// cellRect advances by the full column width, margin included; the pixel
				// adjustments live only in scratchRect.
				cellRect.x += columnWidth;
			}
			// With a filter row, a grid-coloured line closes the bottom edge of the whole header.
			if (filterRowHeight > 0) {
				g.setColor(header.getTable().getGridColor());
				g.drawLine(0, header.getHeight() - 1, header.getWidth() - 1,
						header.getHeight() - 1);
				paintReversed = NokiaLookAndFeel.enabled;
			}
		}
		// In right-to-left layouts getHeaderRect(cMin) is the rightmost visible cell, so each
		// later column is placed by moving cellRect left by its width.
		if (paintReversed) {
			aColumn = cm.getColumn(cMin);
			if (aColumn != draggedColumn) {
				final int col = cMin;
				columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - cm.getColumnMargin();
				cellRect.x += cm.getColumnMargin();

				scratchRect.setBounds(cellRect);
				scratchRect.width += 2;
				paintHeaderCell(g, scratchRect, col);
			}

			for (int column = cMin + 1; column <= cMax; column++) {
				aColumn = cm.getColumn(column);
				columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - cm.getColumnMargin();
				cellRect.x -= columnWidth;

				if (aColumn != draggedColumn) {
					scratchRect.setBounds(cellRect);
					scratchRect.width = scratchRect.width + 2;
					paintHeaderCell(g, scratchRect, column);
				}
			}
		}

		// The dragged column's original slot is filled with the parent background below the group
		// row, and the cell is then redrawn at its slot shifted by the drag distance.
		if (draggedColumn != null) {
			int draggedColumnIndex = getColumnIndex(draggedColumn);
			Rectangle draggedRect = header.getHeaderRect(draggedColumnIndex);

			// Fill the place of the moving column with the parent's background.
			g.setColor(header.getParent().getBackground());
			g.fillRect(draggedRect.x, draggedRect.y + topRowHeight,
					draggedRect.width - 1, draggedRect.height - topRowHeight);

			draggedRect.x += header.getDraggedDistance();

			// Fill the background.
			g.setColor(header.getBackground());
			g.fillRect(draggedRect.x, draggedRect.y + topRowHeight,
					draggedRect.width, draggedRect.height - topRowHeight);

			paintHeaderCell(g, draggedRect, draggedColumnIndex);
			// The filter editor is a real child component, so it is moved with the dragged cell
			// rather than painted; it occupies the bottom filterRowHeight pixels of the header.
			TableComboBox tableComboBox = columnEditors.get(header
					.getTable().convertColumnIndexToModel(draggedColumnIndex));
			if (tableComboBox != null) {
				Rectangle headerRect = header
						.getHeaderRect(draggedColumnIndex);
				headerRect.y = headerRect.height - filterRowHeight;
				headerRect.height = filterRowHeight;
				headerRect.width += 1;
				headerRect.x = draggedRect.x;
				tableComboBox.setBounds(headerRect);
				tableComboBox.doLayout();
			}

		}

		// Empties the CellRendererPane once every cell is drawn, so renderer components do not
		// stay attached between paints.
		rendererPane.removeAll();
	}

	@Override
	public void update(Graphics g, JComponent c) {
		// An opaque header with a UIResource background gets the look-and-feel background
		// painting; a background colour set by the application is filled flat.
		if (c.isOpaque()) {
			if (c.getBackground() instanceof UIResource) {
				PaintUtil.paintBackground(c, g);
				if (NokiaLookAndFeel.enabled) {
					g.setColor(c.getBackground());
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
			} else {
				g.setColor(c.getBackground());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
		}
		// The filter band is filled before paint, so the cells, grid lines and editor borders are
		// drawn on top of it.
		paintFilterRow(g, c);
		paint(g, c);
	}

	private void paintFilterRow(Graphics g, JComponent c) {
		if (filterRowHeight > 0) {
			g.setColor(UIManager.getColor(strings[2]));
			// The fill starts 4 pixels above filterRowHeight and reaches the full component
			// height; with filterRowHeight 24 it starts at y=20.
			g.fillRect(0, filterRowHeight - 4, c.getWidth(), c.getHeight());
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The property name decides the branch; several branches return early, so later checks
		// only see names that earlier branches let through.
		String prop = evt.getPropertyName();
		TableModel newModel = null;
		if (strings[53].equals(prop)) {
			if (header != null)
				header.repaint();
		}
		// With the look-and-feel flag off, a true value installs the filter editors and returns;
		// any other value, or the flag on, removes them.
		if (strings[50].equals(prop)) {
			if (header.getTable() != null
					&& header.getTable().getModel() instanceof ExtendedTableModel) {
				final ExtendedTableModel model = (ExtendedTableModel) header
						.getTable().getModel();
				if (Boolean.TRUE.equals(evt.getNewValue())) {
					installFilterEditors(model);
					if (!NokiaLookAndFeel.enabled) {
						return;
					}
				}
				uninstallFilterEditors(model);
			}
			return;
		}
		// Re-applies the table's filter state to every existing editor.
		if (strings[56].equals(prop)) {
			if (header.getTable() != null
					&& header.getTable().getModel() instanceof ExtendedTableModel) {
				updateColumnEditors();
			}
			return;
		}
		if (strings[59].equals(prop)) {
			if (header != null) {
				updateClearButton(PropertyUtil.isPropertySet(header.getTable(),
						strings[52]));
			}
		}
		if (strings[60].equals(prop)) {
			updateCursor();
			return;
		}

		if (strings[55].equals(prop)
				|| strings[57].equals(prop)
				|| strings[47].equals(prop)
				|| strings[48].equals(prop)) 
		{
			if (strings[54].equals(prop)) {
				rowValues = (Object[]) evt.getNewValue();
				return;
			}

			if (strings[51].equals(prop)) {
				showGroupHeader = Boolean.TRUE.equals(evt.getNewValue());
				header.revalidate();
				return;
			}

			// When the table is swapped, this listener and the state-listener registration move
			// from the old table to the new one.
			if (strings[49].equals(prop)) {
				updateCursor();
				JTable newTable = (JTable) evt.getNewValue();
				JTable prevTable = (JTable) evt.getOldValue();
				if (newTable != null) {
					newTable.addPropertyChangeListener(this);
					newModel = newTable.getModel();
					registerTable(newTable);
				}
				if (prevTable != null) {
					prevTable.removePropertyChangeListener(this);
					unregisterTable(prevTable);
				}
			} else if (strings[58].equals(prop)) {
				// When the model is swapped, the state listener is moved by unregistering and
				// re-registering on the header's table, and only ColumnStateModel models get this
				// object as a TableModelListener.
				updateCursor();
				newModel = (TableModel) evt.getNewValue();
				TableModel oldModel = (TableModel) evt.getOldValue();

				if (header != null && header.getTable() != null) {
					if (oldModel != null) {
						unregisterTable(header.getTable());
					}
					if (newModel != null) {
						registerTable(header.getTable());
					}
				}
				if (oldModel instanceof ColumnStateModel)
					oldModel.removeTableModelListener(this);
				if (newModel instanceof ColumnStateModel)
					newModel.addTableModelListener(this);
			}

			// Mnemonic bindings are rebuilt from an extended model, or cleared otherwise, but only
			// while the header still uses a UIResource renderer.
			if (header != null
					&& header.getDefaultRenderer() instanceof UIResource) {
				if (newModel instanceof ExtendedTableModel) {
					installColumnFilters((ExtendedTableModel) newModel);
					if (NokiaLookAndFeel.enabled)
						clearKeyBindings();
				} else {
					clearKeyBindings();
				}
				header.repaint();
			}
		}
	}

	@Override
	public void refresh() {
		updateColumnEditors();
	}

	private void updateColumnEditors() {
		if (header != null && header.getTable() != null) {
			// Without a FilterState on the table, the editors keep their last settings.
			FilterState filterState = (FilterState) header.getTable()
					.getClientProperty(strings[36]);
			if (filterState != null) {
				for (TableComboBox editor : columnEditors.values()) {
					applyFilterState(editor, filterState);
				}
			}
		}
	}

	private void applyFilterState(TableComboBox editor, FilterState filterState) {
		// The editor's own column indexes the FilterState; a column with filtering disabled hides
		// the whole editor, and the combo-button visibility is also stored on the combo box as a
		// client property.
		int filterColumn = editor.getColumn();
		editor.setVisible(filterState.isFilteringEnabled(filterColumn));
		boolean buttonVisible = filterState.isComboBoxVisible(filterColumn);
		editor.setComboBoxButtonVisible(buttonVisible);
		JComponent comboBox = editor.getComboBox();
		if (comboBox != null) {
			comboBox.putClientProperty(strings[1], buttonVisible);
		}
		ListCellRenderer cellRenderer = filterState
				.getRenderer(filterColumn);
		// A null renderer leaves the editor's current renderer in place.
		if (cellRenderer != null) {
			editor.setRenderer(cellRenderer);
		}
	}

	@Override
	protected MouseInputListener createMouseInputListener() {
		// Replaces the basic handler, so resizing, hover and selection clicks go through the
		// overrides below.
		return new HeaderMouseInputHandler();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		// A second handler is added next to the one the superclass installs; it records the
		// pointer position and switches tooltips.
		header.addMouseMotionListener(mouseHandler);
		header.addMouseListener(mouseHandler);
		header.addPropertyChangeListener(strings[6], this);
		header.addPropertyChangeListener(strings[5], this);
		JTable table = header.getTable();
		// The table's property changes are also handled by this object, and a ColumnStateModel's
		// changes repaint the header through tableChanged.
		if (table != null) {
			table.addPropertyChangeListener(this);
			this.registerTable(table);
			if (table.getModel() instanceof ColumnStateModel) {
				table.getModel().addTableModelListener(this);
			}
		}
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		header.removeMouseMotionListener(mouseHandler);
		header.removeMouseListener(mouseHandler);
		header.removePropertyChangeListener(strings[34], this);
		header.removePropertyChangeListener(strings[35], this);
		JTable table = header.getTable();
		if (table != null) {
			table.removePropertyChangeListener(this);
			this.unregisterTable(table);
		}
	}

	/**
	 * Only a StatefulTableModel reports table state events, so with other models saveSelection and
	 * restoreSelection are never triggered.
	 */
	private void registerTable(JTable table) {
		if (table.getModel() instanceof StatefulTableModel)
			((StatefulTableModel) table.getModel()).addTableStateListener(this);
	}

	/**
	 * A stateful model or the filter property makes the header use CursorFactory.getCursor(12),
	 * but only while the header shows the default cursor, so a cursor the application set is kept;
	 * in every other case that cursor is removed if it is showing.
	 */
	private void updateCursor() {
		if (header == null)
			return;
		final JTable table = header.getTable();

		if (table == null) {
			// setCursor(null) makes the header inherit its parent's cursor again.
			if (header.getCursor() == CursorFactory.getCursor(12)) {
				header.setCursor(null);
			}
			return;
		}

		final boolean filterable = PropertyUtil.isPropertySet(table,
				strings[61]);

		if (table.getModel() instanceof StatefulTableModel || filterable) {
			if (header.getCursor() != Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR)) {
				return;
			}
			header.setCursor(CursorFactory.getCursor(12));
			if (!NokiaLookAndFeel.enabled) {
				return;
			}
		}
		if (header.getCursor() == CursorFactory.getCursor(12)) {
			header.setCursor(null);
		}
	}

	private void unregisterTable(JTable table) {
		if (table.getModel() instanceof StatefulTableModel)
			((StatefulTableModel) table.getModel()).removeTableStateListener(this);
	}

	/**
	 * The map is a UIResource, so replaceUIActionMap can later swap it out without affecting maps
	 * the application installed.
	 */
	protected ActionMap createActionMap() {
		ActionMap map = new ActionMapUIResource();
		map.put(strings[37], new KeyboardSelectAction());
		return map;
	}

	/**
	 * Protected factories let subclasses change the renderers for the bottom value row and the
	 * group row.
	 */
	protected TableCellRenderer createValueRenderer() {
		return new HeaderValueRenderer();
	}

	protected TableCellRenderer createGroupRenderer() {
		return new GroupCellRenderer(true);
	}

	/**
	 * A sortable header renderer switched to its group style.
	 */
	protected TableCellRenderer createGroupHeaderRenderer() {
		SortableHeaderRenderer ret = new SortableHeaderRenderer();
		ret.setGroupHeaderRenderer();
		return ret;
	}

	/**
	 * Maps the view column to its model index; a model index beyond the end of rowValues gets a
	 * null value, and callers check rowValues for null before calling.
	 */
	protected Component getValueComponent(int col) {
		Object value = null;
		int modelIndex = header.getTable().convertColumnIndexToModel(col);
		if (modelIndex < rowValues.length) {
			value = rowValues[modelIndex];
		}
		return valueRenderer.getTableCellRendererComponent(header.getTable(),
				value, false, false, -1, col);
	}

	/**
	 * Only columns that start a group have a map entry; a true boolean header property selects the
	 * default renderer with row -2, otherwise the group renderer is used with row -1.
	 */
	protected Component getGroupComponent(int col) {
		Map groupMap = getGroupMap();
		if (groupMap != null && groupMap.containsKey(col)) {
			Object useDefaultsProp = header.getClientProperty(strings[29]);
			if (useDefaultsProp != null && useDefaultsProp instanceof Boolean
					&& ((Boolean) useDefaultsProp).booleanValue()) {
				return header.getDefaultRenderer()
						.getTableCellRendererComponent(header.getTable(),
								groupMap.get(col), false, false, -2, col);
			}
			return groupValueRenderer.getTableCellRendererComponent(header
					.getTable(), groupMap.get(col), false, false, -1, col);
		}
		return null;
	}

	/**
	 * Returns null when there is no header, table or extended model; callers treat null as
	 * filtering being unavailable.
	 */
	private ExtendedTableModel getFilterModel() {
		if (header != null && header.getTable() != null
				&& header.getTable().getModel() instanceof ExtendedTableModel) {
			return (ExtendedTableModel) header.getTable().getModel();
		}
		return null;
	}

	/**
	 * A null column counts as not resizable, which is how a null from findColumnAtPoint is read.
	 */
	private static boolean isColumnResizable(TableColumn column,
			JTableHeader tableHeader) {
		return (column != null && tableHeader.getResizingAllowed() && column
				.getResizable());
	}

	/**
	 * Reads the FilterState from a table client property; null when none is set.
	 */
	private ListCellRenderer getColumnRenderer(int column) {
		final FilterState fs = (FilterState) header.getTable()
				.getClientProperty(strings[67]);
		return fs == null ? null : fs.getRenderer(column);
	}

	/**
	 * Always sets the width, then only for a right-to-left header inside a right-to-left scroll
	 * pane grows the table and scrolls the viewport; it returns the width change when it scrolled,
	 * and 0 otherwise.
	 */
	private int resizeColumn(TableColumn resizingColumn,
			JTableHeader tableHeader, int old, int newWidth) {
		resizingColumn.setWidth(newWidth);
		if (tableHeader.getParent() == null
				|| tableHeader.getParent().getParent() == null
				|| !(tableHeader.getParent().getParent() instanceof JScrollPane)) {
			return 0;
		}

		JTable table = tableHeader.getTable();

		if (table == null) {
			return 0;
		}
		Container container = tableHeader.getParent().getParent();
		if (container != null && container instanceof JScrollPane) {
			if (!container.getComponentOrientation().isLeftToRight()
					&& !tableHeader.getComponentOrientation()
							.isLeftToRight()) {
				JViewport viewport = ((JScrollPane) container).getViewport();
				int viewportWidth = viewport.getWidth();
				// Example: a column widened from 100 to 120 on a 600-wide table in a 500-wide
				// viewport at view x 50 gives diff 20 and a table width of 620; with auto-resize
				// off the view moves to min(620-500, 70) = 70.
				final int diff = newWidth - old;
				final int newHeaderAndTableWidth = table.getWidth() + diff;
				final Dimension tbs = table.getSize();
				tbs.width += diff;
				// Reset the table's size without laying out, so that it doesn't mess with its columns.
				table.setSize(tbs);
				if (newHeaderAndTableWidth >= viewportWidth
						&& table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
					Point p = viewport.getViewPosition();
					p.x = Math.max(0, Math.min(newHeaderAndTableWidth
							- viewportWidth, p.x + diff));
					viewport.setViewPosition(p);
					return diff;
				}
			}
		}
		return 0;
	}

	/**
	 * With zero columns the index is left as it is, so callers still need at least one column.
	 */
	private int clampFocusedColumn() {
		final int columnCount = header.getColumnModel()
				.getColumnCount();
		if (hoverColumn >= columnCount) {
			/*
			 * The focused column is past the last column
			 * (new column count is less than old column count.)
			 */
			if (columnCount > 0) {
				hoverColumn = columnCount - 1;
			}
		}
		return hoverColumn;
	}

	/**
	 * Changes the clamped column's width by one pixel through resizeColumn after marking it as the
	 * header's resizing column; the sign of the step is reversed in right-to-left layouts.
	 */
	private void resizeFocusedColumn(boolean shrink,
			JTableHeader tableHeader, TableHeaderUI ui) {
		final int colIndex = ui.clampFocusedColumn();
		final TableColumn tableColumn = tableHeader.getColumnModel()
				.getColumn(colIndex);
		tableHeader.setResizingColumn(tableColumn);
		final int old = tableColumn.getWidth();
		int newWidth = old;
		if (tableHeader.getComponentOrientation().isLeftToRight()) {
			newWidth += shrink ? -1 : 1;
			if (NokiaLookAndFeel.enabled) {
				newWidth += shrink ? 1 : -1;
			}
		} else {
			newWidth += shrink ? 1 : -1;
		}
		ui.resizeColumn(tableColumn, tableHeader, old, newWidth);
	}

	/**
	 * Basic mouse handler extended so that resize hit tests, hover highlighting, double-click
	 * fitting and selection clicks take the group, value and filter bands into account.
	 */
	public class HeaderMouseInputHandler extends
			BasicTableHeaderUI.MouseInputHandler {

		/**
		 * Separate from the outer strings and filled the same way, with its own five key values.
		 */
		private static final String[] strings;

		static {
			String[] encoded = { "", "" };
			strings = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++) {
				strings[i] = decode(encoded[i], 97, 8, 4, 116, 69);
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// With a group row the hover is always cleared and the method returns before the
			// cursor is restored and before the superclass handler runs.
			if (topRowHeight > 0) {
				header.repaint();
				setHoverColumn(-1);
				return;
			} else {
				if (getHoverColumn() != -1) {
					if (getHoverColumn() < header.getColumnModel()
							.getColumnCount()) {
						header.repaint();
						setHoverColumn(-1);
					}
				}
			}
			// Puts back the cursor that was swapped out when the pointer reached a column edge.
			if (header.getCursor() == Cursor
					.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
				restoreHeaderCursor();
			}
			super.mouseExited(e);
		}

		/**
		 * Swaps rather than sets, so two calls return the header to the cursor it started with.
		 */
		public void restoreHeaderCursor() {
			Cursor temp = header.getCursor();
			header.setCursor(savedCursor);
			savedCursor = temp;
		}

		private boolean isResizableColumn(TableColumn column,
				JTableHeader tableHeader) {
			return (isColumnResizable(column, tableHeader));
		}

		/**
		 * Returns the column whose edge the point is near, or null when the boundary column is -1,
		 * when the point is more than 3 pixels inside both edges, or when the chosen index is -1.
		 */
		private TableColumn findColumnAtPoint(Point p, int columnBoundry) {
			if (columnBoundry == -1) {
				return null;
			}
			final Rectangle headerRect = header
					.getHeaderRect(columnBoundry);
			// grow(-3, 0) trims 3 pixels from each side, so for a header 100 wide at x=0 points 3
			// to 96 are the interior and 0-2 and 97-99 are resize zones.
			headerRect.grow(-3, 0);
			if (headerRect.contains(p)) {
				return null;
			}
			// In left-to-right layouts a point left of the midpoint picks the previous column;
			// right-to-left layouts, and the look-and-feel flag, reverse that choice.
			final int midPoint = headerRect.x + (headerRect.width / 2);
			int columnIndex;
			if (header.getComponentOrientation().isLeftToRight()) {
				columnIndex = (p.x < midPoint) ? columnBoundry - 1
						: columnBoundry;
				if (NokiaLookAndFeel.enabled) {
					columnIndex = (p.x < midPoint) ? columnBoundry
							: columnBoundry - 1;
				}
			} else {
				columnIndex = (p.x < midPoint) ? columnBoundry
						: columnBoundry - 1;
			}

			// -1 arises at the outer edge of column 0, where there is no column to resize.
			if (columnIndex == -1) {
				return null;
			}
			return header.getColumnModel().getColumn(columnIndex);
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			if (header == null || !header.isEnabled()) {
				return;
			}

			final TableColumn resizingColumn = findColumnAtPoint(e.getPoint(),
					header.columnAtPoint(e.getPoint()));

			// The cursor is swapped whenever the resize state of the point and the current cursor
			// disagree, so moving onto or off an edge toggles between the resize cursor and
			// savedCursor.
			if (isResizableColumn(resizingColumn, header) != (header.getCursor() == Cursor
					.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))) {
				this.restoreHeaderCursor();
			}
			// The group caption bounds, inset by 3 pixels per side, keep the basic handler from
			// changing the cursor over a caption unless the resize cursor is already showing.
			Rectangle r = this.getGroupBounds(header.getTable()
					.columnAtPoint(e.getPoint()));
			r.grow(-3, 0);
			if (!r.contains(e.getPoint())
					|| header.getCursor() == Cursor
							.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
				// don't override the cursor that was previously set if within
				// bounds
				super.mouseMoved(e);
			}

			if (topRowHeight > 0) {
				header.repaint();
			}

			int col = header.getTable().columnAtPoint(e.getPoint());

			// Hover applies only in the main header band, not in the group row above or in the
			// value and filter rows below.
			boolean isBelowGroupValue = e.getY() > header.getSize().height
					- groupRendererHeight;
			boolean isGroupValue = e.getY() < topRowHeight;
			boolean isFilterComponent = e.getY() > header.getHeight()
					- filterRowHeight;
			// no hover when mouse is below group value height

			if (isBelowGroupValue || isGroupValue || isFilterComponent) {
				setHoverColumn(-1);
				header.repaint();
				return;
			}

			// The previous hover cell is repainted 2 pixels wider because header cells are painted
			// overlapping their neighbour.
			if (col != getHoverColumn() && getHoverColumn() != -1) {
				// reset old hover column, widened for left and right
				if (getHoverColumn() >= 0
						&& getHoverColumn() < header.getColumnModel()
								.getColumnCount()) {
					Rectangle rect = header.getHeaderRect(getHoverColumn());
					header.repaint(rect.x, rect.y, rect.width + 2, rect.height);
				}
				if (col == -1) {
					setHoverColumn(-1);
				}
			}
			if (col >= 0 && col < header.getColumnModel().getColumnCount()
					&& col != getHoverColumn()) {
				setHoverColumn(col);
				header.repaint();
			}

		}

		/**
		 * Fit width for a double-click: the widest rendered cell, at least 10, then the header
		 * renderer's width if larger, plus the intercell spacing; the last column gets another
		 * spacing plus 1, and every column gets a final +1. Example: widest cell 50, header 60,
		 * spacing 1 gives 62 for a middle column.
		 */
		public int getPreferredColumnWidth(int column) {
			JTable table = header.getTable();
			int cell = 10;
			if (table == null || table.getModel() == null) {
				return cell + 1;
			}

			for (int row = 0; row < table.getRowCount(); row++) {
				TableCellRenderer renderer = table.getCellRenderer(row, column);
				Component comp = table
						.prepareRenderer(renderer, row, column);
				// Labels marked with the given client property are measured through their UI
				// delegate's preferred size.
				if (comp instanceof JLabel
						&& PropertyUtil.isPropertySet((JLabel) comp,
								strings[0])) {
					JLabel label = (JLabel) comp;
					if (label.getUI().getPreferredSize(label) != null) {
						cell = Math
								.max(cell, label.getUI()
										.getPreferredSize(label).width);
						if (NokiaLookAndFeel.enabled)
							cell = Math.max(cell, comp.getPreferredSize().width);
					}
				} else {
					cell = Math.max(cell, comp.getPreferredSize().width);
				}
			}

			cell = Math.max(cell, getHeaderComponent(column)
					.getPreferredSize().width)
					+ table.getIntercellSpacing().width;

			if (column == header.getColumnModel().getColumnCount() - 1) {
				cell = cell + table.getIntercellSpacing().width + 1;
			}
			return cell + 1;
		}

		/**
		 * Sums how far the columns to the right can shrink (left true, look-and-feel flag off) or
		 * grow; any unbounded maximum width returns Integer.MAX_VALUE, and the last column returns
		 * 0 because nothing lies to its right.
		 */
		public int getResizableWidth(int column, boolean left) {
			if (column == header.getColumnModel().getColumnCount() - 1) {
				return 0;
			}

			int ret = 0;
			for (int col = column + 1; col < header.getColumnModel()
					.getColumnCount(); col++) {
				TableColumn tc = header.getColumnModel().getColumn(col);
				if (left && !NokiaLookAndFeel.enabled) {
					ret += (tc.getWidth() - tc.getMinWidth());
				} else {
					if (tc.getMaxWidth() == Integer.MAX_VALUE) {
						return Integer.MAX_VALUE;
					}
					ret += (tc.getMaxWidth() - tc.getWidth());
				}
			}
			return ret;
		}

		/**
		 * Unlike findColumnAtPoint, this always picks the previous column left of the midpoint,
		 * whatever the orientation, and also requires that column to be resizable; with 100-pixel
		 * columns a click at x=102 returns column 0.
		 */
		private int findResizeColumn(MouseEvent mouseEvent) {

			Point p = mouseEvent.getPoint();
			int col = header.columnAtPoint(p);
			if (col < 0) {
				return -1;
			}

			final Rectangle headerRect = header.getHeaderRect(col);
			headerRect.grow(-3, 0);
			if (headerRect.contains(p)) {
				return -1;
			}

			if (p.getX() < headerRect.getX() + headerRect.getWidth() / 2.0) {
				if (col <= 0) {
					return -1;
				}
				col--;
			}
			if (!isColumnResizable(header.getColumnModel().getColumn(col),
					header)) {
				return -1;
			}
			return col;
		}

		/**
		 * Unlike the outer getHeaderComponent, this does not write the filter-active property; it
		 * is used for sizing and for finding a button inside the header cell.
		 */
		private Component getHeaderComponent(int col) {
			final TableColumn aColumn = header.getColumnModel()
					.getColumn(col);
			TableCellRenderer r = aColumn.getHeaderRenderer();
			if (r == null) {
				r = header.getDefaultRenderer();
			}
			return r.getTableCellRendererComponent(header.getTable(), aColumn
					.getHeaderValue(), false, false, -1, col);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// A click in an edge zone is not passed to the basic handler.
			final int columnResize = findResizeColumn(e);
			if (columnResize < 0) {
				super.mouseClicked(e);
			}
			// A left double-click fits the edge column to its content and, with a filter row, also
			// shrinks the focused column by one pixel and lays out the editors again;
			// double-clicks return here and never reach selection.
			if ((e.getClickCount() == 2)
					&& SwingUtilities.isLeftMouseButton(e)) {
				resizeColumnToFit(columnResize);

				// Filter Row
				if (columnResize >= 0 && filterRowHeight > 0) {
					resizeFocusedColumn(true, header, TableHeaderUI.this);

					header.revalidate();
					header.doLayout();
					header.repaint();

				}
				return;
			}

			TableModel model = header.getTable().getModel();
			int realColumn = header.columnAtPoint(e.getPoint());

			// A click outside the group row repaints that header cell at once, widened 2 pixels to
			// the left.
			boolean isGroupValue = e.getY() < topRowHeight;

			if (!isGroupValue) {
				Rectangle rect = header.getHeaderRect(realColumn);
				rect.y = rect.y + topRowHeight;
				rect.height = rect.height - topRowHeight;
				rect.x = rect.x - 2;
				rect.width += 2;
				header.paintImmediately(rect);
			}

			boolean filterComp = PropertyUtil.isPropertySet(header, strings[1]);

			// Selection runs only for an extended model, away from a resize edge, on an enabled
			// header with a button other than the right one, and only in the main header band.
			if (model instanceof ExtendedTableModel && columnResize < 0) {

				ExtendedTableModel extendedModel = (ExtendedTableModel) model;
				JTableHeader h = (JTableHeader) e.getSource();
				if (!h.isEnabled() || SwingUtilities.isRightMouseButton(e))
					return;

				boolean isBelowGroupValue = e.getY() > h.getSize().height
						- groupRendererHeight;
				boolean isFilterComponent = e.getY() >= h.getSize().height
						- filterRowHeight;
				int modelIndex = h.getTable().convertColumnIndexToModel(
						realColumn);

				if (!isBelowGroupValue && !isGroupValue
						&& !filterComp && !isFilterComponent) {
					handleSelectionClick(h, extendedModel, modelIndex, e
							.isControlDown());
				}

				// When the header property is set, the click is forwarded to the first button
				// inside the header renderer's component.
				if (filterComp) {
					clickHeaderComponent(realColumn);
				}
			} else {
				if (filterComp) {
					clickHeaderComponent(realColumn);
				}
			}
		}

		/**
		 * Renderer components are only painted, never live, so the button is clicked with doClick
		 * and the cell is repainted to show the result.
		 */
		private void clickHeaderComponent(int index) {
			Component component = getHeaderComponent(index);
			if (component instanceof Container) {
				Container c = (Container) component;
				if (c.getComponentCount() > 0
						&& c.getComponent(0) instanceof AbstractButton) {
					AbstractButton ac = (AbstractButton) c.getComponent(0);
					ac.doClick();
					// ensure header component is repainted after button is
					// clicked
					header.repaint(header.getHeaderRect(index));
				}
			}
		}

		/**
		 * Presses inside a group caption, inset by 3 pixels, are swallowed, so the basic handler
		 * starts no drag or resize there.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			Point cursor = e.getPoint();
			Rectangle r = this.getGroupBounds(header.columnAtPoint(cursor));
			r.grow(-3, 0);
			if (r.contains(cursor)) {
				return;
			}
			super.mousePressed(e);
		}

		/**
		 * Iterates the group map in its own key order and keeps the last start not above col,
		 * which yields the greatest such start only if the keys come in ascending order; returns
		 * -1 without a map and 0 when no start precedes col.
		 */
		private int findGroupStart(int col) {
			Map groupMap = getGroupMap();
			if (groupMap == null) {
				return -1;
			}
			int ret = 0;
			for (Iterator iter = groupMap.keySet().iterator(); iter.hasNext();) {
				Integer groupStart = ((Integer) iter.next());
				if (groupStart.intValue() > col) {
					break;
				}
				ret = groupStart.intValue();
				if (NokiaLookAndFeel.enabled) {
					break;
				}
			}

			return ret;
		}

		/**
		 * x and y come from the group's first header cell, the width from getGroupSpan and the
		 * height from topRowHeight; with no group row the height is 0 and contains never matches.
		 */
		private Rectangle getGroupBounds(int col) {
			int ret = findGroupStart(col);
			Rectangle r = header.getHeaderRect(ret);
			r.width = getGroupSpan(ret);
			r.height = topRowHeight;
			return r;
		}

		/**
		 * With auto-resize off, the column and the table simply grow by the difference. Otherwise,
		 * when the columns to the right cannot absorb the change, auto-resize is switched to
		 * AUTO_RESIZE_ALL_COLUMNS for the duration and restored afterwards.
		 */
		protected void resizeColumnToFit(final int columnResize) {
			if (columnResize < 0) {
				return;
			}
			TableColumn tc = header.getColumnModel()
					.getColumn(columnResize);
			int width = getPreferredColumnWidth(columnResize);
			final int diff = width - tc.getWidth();
			if (diff == 0) {
				return;
			}
			if (header.getTable().getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
				header.setResizingColumn(tc);
				tc.setWidth(width);
				Dimension dim = header.getTable().getSize();
				dim.width += diff;
				header.getTable().setSize(dim);
				header.setResizingColumn(null);
				header.revalidate();
				header.getTable().repaint();
				header.repaint();

				return;
			}
			// shrink describes the neighbouring columns: it is true when this column grows,
			// because the columns to its right must give up width.
			final boolean shrink = diff > 0;
			final int resizable = getResizableWidth(columnResize, shrink);

			int old = -1;
			if (Math.abs(resizable) < Math.abs(diff)) {
				old = header.getTable().getAutoResizeMode();
				header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			}
			header.setResizingColumn(tc);

			// Each JTable layout pass shares width out among the columns and can move this one off
			// its target, so width and layout are repeated a fixed 10 times rather than until the
			// width settles.
			for (int i = 0; i < 10; i++) {
				tc.setWidth(width);
				tc.setPreferredWidth(width);
				header.getTable().doLayout();
			}

			header.revalidate();
			header.getTable().repaint();
			header.repaint();

			header.setResizingColumn(null);
			if (old != -1) {
				header.getTable().setAutoResizeMode(old);
			}
		}
	}

	/**
	 * Secondary listener that keeps the last pointer position in a header client property Point
	 * and switches tooltips by band and model type.
	 */
	public class HeaderMouseHandler extends MouseInputAdapter {

		private static final String[] strings;

		static {
			String[] encoded = { "", "", "" };
			strings = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++) {
				strings[i] = decode(encoded[i], 98, 106, 14, 100, 26);
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			mouseMoved(e);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// The stored Point is moved to (-1, -1) in place and only the cell under its old
			// position is repainted; the property must already hold a Point.
			Point p = (Point) header.getClientProperty(strings[0]);
			Point tmp = (Point) p.clone();
			p.move(-1, -1);
			int col = header.columnAtPoint(tmp);
			header.repaint(header.getHeaderRect(col));
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			// p is the same Point object kept in the client property, so the move below updates
			// the stored position without setting the property again.
			Point p = (Point) header.getClientProperty(strings[1]);
			int col = header.columnAtPoint(p); // previous column

			Point crt = e.getPoint(); // current column

			final boolean filterComp = PropertyUtil.isPropertySet(header,
					strings[2]);

			// Over the group row the tooltip is removed; outside it the tooltip is installed for
			// extended models.
			if (topRowHeight > 0) {
				final boolean inGroupRow = e.getY() < topRowHeight;
				if (inGroupRow) {
					LafSettings.uninstallToolTip(header);
				}
				if ((!inGroupRow || NokiaLookAndFeel.enabled)
						&& header.getTable().getModel() instanceof ExtendedTableModel) {
					LafSettings.installToolTip(header);
				}
			}

			if (filterComp) {
				LafSettings.installToolTip(header);
			}
			if (!filterComp || NokiaLookAndFeel.enabled) {
				if (header.getTable() != null
						&& !(header.getTable().getModel() instanceof ExtendedTableModel)) {
					LafSettings.uninstallToolTip(header);
				}
			}

			p.move((int) crt.getX(), (int) crt.getY()); // mark as current
			// column so we don't repaint next time
			header.repaint(header.getHeaderRect(col));
			// A full repaint follows the single-cell repaint, so the whole header is refreshed on
			// every move.
			header.repaint();
		}
	}

	private void installFilterEditors(ExtendedTableModel model) {
		// Builds one TableComboBox per view column, keyed by model index, adds it as a real child
		// of the header, and collects its filter into a fresh ColumnGroup that the model then
		// uses.
		columnGroup = new ColumnGroup();
		for (int columnIndex = 0; columnIndex < header.getTable()
				.getColumnCount(); columnIndex++) {
			int modelIndex = header.getTable().convertColumnIndexToModel(
					columnIndex);
			TableComboBox boxLabel = createFilterEditor(modelIndex);
			header.add(boxLabel);
			columnEditors.put(modelIndex, boxLabel);
			ListCellRenderer filterRenderer = getColumnRenderer(modelIndex);
			if (filterRenderer != null) {
				boxLabel.setRenderer(filterRenderer);
			}
			columnGroup.add(boxLabel.getFilter());
		}
		model.setColumnGroup(columnGroup);
		updateClearButton(true);
	}

	private void updateClearButton(boolean visible) {
		if (header == null) {
			return;
		}
		FilterCornerPanel panel = findCornerFilterPanel();
		if (panel != null) {
			panel.setClearFilterButtonShown(visible);
		}
	}

	/**
	 * Returns null unless the scroll pane's corner is a FilterCornerPanel, in which case there is
	 * no clear button to update.
	 */
	private FilterCornerPanel findCornerFilterPanel() {
		JScrollPane scrollPane = (JScrollPane) SwingUtilities
				.getAncestorOfClass(JScrollPane.class, header);
		if (scrollPane != null
				&& scrollPane.getCorner(strings[27]) instanceof FilterCornerPanel) {
			return (FilterCornerPanel) scrollPane.getCorner(strings[28]);
		}
		return null;
	}

	private void uninstallFilterEditors(ExtendedTableModel model) {
		// Returns early once columnGroup is null, so a second call does nothing and the model is
		// reset only once.
		if (columnGroup == null) {
			return;
		}
		for (Component editor : columnEditors.values()) {
			header.remove(editor);
		}
		columnEditors.clear();
		columnGroup.dispose();
		columnGroup = null;
		model.setColumnGroup(null);
		updateClearButton(false);
	}

	/**
	 * Example: a cell 70 high with a 20-pixel group row, no value row and a 24-pixel filter row
	 * paints the renderer at y+20 with a height of 26.
	 */
	private void paintHeaderCell(Graphics g, Rectangle cellRect,
			final int column) {
		Component component = getHeaderComponent(column);
		if (component instanceof JComponent) {
			updateRendererState(cellRect, column, component);
		}

		// Filter editors are positioned and grid lines drawn before the renderer is painted over
		// them.
		if (filterRowHeight > 0) {
			paintFilterEditor(g, column, component);
			paintGridLines(g, cellRect, column);
		}

		rendererPane.paintComponent(g, component, header,
				cellRect.x, cellRect.y + topRowHeight, cellRect.width,
				cellRect.height - groupRendererHeight - topRowHeight
						- filterRowHeight, true);

		if (rowValues != null && showGroupHeader) {
			paintBottomRow(g, cellRect, column);
		}
		if (topRowHeight > 0) {
			paintGroupCell(g, cellRect, column);
		}
	}

	// Set the header's state as client properties in its renderer
	private void updateRendererState(Rectangle cellRect, final int column,
			Component component) {
		final JComponent renderer = (JComponent) component;
		renderer.putClientProperty(strings[12], true);
		// A cell with x below 4 is treated as the first cell, and which of the two first-cell
		// flags is set depends on whether a group row exists.
		renderer.putClientProperty(strings[10], cellRect.x < 4
				&& topRowHeight <= 0);
		renderer.putClientProperty(strings[24],
				topRowHeight > 0 && cellRect.x < 4);
		JTable table = header.getTable();
		if (table != null) {
			renderer.putClientProperty(strings[14], table
					.getClientProperty(strings[13]));
			renderer.putClientProperty(strings[9], table
					.isEnabled());
			renderer.putClientProperty(strings[15],
					table.getRowCount() == 0);
			renderer.putClientProperty(strings[18], table
					.isFocusOwner()
					&& table.getSelectedRowCount() == 0
					&& table.getSelectedColumnCount() == 0);
			renderer.putClientProperty(strings[25], table
					.getClientProperty(strings[16]));
			renderer.putClientProperty(strings[23],
					table.getClientProperty(strings[22]));
			renderer.putClientProperty(strings[26], ComponentStates.getColumnState(
					header, column));
			renderer.putClientProperty(strings[21], false);
		}
		if (header.getParent().getParent() instanceof JScrollPane) {
			JScrollPane pane = (JScrollPane) header.getParent()
					.getParent();
			renderer.putClientProperty(strings[20], true);
			renderer.putClientProperty(strings[17], pane
					.getClientProperty(strings[19]));
		}
		// The last column is flagged only when no vertical scroll bar is showing and there is no
		// group row.
		renderer.putClientProperty(strings[11], column >= header
				.getColumnModel().getColumnCount()
				- 1
				&& !isVerticalScrollBarVisible() && topRowHeight <= 0);
	}

	private boolean isVerticalScrollBarVisible() {
		// Requires the header to have a parent; only a scroll-pane grandparent can give true.
		Container container = header.getParent().getParent();
		return (container instanceof JScrollPane && ((JScrollPane) container)
				.getVerticalScrollBar().isVisible());
	}

	/**
	 * The value row sits directly above the filter row at the bottom of the cell and is
	 * groupRendererHeight tall.
	 */
	private void paintBottomRow(Graphics g, Rectangle cellRect,
			final int column) {
		Component component = getValueComponent(column);
		rendererPane.paintComponent(g, component, header, cellRect.x,
				cellRect.y + cellRect.height - groupRendererHeight
						- filterRowHeight, cellRect.width,
				groupRendererHeight, true);
	}

	/**
	 * Only group start columns produce a component; the caption spans the whole group plus 1
	 * pixel.
	 */
	private void paintGroupCell(Graphics g, Rectangle cellRect,
			final int column) {
		final Component comp = getGroupComponent(column);
		if (comp != null) {
			final int groupSpan = getGroupSpan(column);

			if (comp instanceof JComponent) {
				JComponent jc = (JComponent) comp;
				// The caption is marked first when it starts within 4 pixels of the left edge, and
				// last when it reaches within 4 pixels of the right edge with no vertical scroll
				// bar.
				jc.putClientProperty(strings[63], cellRect.x < 4);
				jc.putClientProperty(strings[64],
						!isVerticalScrollBarVisible()
								&& cellRect.x + groupSpan > header.getWidth()
										- 4);
				jc.putClientProperty(strings[65], true);
			}
			if (groupSpan > 0) {
				// The dragged cell is already shifted by the drag distance, so subtracting it
				// again keeps the caption in place while its start column moves.
				final int offset = (header.getDraggedColumn() != null && header
						.getTable().convertColumnIndexToView(
								header.getDraggedColumn().getModelIndex()) == column) ? header
						.getDraggedDistance()
						: 0;

				rendererPane.paintComponent(g, comp, header, cellRect.x
						- offset, cellRect.y, groupSpan + 1, topRowHeight + 1,
						true);
			}
		}
	}

	private void paintGridLines(Graphics g, Rectangle cellRect, final int column) {
		// left boundary of the header cell
		g.setColor(LafSettings.getGridColor(header.getTable()));

		g.drawLine(cellRect.x, cellRect.y + cellRect.height - filterRowHeight,
				cellRect.x,
				cellRect.y + cellRect.height + filterRowHeight);
		if (column == header.getColumnModel().getColumnCount() - 1) {
			// right boundary of the last cell
			g.drawLine(cellRect.x + cellRect.width - 1, cellRect.y
					+ cellRect.height - filterRowHeight,
					cellRect.x + cellRect.width - 1, cellRect.y
							+ cellRect.height + filterRowHeight);

		}
	}

	/**
	 * Editors are child components that Swing paints itself; here they are only moved to
	 * getFilterBounds when their bounds change, and the renderer is told whether the column's
	 * filter is active.
	 */
	private void paintFilterEditor(Graphics g, final int columnIndex,
			Component component) {
		final FilterState fs = (FilterState) header.getTable()
				.getClientProperty(strings[32]);
		int modelIndex = header.getTable().convertColumnIndexToModel(
				columnIndex);
		if (component instanceof JComponent) {
			((JComponent) component).putClientProperty(strings[33],
					false);
		}
		TableComboBox editor = columnEditors.get(modelIndex);
		if (editor == null) {
			editor = createFilterEditor(columnIndex);
		}
		if (fs != null) {
			editor.setHorizontalAlignment();
			// Every painted cell re-applies the FilterState to all editors, so editor visibility
			// follows the state at paint time.
			updateColumnEditors();
		}
		Rectangle bounds = getFilterBounds(columnIndex);
		if (!bounds.equals(editor.getBounds())) {
			editor.setBounds(bounds);
			editor.doLayout();
		}
		if (component instanceof JComponent) {
			((JComponent) component).putClientProperty(strings[31],
					editor.getFilter().isActive());
		}
		paintCellBorders(g, bounds);
	}

	/**
	 * Example: a header 60 high with filterRowHeight 24 and a column at x=100, width 80 gives x
	 * 102, y 38, width 78 and height 22; the last column gets one more pixel of width.
	 */
	private Rectangle getFilterBounds(final int columnIndex) {
		Rectangle bounds = header.getHeaderRect(columnIndex);
		bounds.y = bounds.height - filterRowHeight + 2;
		bounds.height = filterRowHeight - 2;
		bounds.width = bounds.width - 2;
		bounds.x = bounds.x + 2;

		if (columnIndex == header.getColumnModel().getColumnCount() - 1) {
			bounds.width += 1;
		}
		return bounds;
	}

	private void paintCellBorders(final Graphics g, final Rectangle bounds) {
		final int margin = 2;
		int y = bounds.y - margin;
		g.setColor(NokiaLookAndFeel.getWhite());
		g.drawLine(bounds.x, y, bounds.x + bounds.width, y);
		g.setColor(header.getTable().getGridColor());
		g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x
				+ bounds.width, bounds.y + bounds.height - 1);
	}

	/**
	 * Protected so subclasses can supply a different editor; the column is passed on unchanged.
	 */
	protected TableComboBox createFilterEditor(int column) {
		return new TableComboBox(header.getTable(), column);
	}

	/**
	 * Starting from -1, sums table cell widths from startColumn up to the next group start or the
	 * last column, then adds 2 when another group follows or 1 at the end; widths 50 and 60
	 * followed by a new group give -1+110+2 = 111, and -1 means startColumn starts no group.
	 */
	private int getGroupSpan(int startColumn) {
		int groupSpan = -1;
		Map groupMap = getGroupMap();
		if (groupMap != null && groupMap.get(startColumn) != null) {
			for (int i = startColumn; i < header.getColumnModel()
					.getColumnCount(); i++) {
				groupSpan += header.getTable().getCellRect(0, i, true).width;
				if (groupMap.get(i + 1) != null) {
					return groupSpan + 2;
				}
			}
			return groupSpan + 1;
		}
		return -1;
	}

	/**
	 * Matches by identity, so -1 means the column is no longer in the column model.
	 */
	private int getColumnIndex(TableColumn aColumn) {
		TableColumnModel cm = header.getColumnModel();
		for (int column = 0; column < cm.getColumnCount(); column++) {
			if (cm.getColumn(column) == aColumn) {
				return column;
			}
		}
		return -1;
	}

	/**
	 * Side effect: before rendering, a header client property is set to whether this column's
	 * filter is active, so the property always reflects the column rendered last.
	 */
	private Component getHeaderComponent(int col) {
		final TableColumn aColumn = header.getColumnModel().getColumn(col);
		TableCellRenderer r = aColumn.getHeaderRenderer();
		if (r == null) {
			r = header.getDefaultRenderer();
		}
		TableComboBox editor1 = columnEditors.get(aColumn.getModelIndex());
		boolean filterActive = editor1 == null ? false : editor1.getFilter()
				.isActive();
		header.putClientProperty(strings[0], filterActive);
		return r.getTableCellRendererComponent(header.getTable(), aColumn
				.getHeaderValue(), false, false, -1, col);
	}

	/**
	 * Rebinds the Alt mnemonics for column indices counted down from the last; when two columns
	 * share a key, the later put, for the lower index, wins.
	 */
	private void installColumnFilters(ExtendedTableModel model) {
		clearKeyBindings();
		for (int i = (header.getColumnModel().getColumnCount() - 1); i >= 0; i--) {
			int keyBinding = model.getMnemonic(i);
			if (keyBinding > 0) {
				registerKeyBinding(i, keyBinding);
			}
		}
	}

	/**
	 * Every mnemonic maps to the same action name, and the action finds the column again from the
	 * key in keyToColumnMap.
	 */
	private void registerKeyBinding(int colIndex, int keyBinding) {
		if (keyboardInputMap == null) {
			installKeyBindings();
		}
		keyboardInputMap.put(KeyStroke.getKeyStroke(keyBinding,
				java.awt.event.InputEvent.ALT_MASK),
				strings[44]);
		keyToColumnMap.put(keyBinding, colIndex);
	}

	/**
	 * Using the current UI input map as parent keeps bindings that were already installed.
	 */
	private void installKeyBindings() {
		keyboardInputMap = new ComponentInputMapUIResource(header);
		keyboardInputMap.setParent(SwingUtilities
				.getUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW));
		SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW, keyboardInputMap);
	}

	/**
	 * Both maps are cleared only when the input map exists; keyToColumnMap can't have entries
	 * without it, because registerKeyBinding creates the map first.
	 */
	private void clearKeyBindings() {
		if (keyboardInputMap != null) {
			keyToColumnMap.clear();
			keyboardInputMap.clear();
		}
	}

	/**
	 * Clamps to int so a huge sum of preferred widths can't wrap to a negative width.
	 */
	private Dimension computeSize(long width) {
		long w = width;
		if (w > Integer.MAX_VALUE) {
			w = Integer.MAX_VALUE;
		}
		return new Dimension((int) w, computeHeight());
	}

	/**
	 * Resets and recomputes the three band heights as fields, so later painting and hit tests use
	 * the values from the last size query.
	 */
	private int computeHeight() {
		if (header == null || header.getTable() == null) {
			return 0;
		}

		int col;
		int height = 0;
		boolean includesHeaderRenderer = false;
		TableColumnModel columnModel = header.getColumnModel();
		groupRendererHeight = 0;
		filterRowHeight = 0;

		this.topRowHeight = 0;

		if (getGroupMap() != null) {
			for (col = 0; col < columnModel.getColumnCount(); col++) {
				final Component comp = getGroupComponent(col);
				if (comp != null) {
					// Once any column has a group caption, the group row is at least 21 pixels
					// (scaled) and grows to the tallest caption.
					if (this.topRowHeight <= 0) {
						this.topRowHeight = ScaleUtil.scale(21);
					}
					this.topRowHeight = Math.max(this.topRowHeight, comp
							.getPreferredSize().height);
				}
			}
		}

		boolean isFilterable = PropertyUtil.isPropertySet(header.getTable(),
				strings[7]);
		if (isFilterable) {
			// The filter row is the table row height plus 3, scaled.
			filterRowHeight = ScaleUtil.scale(header.getTable().getRowHeight() + 3);
		}

		for (col = 0; col < columnModel.getColumnCount(); col++) {
			if (rowValues != null && showGroupHeader) {
				Component groupComp = getValueComponent(col);
				int valueHeight = groupComp.getPreferredSize().height;
				groupRendererHeight = Math.max(groupRendererHeight, valueHeight);
			}
			TableColumn aColumn = columnModel.getColumn(col);
			final boolean isTableHeaderRendererSet = header.getTable() != null
					&& Boolean.TRUE.equals(header.getTable().getClientProperty(
							strings[8]));
			// As in BasicTableHeaderUI, the default renderer is measured until one column gives a
			// height beyond its insets; columns with their own renderer are always measured.
			if (aColumn.getHeaderRenderer() != null
					|| isTableHeaderRendererSet || !includesHeaderRenderer) {

				Component comp = getHeaderComponent(col);
				int headerInsetHeight = 0;
				if (comp instanceof JComponent) {
					Insets insets = ((JComponent) comp).getInsets();
					if (insets != null) {
						headerInsetHeight = insets.top + insets.bottom;
					}
				}
				int cHeight = comp.getPreferredSize().height;
				height = Math.max(height, cHeight);
				if (cHeight > headerInsetHeight) {
					includesHeaderRenderer = true;
				}
			}
		}
		Insets insets = header.getInsets();
		// Example: header height 20, insets 1 and 1, value row 18, group row 21 and filter row 23
		// give 84.
		return height + insets.top + insets.bottom + groupRendererHeight
				+ topRowHeight + filterRowHeight;
	}

	/**
	 * Lets the model change the column selection, then reapplies the earlier row and column
	 * selection; rows are converted to model indices before the change and back to view indices
	 * afterwards.
	 */
	private void handleSelectionClick(JTableHeader h,
			ExtendedTableModel extendedModel, int modelIndex, boolean control) {

		JTable table = h.getTable();

		if ((table != null) && table.isEnabled() && modelIndex >= 0) {
			// A column that the model marks as not selectable ignores the click entirely.
			if (!extendedModel.isColumnSelectable(modelIndex))
				return;
			// An active edit is committed, or cancelled if it can't be committed, before the
			// selection changes.
			if (table.isEditing() && table.getCellEditor() != null) {
				if (!table.getCellEditor().stopCellEditing()) {
					table.getCellEditor().cancelCellEditing();
				}
			}

			int selRows[] = table.getSelectedRows();
			for (int i = 0; i < selRows.length; i++) {
				selRows[i] = extendedModel.convertRowIndexToModel(selRows[i]);
			}

			int anchorRowSAI = table.getSelectionModel()
					.getLeadSelectionIndex();

			if (anchorRowSAI > -1) {
				anchorRowSAI = extendedModel.convertRowIndexToModel(anchorRowSAI);
			}

			int selCols[] = table.getSelectedColumns();

			int anchorColSAI = table.getColumnModel().getSelectionModel()
					.getLeadSelectionIndex();

			h.repaint();

			// Let Models handle group selection logic.
			if (control) {
				extendedModel.toggleSelection(true, modelIndex);
				if (NokiaLookAndFeel.enabled)
					extendedModel.extendSelection(true, modelIndex);
			} else
				extendedModel.extendSelection(true, modelIndex); // extend selection

			// reselect the rows that were selected because the Models may have
			// deselected them
			h.getTable().clearSelection();

			for (int i = 0; i < selRows.length; i++)
				selRows[i] = extendedModel.convertRowIndexToView(selRows[i]);

			if (anchorRowSAI > -1)
				anchorRowSAI = extendedModel.convertRowIndexToView(anchorRowSAI);

			// Contiguous selections are restored as one interval each; if the first or last row is
			// out of range the method returns, leaving only what the model selected after
			// clearSelection.
			if (isContiguous(selRows) && isContiguous(selCols)) {
				/*
				 * If both selections are contiguous then they are both
				 * selected again. If the anchor was at the start of the
				 * selection the order of the selection is flipped.
				 */
				if (!(selRows.length > 0 && selRows[0] > -1
						&& selRows[selRows.length - 1] > -1 && selCols.length > 0
						&& selCols[0] > -1
						&& selCols[selCols.length - 1] > -1
						&& selRows[(selRows.length - 1)] < table.getRowCount()
						&& selRows[0] < table.getRowCount())) {
					return;
				}
				if (selRows[0] == anchorRowSAI) { // flip
					table.addRowSelectionInterval(selRows[selRows.length-1], selRows[0]);
					if (NokiaLookAndFeel.enabled)
						table.addRowSelectionInterval(selRows[0], selRows[selRows.length-1]);
				} else {
					table.addRowSelectionInterval(selRows[0],
							selRows[selRows.length - 1]);
				}

				if (selCols[0] == anchorColSAI) { // flip
					table.addColumnSelectionInterval(
							selCols[selCols.length-1], selCols[0]);
					if (!NokiaLookAndFeel.enabled)
						return;
				}
				table.addColumnSelectionInterval(selCols[0],
						selCols[selCols.length - 1]);
				if (!NokiaLookAndFeel.enabled)
					return;
			}

			// In single-interval mode the row-by-row restoration below is skipped.
			if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION)
				return;

			// The other rows are added first and the anchor last, so the anchor becomes the lead
			// selection again.
			for (int i = 0; i < selRows.length; i++) {
				if (selRows[i] > -1 && selRows[i] != anchorRowSAI
						&& selRows[i] < table.getRowCount())
					table.addRowSelectionInterval(selRows[i], selRows[i]);
			}
			if (anchorRowSAI > -1 && selRows.length > 0
					&& anchorRowSAI < table.getRowCount())
				table.addRowSelectionInterval(anchorRowSAI,
						anchorRowSAI);

			for (int j = 0; j < selCols.length; j++) {
				if (selCols[j] > -1 && selCols[j] != anchorColSAI)
					table.addColumnSelectionInterval(selCols[j], selCols[j]);
			}
			if (anchorColSAI > -1 && selCols.length > 0)
				table.addColumnSelectionInterval(anchorColSAI,
						anchorColSAI);
		}
	}

	/**
	 * True for consecutive indices in either direction and for arrays of length 0 or 1; {3,4,5}
	 * and {5,4} pass, {3,5} fails.
	 */
	private boolean isContiguous(int indices[]) {
		for (int i = 0; i < indices.length; i++) {
			if (i > 0 && Math.abs(indices[i - 1] - indices[i]) != 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Runs for an Alt mnemonic: the first character of the action command, upper-cased for a to z,
	 * is looked up as a key code, so 'b' (98) becomes 66; with no match colIndex stays -1 and
	 * handleSelectionClick does nothing.
	 */
	private class KeyboardSelectAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (!(e.getSource() instanceof JTableHeader)) {
				return;
			}
			JTableHeader h = (JTableHeader) e.getSource();
			if (!h.isEnabled()) {
				return;
			}
			TableModel model = h.getTable().getModel();
			if (!(model instanceof ExtendedTableModel)) {
				return;
			}
			ExtendedTableModel extendedModel = (ExtendedTableModel) model;
			String actionCommand = e.getActionCommand();

			int colIndex = -1;

			// Set column index if key event is associated with a column
			if ((actionCommand != null) && (actionCommand.length() > 0)) {
				int keyCode = (int) actionCommand.charAt(0);

				if (keyCode >= 97 && keyCode <= 122)
					keyCode -= 32; // upper case

				Integer guess = (Integer) keyToColumnMap.get(keyCode);
				if (guess != null) {
					colIndex = guess;
				}
			}

			handleSelectionClick(h, extendedModel, colIndex, false);

		}

	}

	/**
	 * The hover column is the x of a Point kept in a header client property, and -1 when the
	 * property is absent.
	 */
	int getHoverColumn() {
		Point p = (Point) header.getClientProperty(strings[66]);
		if (p != null) {
			return (int) p.getX();
		}
		return -1;
	}

	/**
	 * Changes the stored Point in place, so nothing happens if the property was never set.
	 */
	void setHoverColumn(int newColumn) {
		Point p = (Point) header.getClientProperty(strings[46]);
		if (p != null) {
			p.setLocation(newColumn, 0);
		}
	}

	/**
	 * Selected rows in model indices, written by saveSelection and read by restoreSelection; null
	 * means there is nothing to restore.
	 */
	private int[] selectedRowsBackup;

	/**
	 * Model index until restoreSelection converts it to a view index.
	 */
	private int anchorRow = -1;

	/**
	 * Kept as view indices, unlike the rows.
	 */
	private int[] selectedColumnsBackup;

	private int anchorColumn = -1;

	/**
	 * Created when the UI object is constructed, before installListeners adds it to the header.
	 */
	private MouseInputAdapter mouseHandler = new HeaderMouseHandler();

	@Override
	public void restoreSelection(TableStateEvent stateEvent) {
		if (selectedRowsBackup == null || selectedColumnsBackup == null)
			return;

		JTable table = header.getTable();
		// A table client property that defaults to true can turn restoration off.
		if (!PropertyUtil.getBoolean(table,
				strings[30], true)) {
			return;
		}

		table.clearSelection();

		ExtendedTableModel extendedModel = (ExtendedTableModel) header
				.getTable().getModel();
		for (int i = 0; i < selectedRowsBackup.length; i++) {
			selectedRowsBackup[i] = extendedModel
					.convertRowIndexToView(selectedRowsBackup[i]);
		}
		// After a filter change the corner panel's clear-all button follows the column group's
		// active state, and rows that convert to a negative index are dropped.
		if (stateEvent.getType() == TableStateEvent.FILTER_CHANGED) {
			FilterCornerPanel panel = findCornerFilterPanel();
			if (panel != null) {
				if (getFilterModel() != null) {
					if (getFilterModel().getColumnGroup() != null) {
						panel.setClearAllButtonActive(getFilterModel()
								.getColumnGroup().isActive());
						panel.repaint();
					}
				}
			}
			// Drop the rows that are no longer in view
			List selectedRows = new ArrayList();
			for (int selectedRow : selectedRowsBackup) {
				int row = selectedRow;
				if (row >= 0) {
					selectedRows.add(row);
				}
			}
			if (selectedRows.size() == 0) {
				table.repaint();
				return;
			}
			selectedRowsBackup = new int[selectedRows.size()];
			int i = 0;
			for (Iterator ii = selectedRows.iterator(); ii.hasNext(); i++) {
				Integer row = (Integer) ii.next();
				selectedRowsBackup[i] = row.intValue();
			}
		}
		if (anchorRow > -1)
			anchorRow = extendedModel.convertRowIndexToView(anchorRow);

		if (isContiguous(selectedRowsBackup) && isContiguous(selectedColumnsBackup)) {
			/*
			 * If both selections are contiguous then they are both selected
			 * again. If the anchor was at the start of the selection the
			 * order of the selection is flipped.
			 */

			if (!(selectedRowsBackup.length > 0 && selectedRowsBackup[0] > -1
					&& selectedRowsBackup[selectedRowsBackup.length - 1] > -1
					&& selectedColumnsBackup.length > 0
					&& selectedColumnsBackup[0] > -1
					&& selectedColumnsBackup[selectedColumnsBackup.length - 1] > -1)) {
				// With an incomplete selection only the anchor cell is scrolled into view.
				table.scrollRectToVisible(table.getCellRect(anchorRow,
						anchorColumn, true));
				table.repaint();
				return;
			}

			if (selectedRowsBackup[0] == anchorRow) { // flip
				table
						.addRowSelectionInterval(
								selectedRowsBackup[selectedRowsBackup.length - 1],
								selectedRowsBackup[0]);
				if (NokiaLookAndFeel.enabled)
					table
					.addRowSelectionInterval(
							selectedRowsBackup[0],
							selectedRowsBackup[selectedRowsBackup.length - 1]);
			} else {
				table.addRowSelectionInterval(selectedRowsBackup[0],
						selectedRowsBackup[selectedRowsBackup.length - 1]);
			}

			if (selectedColumnsBackup[0] == anchorColumn) { // flip
				table
						.addColumnSelectionInterval(
								selectedColumnsBackup[selectedColumnsBackup.length - 1],
								selectedColumnsBackup[0]);
				if (!NokiaLookAndFeel.enabled) {
					table.scrollRectToVisible(table.getCellRect(anchorRow,
							anchorColumn, true));
					table.repaint();
					return;
				}
			}
			table.addColumnSelectionInterval(selectedColumnsBackup[0],
					selectedColumnsBackup[selectedColumnsBackup.length - 1]);
			if (!NokiaLookAndFeel.enabled) {
				table.scrollRectToVisible(table.getCellRect(anchorRow,
						anchorColumn, true));
				table.repaint();
				return;
			}
		}

		// In single-interval mode the row-by-row restoration below is skipped.
		if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION)
			return;

		for (int i = 0; i < selectedRowsBackup.length; i++) {
			if (selectedRowsBackup[i] > -1 && selectedRowsBackup[i] != anchorRow)
				table.addRowSelectionInterval(selectedRowsBackup[i],
						selectedRowsBackup[i]);
		}
		if (anchorRow > -1 && selectedRowsBackup.length > 0) {
			table.addRowSelectionInterval(anchorRow, anchorRow);
		}

		for (int j = 0; j < selectedColumnsBackup.length; j++) {
			if (selectedColumnsBackup[j] > -1
					&& selectedColumnsBackup[j] != anchorColumn)
				table.addColumnSelectionInterval(selectedColumnsBackup[j],
						selectedColumnsBackup[j]);
		}
		if (anchorColumn > -1 && selectedColumnsBackup.length > 0)
			table.addColumnSelectionInterval(anchorColumn, anchorColumn);
		// Finishes by scrolling the anchor cell into view.
		table.scrollRectToVisible(table.getCellRect(anchorRow, anchorColumn,
				true));
		table.repaint();
	}

	/**
	 * Records the selection before the model changes, converting rows to model indices while the
	 * old view order is still valid; the columns and the column anchor stay as view indices.
	 */
	@Override
	public void saveSelection(TableStateEvent stateEvent) {
		try {
			JTable table = header.getTable();
			if (!PropertyUtil.getBoolean(table,
					strings[45], true)) {
				return;
			}

			ExtendedTableModel extendedModel = (ExtendedTableModel) header
					.getTable().getModel();

			selectedRowsBackup = table.getSelectedRows();
			for (int i = 0; i < selectedRowsBackup.length; i++) {
				selectedRowsBackup[i] = extendedModel
						.convertRowIndexToModel(selectedRowsBackup[i]);
			}

			anchorRow = table.getSelectionModel().getLeadSelectionIndex();

			if (anchorRow > -1)
				anchorRow = extendedModel.convertRowIndexToModel(anchorRow);

			selectedColumnsBackup = table.getSelectedColumns();

			anchorColumn = table.getColumnModel().
					getSelectionModel().getLeadSelectionIndex();
		} catch (Exception ex) {
			selectedRowsBackup = null;
			anchorRow = -1;
		}
	}

	/**
	 * Unchecked cast of a table client property that maps view column indices to group captions;
	 * requires a table.
	 */
	private Map<Integer, Object> getGroupMap() {
		return (Map<Integer, Object>) header.getTable().getClientProperty(strings[62]);
	}

	/**
	 * Any change from a ColumnStateModel repaints the whole header.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		if (header != null) {
			header.repaint();
		}
	}
}
