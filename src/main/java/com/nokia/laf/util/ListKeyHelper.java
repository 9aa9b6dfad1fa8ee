/*
 * Connects a text field to a list shown in a popup. install adds a key handler to the field and a
 * click handler to the list, and uninstall removes them. Enter and a click both end in choose,
 * which writes the selected value into the field and hides the popup.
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
 * Lets the keys of a field drive a list shown in a popup under it: the down
 * key opens the popup, up and down step through the list, Enter or a click
 * puts the selected entry into the field, and Escape closes the popup.
 */
public class ListKeyHelper {

	protected final JTextComponent field;
	protected final JList list;
	protected final JPopupMenu popup;
	protected ListKeyAction keyAction;
	private KeyAdapter keyAdapter;
	private final MouseAdapter listMouseListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			// locationToIndex gives -1 only for an empty list. Otherwise it gives the nearest
			// cell, so a click below the last entry picks the last one.
			int index = list.locationToIndex(e.getPoint());
			if (index >= 0) {
				list.setSelectedIndex(index);
				choose();
			}
		}
	};

	public ListKeyHelper(JTextComponent field, JList list, JPopupMenu popup) {
		this.field = field;
		this.list = list;
		this.popup = popup;
	}

	public void install() {
		// Each call builds a new handler, and uninstall removes only the one from the latest
		// install.
		keyAdapter = createKeyAdapter();
		field.addKeyListener(keyAdapter);
		list.addMouseListener(listMouseListener);
	}

	public void uninstall() {
		field.removeKeyListener(keyAdapter);
		list.removeMouseListener(listMouseListener);
	}

	/**
	 * Creates the key handler, also kept in {@link #keyAction}.
	 */
	protected KeyAdapter createKeyAdapter() {
		keyAction = new ListKeyAction();
		return keyAction;
	}

	/** Puts the selected entry into the field and closes the popup. */
	private void choose() {
		field.setText(String.valueOf(list.getSelectedValue()));
		popup.setVisible(false);
	}

	/**
	 * Handles the keys of the field.
	 */
	public class ListKeyAction extends KeyAdapter {

		public ListKeyAction() {
		}

		@Override
		public void keyPressed(KeyEvent e) {
			int code = e.getKeyCode();
			// While the popup is hidden, only Down is handled; every other key returns unconsumed
			// and reaches the field as usual.
			if (!popup.isVisible()) {
				if (code == KeyEvent.VK_DOWN) {
					onActivate();
					e.consume();
				}
				return;
			}
			int index = list.getSelectedIndex();
			// With no selection (index -1), Down selects the first entry. A key no branch accepts
			// falls through to the return below and is left unconsumed. Examples are Down on the
			// last of 3 entries (2 < 2 is false) and Enter with nothing selected.
			if (code == KeyEvent.VK_DOWN && index < list.getModel().getSize() - 1) {
				list.setSelectedIndex(index + 1);
				list.ensureIndexIsVisible(index + 1);
			} else if (code == KeyEvent.VK_UP && index > 0) {
				list.setSelectedIndex(index - 1);
				list.ensureIndexIsVisible(index - 1);
			} else if (code == KeyEvent.VK_ENTER && index >= 0) {
				choose();
			} else if (code == KeyEvent.VK_ESCAPE) {
				popup.setVisible(false);
			} else {
				return;
			}
			e.consume();
		}

		/** Opens the popup under the field when the list has entries. */
		protected void onActivate() {
			// An empty list opens nothing, and the popup is placed from the field's screen
			// position, which needs the field to be showing. In both cases the caller still
			// consumes Down.
			if (list.getModel().getSize() > 0 && field.isShowing()) {
				popup.show(field, 0, field.getHeight());
			}
		}
	}
}
