/*
 * Filters edits of a plain text document: before an insertion or replacement goes through, it
 * builds the text the edit would leave and asks the subclass's isAccepted. A refused edit is
 * dropped silently and the text stays as it was. replaceText lets subclasses set the whole text
 * without the check.
 */
package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that takes an insertion or a replacement only when the text it leaves is accepted.
 */
abstract class CheckedDocument extends PlainDocument {

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        // Empty or null insertions change nothing and are not checked.
        if (str == null || str.length() == 0) {
            return;
        }
        // Example: text "12", offset 1 and insertion "5" check the text "152".
        String text = getText(0, getLength());
        if (isAccepted(text.substring(0, offset) + str + text.substring(offset))) {
            super.insertString(offset, str, attributes);
        }
    }

    /**
     * Takes a replacement of a selection only when the text it leaves is accepted, else leaves the text as it is.
     */
    @Override
    public void replace(int offset, int length, String str, AttributeSet attributes) throws BadLocationException {
        String text = getText(0, getLength());
        // An empty replacement only deletes and is never checked, so deleting can leave text
        // isAccepted would refuse, such as "." left from ".5".
        if (str == null || str.length() == 0
                || isAccepted(text.substring(0, offset) + str + text.substring(offset + length))) {
            super.replace(offset, length, str, attributes);
        }
    }

    /**
     * Replaces the whole text, unchecked.
     */
    protected void replaceText(String text) {
        try {
            // remove is not overridden and the superclass insert skips isAccepted, so whatever
            // text the caller passes is kept.
            remove(0, getLength());
            super.insertString(0, text, null);
        } catch (BadLocationException e) {
            // the whole text is replaced
        }
    }

    protected abstract boolean isAccepted(String text);
}
