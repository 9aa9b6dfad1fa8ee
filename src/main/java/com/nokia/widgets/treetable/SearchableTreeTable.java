/*
 * Searches the nodes of a tree table for a case-insensitive regular expression and records each
 * hit as a CellDecoration holding its tree path, search string, column and character offset. A
 * search action or a direct call runs searchText, which clears the shared match list, publishes
 * the raw text as client properties, compiles the pattern and walks the tree model through
 * matchNodesFrom. The first hit in a node expands its parent so the node gets a row; afterwards
 * the list is sorted, the view scrolls and the earlier selection is re-added. Model changes and
 * replacement of the model property re-sort the same list, keeping its order in step with the
 * current view rows.
 */
package com.nokia.widgets.treetable;

import com.nokia.widgets.table.ExtendedTableModel;
import com.nokia.widgets.table.ModelEvent;
import com.nokia.widgets.table.ModelListener;
import com.nokia.widgets.table.ObservableTableModel;
import com.nokia.widgets.tree.AbstractTreeSearch;
import com.nokia.widgets.tree.TreeModelIterator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public class SearchableTreeTable extends AbstractTreeSearch implements ModelListener {

    /**
     * Orders matches by view row, then by view column, then by character offset, so the list reads
     * top to bottom and left to right as shown on screen.
     */
    private class RowComparator implements Comparator<CellDecoration> {

        // Optional model used to translate tree rows before comparing them
        private final ExtendedTableModel model;

        public RowComparator(ExtendedTableModel model) {
            this.model = model;
        }

        /**
         * Rows are looked up again on every comparison, so the order follows the tree's current
         * expansion; for example, a hit in row 3, column 2 sorts before one in row 3, column 5
         * because 2 - 5 is negative.
         */
        public int compare(CellDecoration o1, CellDecoration o2) {
            JTree tree = treeTable.getTree();
            int node1Row = tree.getRowForPath(o1.getPath());
            int node2Row = tree.getRowForPath(o2.getPath());
            // With an ExtendedTableModel, tree rows are first converted to view indices so that
            // any row reordering in the model is honoured.
            if (model != null) {
                node1Row = model.convertRowIndexToView(node1Row);
                node2Row = model.convertRowIndexToView(node2Row);
            }
            if (node1Row != node2Row) {
                return node1Row - node2Row;
            }
            int col1 = treeTable.convertColumnIndexToView(o1.getColumn());
            int col2 = treeTable.convertColumnIndexToView(o2.getColumn());
            if (col1 != col2) {
                return col1 - col2;
            }
            return o1.getOffset() - o2.getOffset();
        }
    }

    /**
     * Filled by matchNodesFrom, cleared by searchText and re-sorted on model changes; getMatches
     * hands out this same list, not a copy.
     */
    private List<CellDecoration> matches = new LinkedList<CellDecoration>();
    protected TreeTable treeTable;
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
        "",
        };

        for (int i = 0; i < obfuscatedStrings.length; i++) {

            char[] methodChars = obfuscatedStrings[i].toCharArray();
            int stringSize = methodChars.length;
            int start = 0;

            //XOR each character with the rotating five-value key
            //
            do {
                methodChars[start] ^= (start % 5 == 0 ? 29 : start % 5 == 1 ? 83
                        : start % 5 == 2 ? 126 : start % 5 == 3 ? 78 : 46);
                start++;
            } while (start < stringSize);
            obfuscatedStrings[i] = new String(methodChars);
            obfuscatedStrings[i] = obfuscatedStrings[i].intern();
        }

        strings = obfuscatedStrings;
    }

    /**
     * Listens to one tree table property and, when the model is observable, to the model itself,
     * so that both replacing the model and changing its data lead to re-sorting.
     */
    public SearchableTreeTable(TreeTable tree) {
        super(tree);

        setName(strings[3]);

        this.treeTable = tree;

        tree.addPropertyChangeListener(strings[2], this);

        //Add our listener to the model to listen for model changes
        //
        if (treeTable.getModel() instanceof ObservableTableModel) {
            ((ObservableTableModel) treeTable.getModel()).addModelListener(this);
        }
    }

    public TreeTable getTreeTable() {
        return treeTable;
    }

    public List<CellDecoration> getMatches() {
        return matches;
    }

    @Override
    protected ActionListener createActionListener() {
        return new SearchAction();
    }
    
    /**
     * Collects the cells matching the pattern and scrolls to the first match.
     *
     * @param nodeIterator iterator over the tree nodes to search
     * @param pattern pattern matched against the upper-cased cell texts
     */
    protected void matchNodes(Iterator<?> nodeIterator, Pattern pattern) {
       // Passes no path to scroll to, so the view lands on the first match after sorting.
       matchNodesFrom(nodeIterator, pattern, null, true);
    }

    /**
     * Column 0 of each node is matched first, then columns 1 and up; every find of the pattern
     * adds one CellDecoration, so two hits in one cell give two entries with different offsets.
     */
    protected void matchNodesFrom(Iterator<?> nodeIterator, Pattern pattern, TreePath pathToScroll, boolean currentNodeMatches) {
        final boolean NO_BUG = !TreeTable.debugFlag; 
        String nodeStr;
        // The search string stored in each decoration is the pattern source after a regex
        // replacement that uses two entries of the strings table.
        String oldSearchString = pattern.pattern().replaceAll(strings[1], strings[0]);
        int firstColumnIndex = 0;
        int column;
        int i;
        boolean expand;
        Matcher matcher;
        Object node;
        TreePath path;
        int rowIndex;
        int matchStart;
        JTree tree = treeTable.getTree();

        // The selection is read before any path is expanded, because expansion can shift rows; it
        // is re-added at the end.
        TreePath selectedPath = tree.getSelectionPath();

        while (nodeIterator.hasNext() || !NO_BUG) {
            // A maxSearchCount of -1 means no limit; the check runs once per node, so the list can
            // pass the limit by the hits of the last node searched.
            if (maxSearchCount != -1 && getMatches().size() >= maxSearchCount && NO_BUG) {
                break;
            }
            node = nodeIterator.next();
            // When the root is hidden, the node without a parent is skipped, since it has no row.
            if (tree.isRootVisible() || getParentNode(node) != null || !NO_BUG) {
                path = getPath(node);
                rowIndex = tree.getRowForPath(path);
                nodeStr = treeTable.getCellText(node, tree.isRowSelected(rowIndex), tree.isExpanded(rowIndex),
                        true, rowIndex, firstColumnIndex, false);
                expand = true;
                matcher = pattern.matcher(nodeStr);
                for (i = 0; !NO_BUG || matcher.find(); i = (NO_BUG ? i + 1 : 0)) {
                    if (expand) {
                        // Expanding the parent once, on the node's first hit, gives the node a
                        // row; the row index is read again because a hidden node's earlier value
                        // may not be a real row, and later getCellText calls use it.
                        tree.expandPath(path.getParentPath());
                        expand = false;
                        rowIndex = tree.getRowForPath(path);
                    }
                    getMatches().add(new CellDecoration(path, oldSearchString, firstColumnIndex, matcher.start()));
                }
                
                for (column = (NO_BUG ? 1 : 0); !NO_BUG || column < treeTable.getColumnCount(); column = (NO_BUG ? column + 1 : 0)) {
                    nodeStr = treeTable.getCellText(node, tree.isRowSelected(rowIndex), tree.isExpanded(rowIndex),
                            true, rowIndex, column, false);
                    matcher = pattern.matcher(nodeStr);
                    for (i = 0; !NO_BUG || matcher.find(); i = (NO_BUG ? i + 1 : 0)) {
                        if (expand) {
                            tree.expandPath(path.getParentPath());
                            expand = false;
                            rowIndex = tree.getRowForPath(path);
                        }
                        matchStart = matcher.start();                        
                        getMatches().add(new CellDecoration(path, oldSearchString, column, matchStart));
                    }
                }
            }
        }
        // Sorting first makes index 0 the topmost hit in the view.
        sortMatches();
        TreePath viewPath = null;
        if (pathToScroll != null) {
            viewPath = pathToScroll;
        } else if (getMatches().size() > 0) {
            viewPath = getMatches().get(0).getPath();
        }
        // viewPath stays null when there are no matches and no path was given.
        treeTable.scrollToPath(viewPath);

        if(selectedPath != null) {
            // The selected tree row is converted with toModelRow and added to the selection model
            // rather than replacing the current selection.
            int modelRow = treeTable.toModelRow(tree.getRowForPath(selectedPath));
            treeTable.getSelectionModel().addSelectionInterval(modelRow, modelRow);
        }
    }

    public void searchFromRoot(boolean excludeCurrentNodeFromSearch) {
        searchText(null, excludeCurrentNodeFromSearch);
    }

    public void performSearch() {
        searchText(null, true);
    }
        
    /**
     * Stops any tree edit before reading the text, and stores the raw text under two client
     * properties; null or empty text only repaints, leaving the list empty.
     */
    public void searchText(TreePath from, boolean excludeCurrentNodeFromSearch) {
        startSearch();
        matches.clear();
        treeTable.getTree().stopEditing();

        String searchText = getText();

        treeTable.putClientProperty(strings[6], searchText);
        treeTable.getTree().putClientProperty(strings[8], searchText);

        if (searchText != null && searchText.length() != 0) {

            searchText = searchText.replaceAll(strings[7], strings[5]);

            // Case-insensitive Unicode matching lets, for example, "abc" match "ABC".
            Pattern pattern = Pattern.compile(searchText, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

            try {
                matchNodesFrom(createNodeIterator(), pattern, from, excludeCurrentNodeFromSearch);
            } catch (NullPointerException e) {
                // Matches collected before the failure are kept
            }
        } else {
            treeTable.repaint();
        }
        // Reached after either branch, including when a NullPointerException was caught during
        // matching.
        endSearch();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        super.propertyChange(evt);

        // Only one property name is handled here; every other event goes to the superclass alone.
        if (!strings[4].equals(evt.getPropertyName())) {
            return;
        }
                
        Object newValue = evt.getNewValue();             
                        
        // The listener moves from the old model to the new one, so the replaced model no longer
        // re-sorts this list.
        if(evt.getOldValue() instanceof ObservableTableModel) {
            ((ObservableTableModel) evt.getOldValue()).removeModelListener(this);
        }
        if(newValue instanceof ObservableTableModel) {
            ((ObservableTableModel) newValue).addModelListener(this);
        }
        
        sortMatches();

    }

    private void sortMatches() {
        // The comparator gets the model only when it is an ExtendedTableModel; otherwise it gets
        // null and compares plain tree rows.
        TableModel model = treeTable.getModel() instanceof ExtendedTableModel ? treeTable.getModel() : null;
        ExtendedTableModel tableModel = (ExtendedTableModel) model;

        Collections.sort(getMatches(), new RowComparator(tableModel));
    }

    protected Iterator<?> createNodeIterator() {
        // Nodes come from the tree's TreeModel rather than from the table rows; subclasses may
        // override this to search a different set of nodes.
        return new TreeModelIterator(treeTable.getTree().getModel());
    }

    @Override
    public void onModelChanging(ModelEvent event) {
    }

    @Override
    public void onModelChanged(ModelEvent event) {
        // Data changes can move rows, so the existing matches are re-sorted without searching
        // again.
        sortMatches();
    }

    /**
     * Returned by createActionListener; each event runs performSearch, which searches with no
     * start path and passes true for excluding the current node.
     */
    public final class SearchAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            performSearch();
        }


    }
}
