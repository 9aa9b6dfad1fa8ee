/*
 * Links a text field, a list of completions and a popup. A key handler on the field opens the
 * popup and steps through, chooses or abandons entries. A mouse handler on the list chooses the
 * clicked entry through that same key handler. The handler keeps the user's own text apart from
 * what the field shows, so stepping can show entries while Escape, or stepping above the first
 * entry, brings the typed text back. install must run before use, because it creates the key
 * handler that the mouse handler calls.
 */
package com.nokia.laf.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Completes the text of a field from a list shown in a popup under it. With the
 * popup open, the up and down keys step through the list and put the entry into
 * the field, Enter or a click takes the entry and Escape brings back the text
 * the user typed; once the user has typed, the down key opens the popup.
 */
public class AutoCompletion {

	protected final JTextComponent field;
	protected final JList list;
	protected final JPopupMenu popup;
	protected KeyHandler keyListener;
	/**
	 * This listener is added to the list only by install, after the key handler exists, so
	 * keyListener is set by the time a click arrives.
	 */
	private final MouseAdapter listMouseListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			int index = list.locationToIndex(e.getPoint());
			if (index >= 0) {
				list.setSelectedIndex(index);
				keyListener.choose();
			}
		}
	};

	public AutoCompletion(JTextComponent field, JList list, JPopupMenu popup) {
		this.field = field;
		this.list = list;
		this.popup = popup;
	}

	/**
	 * Installs the key handler on the field and the mouse handler on the list.
	 */
	public void install() {
		field.addKeyListener(createKeyListener());
		list.addMouseListener(listMouseListener);
	}

	/**
	 * Creates the key handler, also kept in {@link #keyListener}.
	 */
	protected KeyAdapter createKeyListener() {
		keyListener = new KeyHandler();
		return keyListener;
	}

	/**
	 * Puts the text of an entry into the field.
	 */
	protected void setFieldText(String text) {
		field.setText(text);
	}

	/**
	 * Handles the keys of the field.
	 */
	public class KeyHandler extends KeyAdapter {

		private String userText;

		public KeyHandler() {
		}

		@Override
		public void keyReleased(KeyEvent e) {
			// Arrow keys are action keys and leave the saved text alone, so an entry they put into
			// the field is not taken as typed.
			if (!e.isActionKey() && e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
				setUserText(field.getText());
			}
		}

		@Override
		public void keyPressed(KeyEvent e) {
			int code = e.getKeyCode();
			if (!popup.isVisible()) {
				// nothing typed yet, nothing to complete
				if (code == KeyEvent.VK_DOWN && getUserText() != null) {
					updateList();
					e.consume();
				}
				return;
			}
			int size = list.getModel().getSize();
			int index = list.getSelectedIndex();
			// Example with three entries: Down at index 2 matches no branch and is not consumed,
			// and Up at index 0 calls select(-1), which brings back the typed text.
			if (code == KeyEvent.VK_DOWN && index < size - 1) {
				select(index + 1);
			} else if (code == KeyEvent.VK_UP && index >= 0) {
				select(index - 1);
			} else if (code == KeyEvent.VK_ENTER && index >= 0) {
				choose();
			} else if (code == KeyEvent.VK_ESCAPE) {
				popup.setVisible(false);
				setFieldText(getUserText());
			} else {
				return;
			}
			e.consume();
		}

		/** Selects an entry and shows it in the field; -1 shows the user's text. */
		private void select(int index) {
			if (index < 0) {
				list.clearSelection();
				setFieldText(getUserText());
			} else {
				list.setSelectedIndex(index);
				list.ensureIndexIsVisible(index);
				setFieldText(String.valueOf(list.getSelectedValue()));
			}
		}

		/** Takes the selected entry as the text and closes the popup. */
		void choose() {
			// The chosen text also becomes the user text, so a later Escape restores it rather
			// than the earlier typing.
			String text = String.valueOf(list.getSelectedValue());
			setFieldText(text);
			setUserText(text);
			popup.setVisible(false);
		}

		/** The text the user typed. */
		protected String getUserText() {
			return userText;
		}

		protected void setUserText(String text) {
			userText = text;
		}

		/** Shows the list under the field when it has entries. */
		protected void updateList() {
			// An empty list or a field that is not on screen leaves the popup closed.
			if (list.getModel().getSize() > 0 && field.isShowing()) {
				popup.show(field, 0, field.getHeight());
			}
		}
	}
}
