/*
 * Builds a cut, copy, paste and select-all context menu for one text component and shows it on the
 * platform's popup trigger. The items run the component's own editor-kit actions from its action
 * map; before each showing, refresh sets which items are enabled from the component's current
 * state.
 */
package com.nokia.widgets.text;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import com.nokia.widgets.util.Messages;

/**
 * The context menu of a text component: cut, copy, paste and select all. It is
 * shown on the popup trigger; {@link #refresh()} enables the items that apply
 * to the component's state.
 */
public class PopupHelper extends MouseAdapter {

    private final JTextComponent component;
    private final JPopupMenu menu = new JPopupMenu();
    private final JMenuItem cutItem;
    private final JMenuItem copyItem;
    private final JMenuItem pasteItem;
    private final JMenuItem selectAllItem;

    public PopupHelper(JTextComponent component) {
        this.component = component;
        // Items are created in menu order, each appended by addItem as it goes, so the separator
        // lands before Select All.
        cutItem = addItem(DefaultEditorKit.cutAction, "Cut");
        copyItem = addItem(DefaultEditorKit.copyAction, "Copy");
        pasteItem = addItem(DefaultEditorKit.pasteAction, "Paste");
        menu.addSeparator();
        selectAllItem = addItem(DefaultEditorKit.selectAllAction, "Select All");
        // The helper registers itself, so constructing it is all a caller needs to attach the
        // menu.
        component.addMouseListener(this);
    }

    private JMenuItem addItem(String actionName, String key) {
        Action action = component.getActionMap().get(actionName);
        JMenuItem item = new JMenuItem(action);
        // The label comes from Messages by key, replacing the name the action would give the item.
        item.setText(Messages.getString(key));
        menu.add(item);
        return item;
    }

    /**
     * Enables the items that apply: cut and paste on an editable component,
     * cut and copy on a selection, select all on a text.
     */
    public void refresh() {
        boolean enabled = component.isEnabled();
        boolean editable = enabled && component.isEditable();
        // An empty selection has equal start and end, e.g. a caret at 4 gives 4 and 4.
        boolean selection = component.getSelectionStart() != component.getSelectionEnd();
        cutItem.setEnabled(editable && selection);
        copyItem.setEnabled(enabled && selection);
        // Example: a read-only field with selected text enables only Copy and, as it has text,
        // Select All.
        pasteItem.setEnabled(editable);
        selectAllItem.setEnabled(enabled && component.getDocument().getLength() > 0);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Both press and release are checked because which of them is the popup trigger depends on
        // the platform.
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        // Skipped when the component is not showing, since the menu needs an on-screen invoker.
        if (e.isPopupTrigger() && component.isShowing()) {
            refresh();
            menu.show(component, e.getX(), e.getY());
        }
    }
}
