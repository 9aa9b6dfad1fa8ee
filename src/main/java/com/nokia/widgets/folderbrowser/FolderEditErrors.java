/*
 * Static helpers, each showing one modal JOptionPane error dialog. The create and rename variants
 * share the same five messages and differ only in title. Each call blocks until the user closes
 * the dialog.
 */
package com.nokia.widgets.folderbrowser;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Tells the user why a folder of a {@link FolderTree} could not be created or renamed.
 */
final class FolderEditErrors {

    /**
     * The titles are all that tell the user which operation failed, since the messages are the
     * same for create and rename.
     */
    private static final String CREATE_TITLE = "New Folder";
    private static final String RENAME_TITLE = "Rename Folder";

    private FolderEditErrors() {
    }

    static void reportCreateNameStart(Component owner) {
        show(owner, CREATE_TITLE, "A folder name cannot start with this character.");
    }

    static void reportCreateEmptyName(Component owner) {
        show(owner, CREATE_TITLE, "Type a name for the folder.");
    }

    static void reportCreateInvalidName(Component owner) {
        show(owner, CREATE_TITLE, "The folder name contains characters that are not allowed.");
    }

    static void reportCreateExists(Component owner) {
        show(owner, CREATE_TITLE, "A file or folder with this name already exists.");
    }

    static void reportCreateFailed(Component owner) {
        show(owner, CREATE_TITLE, "The folder could not be created.");
    }

    static void reportRenameNameStart(Component owner) {
        show(owner, RENAME_TITLE, "A folder name cannot start with this character.");
    }

    static void reportRenameEmptyName(Component owner) {
        show(owner, RENAME_TITLE, "Type a name for the folder.");
    }

    static void reportRenameInvalidName(Component owner) {
        show(owner, RENAME_TITLE, "The folder name contains characters that are not allowed.");
    }

    static void reportRenameExists(Component owner) {
        show(owner, RENAME_TITLE, "A file or folder with this name already exists.");
    }

    static void reportRenameFailed(Component owner) {
        show(owner, RENAME_TITLE, "The folder could not be renamed.");
    }

    /**
     * JOptionPane places the dialog over owner and falls back to a default frame when owner is
     * null.
     */
    private static void show(Component owner, String title, String message) {
        JOptionPane.showMessageDialog(owner, message, title, JOptionPane.ERROR_MESSAGE);
    }
}
