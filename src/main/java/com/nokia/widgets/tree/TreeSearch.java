package com.nokia.widgets.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A class handling searching for JTrees.
 * 
 */
public class TreeSearch extends AbstractTreeSearch {
    /** The tree that is to be searched */
    protected JTree tree;
    /**
     * An index of TreePath's where a match occured. Contains objects of type
     * SearchMatch.
     */
    protected List<SearchMatch> matches = new LinkedList<SearchMatch>();

    /**
     * Creates a new TreeSearch
     * 
     * @param aTree
     *            the tree to be searched.
     */
    public TreeSearch(JTree aTree) {
        super(aTree);
        tree = aTree;
    }

    public List<SearchMatch> getMatches() {
        return matches;
    }

    /**
     * Returns the tree being searched.
     */
    public JTree getTree() {
        return tree;
    }

    public void runSearch() {
        startSearch();
        matches.clear();
        tree.stopEditing();
        tree.putClientProperty(lookupStrings[5], null);
        String theLookup = getText();
        tree.putClientProperty(lookupStrings[4], theLookup);
        if (theLookup != null && theLookup.length() != 0) {
            // Turn the provided search keyword into a java regexp.
            Pattern p = Pattern.compile(theLookup.replaceAll(lookupStrings[2],
                    lookupStrings[3]), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            try {
                searchNodes(createIterator(), p);
            } catch (NullPointerException e) {
                // Matches found before the failure are kept.
            }
            endSearch();
            return;
        }
        tree.repaint();
        endSearch();
    }

    @Override
    protected ActionListener createActionListener() {
        return new SearchAction();
    }

    protected Iterator<?> createIterator() {
        return new TreeModelIterator(tree.getModel());
    }

    /**
     * Seeks for matches for the provided lookup string. TreePaths corresponding
     * to tree nodes that contain the provided lookup string, are stored in the
     * "matches" list. The first match is then scrolled into view and the
     * previous selection is restored.
     * 
     * @param nodes
     *            The nodes to be searched.
     * @param pattern
     *            The lookup pattern to be matched against any tree node.
     */
    protected void searchNodes(Iterator<?> nodes, Pattern pattern) {
        TreePath selected = tree.getSelectionPath();

        String strPattern = pattern.pattern().replaceAll(lookupStrings[0], lookupStrings[1]);
        while (nodes.hasNext()) {
            if (maxSearchCount != -1 && getMatches().size() >= maxSearchCount) {
                break;
            }
            Object node = nodes.next();
            // If
            // - the tree has hidden root,
            // and
            // - root is the node in question,
            // we'll ignore it
            if (tree.isRootVisible() || getParentNode(node) != null) {
                TreePath path = getPath(node);
                int row = tree.getRowForPath(path);
                String nodeString = tree.convertValueToText(node, tree.isRowSelected(row),
                    tree.isExpanded(row), true, row, false);
                boolean pathExpanded = true;
                Matcher m = pattern.matcher(nodeString);
                while (m.find()) {
                    // Found a matching record, so add a path for it!
                    getMatches().add(new SearchMatch(path, strPattern, m.start()));

                    // Expand the node's parent once so that the match is visible.
                    if (pathExpanded) {
                        tree.expandPath(path.getParentPath());
                        pathExpanded = false;
                    }
                }
            }
        }
        // Make the first match visible.
        if (getMatches().size() > 0) {
            SearchMatch sm = getMatches().get(0);
            tree.scrollPathToVisible(sm.getPath());
        }
        // Restore the previous selection
        if (selected != null) {
            tree.setSelectionPath(selected);
        }
    }

    // =========================================================================================
    // ---- Inner classes
    // =========================================================================================

    public final class SearchAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent ae) {
            runSearch();
        }
    }

    private static final String[] lookupStrings;

    // The lookup keys are stored XOR-encoded and decoded once here.
    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ (pos % 5 != 0 ? (pos % 5 != 1 ? (pos % 5 != 2 ? (pos % 5 != 3 ? 126 : 77) : 96) : 75) : 126));
            }
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }
}
