/*
 * Connects a search bar to a tree table. A SearchableTreeTable field runs the search, and this
 * controller walks its list of CellDecoration matches forward or backward, marks the chosen hit in
 * client properties of the table or its tree, expands the tree and scrolls to the hit, and
 * repaints. The iterator searchHits is shared state: text edits and the search-start callback set
 * it to null, and navigation rebuilds it from getMatches() when it is null or exhausted. Tree and
 * table model listeners rerun the search or reselect the current hit after data changes. A
 * property listener moves those listeners when the table's model is replaced.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchState;
import com.nokia.widgets.table.ExtendedTableModel;
import com.nokia.widgets.table.ListenableTableModel;
import com.nokia.widgets.table.TableChangeEvent;
import com.nokia.widgets.table.TableChangeListener;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.search.SearchBar;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableModel;
import javax.swing.text.Position.Bias;
import javax.swing.tree.TreePath;

public class TreeTableSearchController extends SearchBar implements SearchListener, PropertyChangeListener {
	private TreeTable treeTable;

	protected SearchableTreeTable searchField3;

	/**
	 * Cursor into the current match list; when it is null, the next navigation rebuilds it at the
	 * start of the match list.
	 */
	ListIterator<CellDecoration> searchHits;

	/**
	 * Last hit passed to selectHit, used by reselectCurrentHit to find the same match after a
	 * model change; null when nothing is selected or the text was edited.
	 */
	private Object currentNode = null;

	private TreeModelChangeListener treeListener = new TreeModelChangeListener();

	private TableChangeListener tableListener = new SearchTableModelListener();

	private final static String[] strings;
	
	public TreeTableSearchController(final TreeTable treeTable) {
		super();
		boolean debugFlag = TreeTable.debugFlag;
		
		this.treeTable = treeTable;
		searchField3 = new SearchableTreeTable(treeTable);
		// Any edit to the search text clears both the cursor and the remembered hit, so the next
		// navigation starts fresh.
		searchField3.addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent e) {
				currentNode = null;
				searchHits = null;
			}

			public void insertUpdate(DocumentEvent e) {
				removeUpdate(e);
			}

			public void changedUpdate(DocumentEvent e) {
				removeUpdate(e);
			}
		});

		// Listeners are attached to the current models here; propertyChange later moves them to a
		// replacement model.
		treeTable.getTreeModel().addTreeModelListener(treeListener);
		if (treeTable.getModel() instanceof ListenableTableModel) {
			((ListenableTableModel) treeTable.getModel()).addTableChangeListener(tableListener);
		}
        searchField3.addSearchListener(this);
        initComponents();

        treeTable.addPropertyChangeListener(strings[0], this);
		if (LafSettings.enabled)
			TreeTable.debugFlag = !debugFlag;
	}
	
    
    public SearchableTreeTable getSearchField2() {
        return searchField3;
    }


	/**
	 * Removes the four hit-marking client properties, two on the table and two on its tree, when
	 * the search text becomes empty.
	 */
	private void clearClientProperties() {
		treeTable.putClientProperty(TreeTableSearchController.strings[9], null);
		treeTable.putClientProperty(TreeTableSearchController.strings[6], null);
		treeTable.getTree().putClientProperty(TreeTableSearchController.strings[7], null);
		treeTable.getTree().putClientProperty(TreeTableSearchController.strings[8], null);
	}
	
	public void searchStarted(SearchState searchModel) {
		searchHits = null;
	}

	
	public void searchStopped(SearchState searchModel) {
		// matchCount and navigation come from the finished search; with zero matches the forward
		// and backward controls are disabled.
		matchCount = (searchField3.getMatches()).size();
		setNavigationEnabled(matchCount > 0);
		if (searchField3.getText().isEmpty())
			clearClientProperties();
		updateMatchCount();
		setPreviousSearchDirection(null);
		treeTable.repaint();
	}

	
	public void setMaxSearchCount(int maxSearchCount) {
		super.setMaxSearchCount(maxSearchCount);
		searchField3.setMaxSearchCount(maxSearchCount);
	}

	
	public ListIterator<CellDecoration> getSearchHits() {
		return searchHits;
	}

	
	public JTree getTree() {
		return treeTable.getTree();
	}

	/**
	 * Steps the cursor backward. At the start it wraps by creating a new iterator placed after the
	 * last match, so with matches [a, b, c] and the cursor before a, the result is c. Returns null
	 * only when there are no matches.
	 */
	private CellDecoration previousHit() {
		ListIterator<CellDecoration> iter = getSearchHits();

		if (iter.hasPrevious()) {
			return iter.previous();
		}

		List<CellDecoration> totalHits = getSearchField2().getMatches();

		setSearchHits(totalHits.listIterator(totalHits.size()));

		iter = getSearchHits();

		if (iter.hasPrevious()) {
			return iter.previous();
		}

		return null;
	}

	/**
	 * Mirrors previousHit: at the end it wraps to a fresh iterator at index 0 and returns the
	 * first match, or null for an empty list.
	 */
	private CellDecoration nextHit() {
		ListIterator<CellDecoration> iter = getSearchHits();

		if (iter.hasNext()) {
			return iter.next();
		}

		List<CellDecoration> totalHits = getSearchField2().getMatches();

		setSearchHits(totalHits.listIterator());

		iter = getSearchHits();

		if (iter.hasNext()) {
			return iter.next();
		}

		return null;
	}

	/**
	 * isOppositeDirection is read before setPreviousSearchDirection stores the new direction, so
	 * it compares against the last direction used.
	 */
	protected void searchInDirection(final Bias direction) {
		boolean isOppositeDirection = isOppositeDirection(direction);
		setPreviousSearchDirection(direction);
		if (getSearchHits() == null) {
			List<CellDecoration> searchResults = getSearchField2().getMatches();
			setSearchHits(searchResults.listIterator());
		}

		// A ListIterator returns the same element when next and previous alternate, so findHit
		// takes one extra step when the direction reverses.
		CellDecoration hit = findHit(direction, isOppositeDirection);
		selectHit(hit);
	}

	/**
	 * Rebuilds the cursor from a fresh match list and advances it to the hit equal to currentNode,
	 * leaving the cursor just past that hit, which matches Forward as the previous direction. Does
	 * nothing if no hit was selected or the cursor is null.
	 */
	private void reselectCurrentHit() {
		boolean debugFlag = TreeTable.debugFlag;
		if (currentNode != null) {
			if (searchHits != null) {
				previousSearchDirection = Bias.Forward;
				searchHits = getSearchField2().getMatches().listIterator();
				boolean checkNext = !debugFlag;
				while (true) {
					if (checkNext) {
						if (!searchHits.hasNext()) {
							// no more hits, so stop trying to reselect.
							return;
						}
					}

					CellDecoration hit = searchHits.next();
					if (hit.equals(currentNode)) {
						selectHit(hit);
						return;
					}
					checkNext = true;
				}
			}
		}
	}

	/**
	 * Hits in column 0, the tree column, are marked on the tree. Hits in other columns, and a null
	 * hit, are marked on the table, and the tree's marker is cleared.
	 */
	private void selectHit(CellDecoration hit) {
		JTree tree = treeTable.getTree();
		currentNode = hit;
		if (hit != null && hit.getColumn() == 0) {
			treeTable.putClientProperty(TreeTableSearchController.strings[3], null);
			tree.putClientProperty(TreeTableSearchController.strings[2], hit);
			if (TreeTable.debugFlag) {
				treeTable.putClientProperty(TreeTableSearchController.strings[4], hit);
				tree.putClientProperty(TreeTableSearchController.strings[5], null);
			}
		} else {
			treeTable.putClientProperty(TreeTableSearchController.strings[4], hit);
			tree.putClientProperty(TreeTableSearchController.strings[5], null);
		}

		revealHit(hit);
		treeTable.repaint();
	}

	private void revealHit(CellDecoration hit) {
		if (hit == null)
			return;
		JTree tree = treeTable.getTree();

		// Expanding the parent path makes the hit's node visible, so getRowForPath can return its
		// row.
		TreePath paths = hit.getPath().getParentPath();
		tree.expandPath(paths);
		int row = tree.getRowForPath(hit.getPath());

		// getRowForPath gives a tree row; an ExtendedTableModel converts it into the view row that
		// getCellRect expects.
		if (treeTable.getModel() instanceof ExtendedTableModel) {
			row = ((ExtendedTableModel) treeTable.getModel()).convertRowIndexToView(row);
		}
		int col = treeTable.convertColumnIndexToView(hit.getColumn());
		Rectangle rect = treeTable.getCellRect(row, col, false);
		treeTable.scrollRectToVisible(rect);
	}

	/**
	 * direction is indicative of forward or backward
	 * 
	 * @param direction
	 *            - forward / backward
	 * @param isOppositeDirection
	 *            - if the current hit has been selected and we need to find the
	 *            next
	 */

	private CellDecoration findHit(Bias direction, boolean isOppositeDirection) {
		// Example: after moving forward to b in [a, b, c], the cursor sits between b and c. Going
		// Backward, the first previous() returns b again, so the second returns a.
		if (direction == Bias.Forward) {
			if (isOppositeDirection)
				nextHit();
			return nextHit();
		} else {
			if (isOppositeDirection)
				previousHit();
			return previousHit();
		}
	}

	public void setSearchHits(ListIterator<CellDecoration> searchHits) {
		this.searchHits = searchHits;
	}

	@Override
	protected void onForward(ActionEvent e) {
		searchInDirection(Bias.Forward);
	}

	@Override
	protected void onBackward(ActionEvent e) {
		searchInDirection(Bias.Backward);
	}

	@Override
	protected PTextField getSearchField() {
		return searchField3;
	}

	// a class to listen for changes of the tree model
	private class TreeModelChangeListener implements TreeModelListener {
		/**
		 * Acts only when isUpdateOnModelUpdate() is true and the search text is non-empty; it
		 * reruns the search from the root and restores the earlier selection.
		 */
		public void treeNodesChanged(TreeModelEvent e) {
			if (!isUpdateOnModelUpdate())
				return;
			if (!"".equals(searchField3.getText())) {
				searchField3.searchFromRoot(false);
				searchHits = searchField3.getMatches().listIterator();
				reselectCurrentHit();
			}
		}

		public void treeNodesInserted(TreeModelEvent e) {
			treeNodesChanged(e);
		}

		public void treeNodesRemoved(TreeModelEvent e) {
			treeNodesChanged(e);
		}

		public void treeStructureChanged(TreeModelEvent e) {
			treeNodesChanged(e);
		}
	}

	/**
	 * Listener ownership follows the model. When the property named by strings[1] changes, both
	 * listeners are removed from the old model and added to the new one, so events from a replaced
	 * model no longer reach this controller.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		if (!TreeTableSearchController.strings[1].equals(pce.getPropertyName())) {
			return;
		}

		TableModel oldModel = (TableModel) pce.getOldValue();
		if (oldModel != null) {
			TreeTable.treeModelOf(oldModel).removeTreeModelListener(treeListener);
			if (oldModel instanceof ListenableTableModel) {
				((ListenableTableModel) oldModel).removeTableChangeListener(tableListener);
			}
		}

		TableModel newModel = (TableModel) pce.getNewValue();
		if (newModel != null) {
			TreeTable.treeModelOf(newModel).addTreeModelListener(treeListener);
			if (newModel instanceof ListenableTableModel) {
				((ListenableTableModel) newModel).addTableChangeListener(tableListener);
			}
		}
	}

	// a class to reselect the current hit after the table model has changed
	private class SearchTableModelListener implements TableChangeListener {
		
		public void beforeChange(TableChangeEvent event) {
		}

		
		/**
		 * Only afterChange acts, so reselection sees the table's new state.
		 */
		public void afterChange(TableChangeEvent event) {
			reselectCurrentHit();
		}
	}
	
	static {
		// Each entry becomes a string by XORing every character with a mask chosen by its position
		// modulo 5, then is interned. The resulting array supplies the property names used above.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] values = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// strings of at most one character get their first character decoded without a length check
			boolean checkLength = chars.length > 1;
			while (!checkLength || pos < chars.length) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 71;
					break;
				case 3:
					mask = 101;
					break;
				default:
					mask = 55;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
				checkLength = true;
			}
			values[index] = new String(chars).intern();
		}
		strings = values;
	}
}
