package com.nokia.widgets.tree;

import com.nokia.widgets.util.PropertyUtil;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class StyledTree extends JTree {

    public StyledTree() {}

    /**
     * Constructs a <code>JTree</code> with each element of the specified array
     * as the root of a new tree.
     * 
     * @param value
     *            an array of Object elements
     */
    public StyledTree(Object[] value) {
        super(value);
    }

    /**
     * Constructs a <code>JTree</code> with each element of the specified
     * <code>Vector</code> as the root of a new tree.
     */
    public StyledTree(Vector<?> value) {
        super(value);
    }

    /**
     * Constructs a <code>JTree</code> created from a <code>Hashtable</code>
     * which does not display with root.
     */
    public StyledTree(Hashtable<?, ?> value) {
        super(value);
    }

    /**
     * Returns a <code>JTree</code> with the specified <code>TreeNode</code> as
     * its root, which displays the root node.
     */
    public StyledTree(TreeNode root) {
        super(root);
    }

    /**
     * Returns a <code>JTree</code> with the specified <code>TreeNode</code> as
     * its root, deciding leaf nodes as specified by
     * <code>asksAllowsChildren</code>.
     */
    public StyledTree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }

    /**
     * Returns a <code>JTree</code> which displays the root node -- the tree is
     * created using the specified data model.
     * 
     * @param newModel
     */
    public StyledTree(TreeModel newModel) {
        super(newModel);
    }

    public void refreshLayout() {
        TreeModel model = getModel();
        if (model != null && model.getRoot() != null) {
            refreshPath(new TreePath(model.getRoot()), true);
        }
    }

    /**
     * Calls <code>TreeUtils.refreshTreeLayout(this)</code>.
     */
    public void refreshTreeLayout() {
        TreeUtils.refreshTreeLayout(this);
    }

    /**
     * Calls <code>TreeUtils.refreshPath(tree, pathToBeRefreshed, recursive)</code>.
     */
    private void refreshPath(TreePath pathToBeRefreshed, boolean recursive) {
        TreeUtils.refreshPath(this, pathToBeRefreshed, recursive);
    }

    /**
     * Sets the client property flag for refreshing the tree layout on paint.
     * 
     * @see #refreshTreeLayout()
     */
    public void setRefreshTreeLayoutOnPaint(boolean value) {
        putClientProperty(s[0], value);
    }
    
    /**
     * prompt string for a empty or not started query
     */
    public void setPrompt(String aPrompt) {
        putClientProperty(s[2], aPrompt);
        repaint();
    }
    
    public void setAlternate(boolean alternate) {
        putClientProperty(s[4], alternate);
    }
    
    public boolean isFlagSet() {
        return PropertyUtil.isPropertySet(this, s[3]);
    }
    
    /**
     * the value to be used as the text to display when no data found.
     */
    public void setEmptyText(Object text) {
        putClientProperty(s[1], text);
        repaint();
    }
    
    /**
     * this method can be used to set a size variant for a component
     * 
     * @param   sizeString  the desired varient as a string
     */
    public void setSizeVariant(String sizeString) {
        putClientProperty(s[5], sizeString);
        repaint();
    }
    
    private static final String[] s;

    // The lookup keys are stored XOR-encoded and decoded once here.
    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ (pos % 5 != 0 ? (pos % 5 != 1 ? (pos % 5 != 2 ? (pos % 5 != 3 ? 25 : 98) : 66) : 80) : 21));
            }
            decoded[index] = new String(chars).intern();
        }
        s = decoded;
    }
}
