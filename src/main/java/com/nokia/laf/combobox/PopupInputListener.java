/*
 * Handles the mouse, focus, key and document events of a searchable combo popup, working on its
 * search field, its list and its combo box. Any change to the search field's text goes to the
 * popup's filterItems. Key presses in the field move through the list or choose from it. Printable
 * characters typed on the combo box are appended to the field and so refilter through the same
 * document events. The popup's skipHide flag is set by a press on the search field and cleared by
 * any focus gain this listener receives.
 */
package com.nokia.laf.combobox;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The input handling of a searchable combo popup: the text of the search field filters the list, a click or Enter
 * chooses the shown item, Up and Down move in the list, Escape closes the popup, and a key typed on the combo box
 * goes into the search field.
 */
public class PopupInputListener extends MouseAdapter implements DocumentListener, FocusListener, KeyListener {

    private final SearchComboPopup popup;

    public PopupInputListener(SearchComboPopup popup) {
        this.popup = popup;
    }

    /**
     * Every kind of document change, including attribute changes, refilters the list.
     */
    public void insertUpdate(DocumentEvent e) {
        popup.filterItems(e);
    }

    public void removeUpdate(DocumentEvent e) {
        popup.filterItems(e);
    }

    public void changedUpdate(DocumentEvent e) {
        popup.filterItems(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getSource() == popup.searchField) {
            // the combo box loses the focus to the search field: keep the popup open
            popup.skipHide = true;
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        JList list = popup.getList();
        if (e.getSource() == list && SwingUtilities.isLeftMouseButton(e)) {
            // locationToIndex returns -1 only for an empty list, and a release below the last row
            // maps to the nearest index.
            int index = list.locationToIndex(e.getPoint());
            if (index >= 0) {
                list.setSelectedIndex(index);
                chooseSelected();
            }
        }
    }

    public void focusGained(FocusEvent e) {
        popup.skipHide = false;
    }

    public void focusLost(FocusEvent e) {
        // The popup closes when the search field loses focus for good to anything but the combo
        // box; a move to the combo box, or a temporary loss such as a window deactivation, keeps
        // it open.
        if (e.getSource() == popup.searchField && e.getOppositeComponent() != popup.getComboBox()
                && !e.isTemporary()) {
            popup.hide();
        }
    }

    public void keyPressed(KeyEvent e) {
        if (e.getSource() != popup.searchField) {
            return;
        }
        JList list = popup.getList();
        int size = list.getModel().getSize();
        switch (e.getKeyCode()) {
        case KeyEvent.VK_DOWN:
            // With nothing selected the index is -1, so Down selects row 0; on an empty list -1 <
            // -1 fails and nothing moves.
            if (list.getSelectedIndex() < size - 1) {
                list.setSelectedIndex(list.getSelectedIndex() + 1);
                list.ensureIndexIsVisible(list.getSelectedIndex());
            }
            // Arrow, Enter and Escape are consumed even when the selection cannot move, so the
            // search field itself does not act on them.
            e.consume();
            break;
        case KeyEvent.VK_UP:
            // Up stops at row 0 and does nothing while nothing is selected.
            if (list.getSelectedIndex() > 0) {
                list.setSelectedIndex(list.getSelectedIndex() - 1);
                list.ensureIndexIsVisible(list.getSelectedIndex());
            }
            e.consume();
            break;
        case KeyEvent.VK_ENTER:
            chooseSelected();
            e.consume();
            break;
        case KeyEvent.VK_ESCAPE:
            popup.hide();
            e.consume();
            break;
        default:
            break;
        }
    }

    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (e.getSource() == popup.getComboBox() && popup.searchField != null && popup.isVisible()
                && c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c)) {
            popup.searchField.setText(popup.searchField.getText() + c);
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Selects the item that is selected in the list in the combo box and closes the popup; the message shown when
     * nothing matches is no item of the combo box and is not chosen.
     */
    private void chooseSelected() {
        Object value = popup.getList().getSelectedValue();
        JComboBox comboBox = popup.getComboBox();
        ComboBoxModel model = comboBox.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            // Items are compared by identity, so only the very object held by the model matches;
            // when nothing matches, the combo box keeps its selection and the popup stays open.
            if (model.getElementAt(i) == value) {
                comboBox.setSelectedIndex(i);
                popup.hide();
                return;
            }
        }
    }
}
