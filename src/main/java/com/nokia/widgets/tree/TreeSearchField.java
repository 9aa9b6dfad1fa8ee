package com.nokia.widgets.tree;

import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchState;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This is an extended TextField which handles Tree searching commands
 * 
 */
public abstract class TreeSearchField extends PTextField {
    
    /** A collection containing all the search listeners */
    protected Set<SearchListener> searchListeners = new HashSet<SearchListener>();
    
    /** An instance of search status */
    protected SearchState searchState;
    
    /** A timer used to add delay between search key strokes. */
    protected Timer delayTimer = null;
    /**
     * Max search result count.
     */
    protected int maxSearchCount = 200;
    /** The amount of time to wait between key presses */
    protected int autoDelay = 400;
    
    /** Holds a reference to a ParentNodeResolver instance. */
    private ParentNodeResolver parentNodeResolver = new DefaultParentNodeResolver();
    
    public TreeSearchField() {
        super(10);
        setSearchField(true);
        setClearable(true);
        setAutoDelay(autoDelay);
        setSizeVariant(s[3]);
        setPrompt(Messages.getString(s[2]));
        addActionListener(createActionListener());
        addDocumentListener(new DocumentChangeHandler());
    }
    
    /**
     * Adds a SearchListener that is to be notified about
     * searching events initiated by this search field.
     *
     * @param aListener a SearchListener to be added.
     */
    public void addSearchListener(SearchListener aListener) {
        if (aListener != null) {
            searchListeners.add(aListener);
        }
    }
    
    /**
     * Removes the provided SearchListener
     *
     * @param aListener a SearchListener that is to be removed.
     */
    public void removeSearchListener(SearchListener aListener) {
        searchListeners.remove(aListener);
    }    
    
    
    /**
     * Set auto triggered search delay. This value determines how long
     * a search is delayed when change is detected.
     * A delay will help reducing unnecessary amount of searches especially when
     * doing autocompletion.
     */
    public void setAutoDelay(int aDelay) {
        autoDelay = aDelay;
        if (aDelay < 0) {
            if (delayTimer != null) {
                delayTimer.stop();
            }
            delayTimer = null;
            return;
        }
        if (delayTimer == null) {
            delayTimer = new Timer(aDelay, createActionListener());
            delayTimer.setRepeats(false);
            return;
        }
        delayTimer.setDelay(aDelay);
    }    

    
    
    /**
     * Fires a SearchListener.searchStarted event to all the
     * registered search listeners.
     */
    protected void fireSearchStart() {
        for (SearchListener treeSearchListener : searchListeners) {
            treeSearchListener.searchStarted(searchState);
        }
    }
    
    
    /**
     * Fires a SearchListener.searchStopped event to all the
     * registered search listeners.
     */
    protected void fireSearchStop() {
        for (SearchListener treeSearchListener : searchListeners) {
            treeSearchListener.searchStopped(searchState);
        }
    }
    
    /**
     * Overridden to return a custom tooltip i.e. a special help
     * message when hovering above the search icon.
     */
    @Override
    public String getToolTipText(MouseEvent aEvent) {
        if (isOverIcon(aEvent.getPoint()))
            return Messages.getString(s[0]);
        else
            return super.getToolTipText(aEvent);
    }
    
    /**
     * Set a "parent node resolver" for finding parents.
     * The default implementation simply assumed that all nodes must
     * be instances of TreeNode.
     *
     * @param aParentNodeResolver an instance of ParentNodeResolver.
     */
    public void setParentNodeResolver(ParentNodeResolver aParentNodeResolver) {
        Object oldValue = parentNodeResolver;
        parentNodeResolver = aParentNodeResolver;
        firePropertyChange(s[1], oldValue, parentNodeResolver);
    }
    
    /**
     * Returns the parent node of the provided child node. This
     * method can be overridden to reflect the actual parent resolving
     * strategy for a tree node.
     *
     * @param aTreeNode a node which parent we're seeking for.
     */
    protected Object getParentNode(Object aTreeNode) {
        return parentNodeResolver.resolveParent(aTreeNode);
    }
    
    /**
     * Constructs a path for the provided tree node so that the path
     * always contains the root node. Parents are resolved with
     * getParentNode().
     *
     * @param aNode a node for which path we'll create.
     */
    protected TreePath getPath(Object aNode) {
        return new TreePath(buildPath(aNode, 0));
    }
    
    // Builds an array to represent the path from the root of the tree to the selected node.
    private Object[] buildPath(Object lastNode, int level) {
        if (lastNode == null) {
            if (level == 0)
                return null;
            return new Object[level];
        }
        int actualLevel = level;
        Object parent = getParentNode(lastNode);
        Object[] path = buildPath(parent, ++actualLevel);
        path[path.length - actualLevel] = lastNode;

        return path;
    }
    
    /**
     * A default implementation of a ParentNodeResolver
     *
     * @see ParentNodeResolver
     */
    protected class DefaultParentNodeResolver implements ParentNodeResolver {
        @Override
        public TreeNode resolveParent(Object aNode) {
            return (aNode instanceof TreeNode ? ((TreeNode) aNode).getParent() : null);
        }
    }
    
    private final class DocumentChangeHandler implements DocumentListener {
        @Override
        public void removeUpdate(DocumentEvent e) {
            if (getText() == null || getText().length() == 0 || autoDelay == 0) {
                // empty value or no delay: instant search
                createActionListener().actionPerformed(new ActionEvent(this, 1, ""));
                return;
            }
            if (delayTimer != null) {
                delayTimer.restart();
            }
        }
        @Override
        public void insertUpdate(DocumentEvent e) {
            removeUpdate(e);
        }
        @Override
        public void changedUpdate(DocumentEvent e) {
            removeUpdate(e);
        }
    }
    
    /**
     * Returns the maximum amount of tree search results allowed. Default is 200
     */
    protected int getMaxSearchCount() {
        return maxSearchCount;
    }

    /**
     * Sets the maximum allowed tree search result count for search.
     */
    public void setMaxSearchCount(int maxSearchCount) {
        this.maxSearchCount = maxSearchCount;
    }
    
    /**
     * Create proper ActionListener for handling search actions
     */
    protected abstract ActionListener createActionListener();
    
    private static final String[] s;

    // The lookup keys are stored XOR-encoded and decoded once here.
    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ (pos % 5 != 0 ? (pos % 5 != 1 ? (pos % 5 != 2 ? (pos % 5 != 3 ? 59 : 127) : 40) : 61) : 110));
            }
            decoded[index] = new String(chars).intern();
        }
        s = decoded;
    }
}
