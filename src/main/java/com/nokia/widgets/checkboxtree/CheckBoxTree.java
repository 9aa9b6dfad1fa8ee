/*
 * Puts a check box in front of every tree node, drawn by CheckBoxTreeRenderer, and keeps check
 * state in a CheckBoxTreeSelectionModel with partial checking on, apart from the tree's own
 * selection. A mouse press finds the node path and ignores it when the tree is disabled, read-only
 * or the path is the hidden root. It toggles only if the press lies within the renderer check
 * box's preferred width from the left of the node bounds. The whole tree is then repainted, since
 * one toggle can change ancestors and descendants.
 */
package com.nokia.widgets.checkboxtree;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.nokia.widgets.util.ComponentStates;

/**
 * A tree with a check box in front of each node. The checked nodes are held in a
 * {@link CheckBoxTreeSelectionModel}, apart from the selection; a click on a check box checks or unchecks its node.
 */
public class CheckBoxTree extends JTree {

    private static final long serialVersionUID = 1L;

    /** Selects an alternative flow in {@link CheckBoxTreeRenderer}; stays false. */
    public static boolean alternateFlow;

    private final CheckBoxTreeSelectionModel checkBoxSelectionModel = new CheckBoxTreeSelectionModel(true);

    public CheckBoxTree(TreeModel model) {
        super(model);
        setCellRenderer(new CheckBoxTreeRenderer(new DefaultTreeCellRenderer()));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                if (path == null || !isCheckBoxEnabled(path)) {
                    return;
                }
                Rectangle bounds = getPathBounds(path);
                // The renderer is cast back to CheckBoxTreeRenderer, so the tree's cell renderer
                // must stay of that type for presses to work.
                int checkBoxWidth = ((CheckBoxTreeRenderer) getCellRenderer()).getCheckBox().getPreferredSize().width;
                if (e.getX() - bounds.x < checkBoxWidth) {
                    checkBoxSelectionModel.toggle(path, getModel());
                    repaint();
                }
            }
        });
    }

    public CheckBoxTreeSelectionModel getCheckBoxSelectionModel() {
        return checkBoxSelectionModel;
    }

    /**
     * @return false while the tree is read-only (see {@link ComponentStates#isReadOnly(java.awt.Component)})
     */
    public boolean isCheckingEnabled() {
        return !ComponentStates.isReadOnly(this);
    }

    /**
     * @return true if the node of the path shows a check box that can be clicked
     */
    public boolean isCheckBoxEnabled(TreePath path) {
        return isEnabled() && isCheckingEnabled() && isCheckBoxVisible(path);
    }

    /**
     * @return true if the node of the path shows a check box; the hidden root shows none
     */
    public boolean isCheckBoxVisible(TreePath path) {
        // Only a root path has no parent, so with the root hidden only the root is excluded.
        return isRootVisible() || path.getParentPath() != null;
    }
}
