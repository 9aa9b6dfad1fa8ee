/*
 * Runs on every timer tick and does nothing while the tree's loading flag is set. The first tick
 * after it clears stops the timer and puts the saved selection model back once. It then nulls the
 * field, so a later tick cannot install it again.
 */
package com.nokia.widgets.folderbrowser;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Polls a {@link FolderTree} while it loads the children of a node; once loaded it stops the poll timer, gives
 * back the selection model held during the load and restores the cursor.
 */
class PollTimerListener implements ActionListener {

    private final FolderTree tree;

    PollTimerListener(FolderTree tree) {
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (tree.loading) {
            return;
        }
        tree.stopTimer();
        if (tree.savedSelectionModel != null) {
            tree.setSelectionModel(tree.savedSelectionModel);
            tree.savedSelectionModel = null;
        }
        tree.setCursor(Cursor.getDefaultCursor());
    }
}
