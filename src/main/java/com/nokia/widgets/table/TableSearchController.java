/*
 * Drives search over a JTable. A SearchField built from the table produces a list of TextMatch
 * results. Forward and backward actions step a ListIterator over that list, wrapping at either
 * end, then store the chosen match as a table client property, scroll its cell into view and
 * repaint. Any edit of the search text drops the current match and the iterator, so the next step
 * starts again. Table model events rerun the search and try to reselect the same match. A property
 * listener moves both model listeners from an old model to a new one.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchState;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.search.SearchBar;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ListIterator;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.text.Position.Bias;

public class TableSearchController extends SearchBar implements SearchListener, PropertyChangeListener {
	private JTable table;
	private SearchField searchField2;
	/**
	 * The cursor into searchField2's match list. Null means the next step rebuilds it from the
	 * start of the list.
	 */
	ListIterator<TextMatch> matchIterator;
	/**
	 * The current selected match
	 */
	private Object currentMatch = null;
	/**
	 * Both listeners are kept in fields so that the same instances can be removed from a replaced
	 * model in propertyChange.
	 */
	private ModelChangeListener modelListener = new SearchModelListener();
	private TableModelChangeListener tableListener = new TableModelChangeListener();
	private static final String[] strings;

	static {
		final String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Decoded with the key 64, 82, 33, 64, 75. Index 0 holds the current match, index 1 is
			// the table property being watched, indexes 2 and 3 are cleared highlights, and index
			// 4 is the name tested in propertyChange.
			strings[i] = decode(encoded[i], 64, 82, 33, 64, 75);
		}
	}

	// Strings are stored XOR-encoded with a repeating five-value key
	private static String decode(final String encoded, final int k0, final int k1,
			final int k2, final int k3, final int k4) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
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
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public TableSearchController(final JTable table) {
		super();
		this.table = table;
		this.searchField2 = createField(table);

		this.searchField2.addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(final DocumentEvent e) {
				// Any change to the text throws away the position, because the old match list no
				// longer applies.
				currentMatch = null;
				matchIterator = null;
			}

			@Override
			public void insertUpdate(final DocumentEvent e) {
				removeUpdate(e);
			}

			@Override
			public void changedUpdate(final DocumentEvent e) {
				removeUpdate(e);
			}
		});

		searchField2.addSearchListener(this);

		// Only the model present now is hooked here. Later model replacements are handled by
		// propertyChange, which is registered at the end of the constructor.
		this.table.getModel().addTableModelListener(tableListener);
		if (table.getModel() instanceof ListenableTableModel) {
			((ListenableTableModel)table.getModel()).addModelChangeListener(modelListener);
		}

		initComponents();
		this.table.addPropertyChangeListener(strings[1], this);
	}

	public void setStringConverter(final StringConverter converter) {
		searchField2.setStringConverter(converter);
	}

	@Override
	protected PTextField getSearchField() {
		return searchField2;
	}

	protected SearchField createField(final JTable table) {
		return new SearchField(table);
	}

	private void reselectMatch() {
		final int v = ExtendedTable.toggleFlag;
		// This runs only while a match is selected and an iterator exists. The iterator is rebuilt
		// from the first match, and the forward direction is recorded.
		if (currentMatch != null && matchIterator != null) {
			previousSearchDirection = Bias.Forward;
			matchIterator = searchField2.getMatches().listIterator();

			// checkNext alternates so that each next() after the first pass is preceded by a
			// hasNext check, and its starting value depends on toggleFlag. If no element equals
			// currentMatch, nothing is reselected.
			boolean checkNext = v == 0;
			while (true) {
				if (checkNext) {
					if (!matchIterator.hasNext()) {
						return;
					}
					checkNext = false;
					continue;
				}
				final TextMatch m = matchIterator.next();
				if (m.equals(currentMatch)) {
					selectMatch(m);
					return;
				}
				checkNext = true;
			}
		}
	}

	private void selectMatch(final TextMatch match) {
		currentMatch = match;
		// A null match is still stored and repainted, but scrollToMatch does nothing for it.
		table.putClientProperty(strings[0], match);
		scrollToMatch(match);
		table.repaint();
	}

	@Override
	public void setMaxSearchCount(int cnt) {
		super.setMaxSearchCount(cnt);
		searchField2.setMaxSearchCount(cnt);
	}

	private void searchFrom(final Bias searchDirection) {
		// The direction change is read before setPreviousSearchDirection records the new
		// direction.
		final boolean isChange = isOppositeDirection(searchDirection);

		setPreviousSearchDirection(searchDirection);

		if (matchIterator == null) {
			matchIterator = searchField2.getMatches().listIterator();
		}

		// After next() returns B from [A, B, C], calling previous() returns B again. So when the
		// direction changes, pickMatch steps twice to reach A.
		TextMatch match = pickMatch(searchDirection, isChange);
		selectMatch(match);
	}

	private void clearHighlights() {
		table.putClientProperty(strings[2], null);
		table.putClientProperty(strings[3], null);
	}

	@Override
	public void searchStopped(final SearchState state) {
		// The navigation buttons stay disabled when the finished search found no matches.
		matchCount = searchField2.getMatches().size();
		setNavigationEnabled(matchCount > 0);
		if (searchField2.getText().isEmpty()) {
			clearHighlights();
		}

		updateMatchCount();
		// Clears the recorded direction, so the next step is not compared with a direction from
		// before this search.
		setPreviousSearchDirection(null);
		table.repaint();
	}

	private TextMatch pickMatch(final Bias direction, final boolean isChange) {
		TextMatch m = null;
		if (direction == Bias.Forward) {
			m = nextMatch();
			if (isChange) {
				m = nextMatch();
			}
		} else {
			m = previousMatch();
			if (isChange) {
				m = previousMatch();
			}
		}
		return m;
	}

	private void scrollToMatch(final TextMatch match) {
		if (match == null) {
			return;
		}
		int row = match.getRow();
		// Rows are converted from model to view order only for an ExtendedTableModel, while
		// columns always go through the table's own conversion.
		if (table.getModel() instanceof ExtendedTableModel) {
			row = ((ExtendedTableModel)table.getModel()).convertRowIndexToView(row);
		}
		int col = table.convertColumnIndexToView(match.getColumn());
		table.scrollRectToVisible(table.getCellRect(row, col, false));
	}

	private TextMatch previousMatch() {
		if (matchIterator.hasPrevious()) {
			return matchIterator.previous();
		} else {
			// listIterator(size) puts the cursor after the last element, so previous() wraps to
			// the last match. An empty list gives null.
			matchIterator = searchField2.getMatches().listIterator(searchField2.getMatches().size());
			if (matchIterator.hasPrevious()) {
				return matchIterator.previous();
			}
			return null;
		}
	}

	private TextMatch nextMatch() {
		if (matchIterator.hasNext()) {
			return matchIterator.next();
		} else {
			// Wraps to the first match, or returns null when the list is empty.
			matchIterator = searchField2.getMatches().listIterator();
			if (matchIterator.hasNext()) {
				return matchIterator.next();
			}
			return null;
		}
	}

	@Override
	public void searchStarted(SearchState state) {
		// Clearing the iterator makes the next step start from the new results.
		matchIterator = null;
	}

	public StringConverter getStringConverter() {
		return searchField2.getStringConverter();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only one property name is acted on, and events for any other property are ignored.
		if (!strings[4].equals(evt.getPropertyName())) {
			return;
		}
		// Either value may be null, so each model is detached or attached only when it is present.
		final TableModel oldModel = (TableModel)evt.getOldValue();
		if (oldModel != null) {
			oldModel.removeTableModelListener(tableListener);
			if (oldModel instanceof ListenableTableModel) {
				((ListenableTableModel)oldModel).removeModelChangeListener(modelListener);
			}
		}
		final TableModel newModel = (TableModel)evt.getNewValue();
		if (newModel != null) {
			newModel.addTableModelListener(tableListener);
			if (newModel instanceof ListenableTableModel) {
				((ListenableTableModel)newModel).addModelChangeListener(modelListener);
			}
		}
	}

	@Override
	protected void onForward(final ActionEvent e) {
		searchFrom(Bias.Forward);
	}

	@Override
	protected void onBackward(final ActionEvent e) {
		searchFrom(Bias.Backward);
	}

	private class SearchModelListener implements ModelChangeListener {
		@Override
		public void modelChanging(final ModelEvent e) {
		}

		@Override
		public void modelChanged(final ModelEvent e) {
			reselectMatch();
		}
	}

	private class TableModelChangeListener implements TableModelListener {
		@Override
		public void tableChanged(final TableModelEvent e) {
			// When the SearchBar's update-on-model-update setting is off, table edits leave the
			// results alone.
			if (!isUpdateOnModelUpdate()) {
				return;
			}

			// ignore if search text is empty
			if (!"".equals(searchField2.getText())) {
				// rerun the search and restart iteration from the first match
				searchField2.search(false);
				// Setting a fresh iterator passes reselectMatch's non-null check, so a still-set
				// currentMatch is looked for in the new results.
				matchIterator = searchField2.getMatches().listIterator();
				reselectMatch();
			}
		}
	}
}
