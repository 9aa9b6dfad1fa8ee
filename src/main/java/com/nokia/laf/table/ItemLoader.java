/*
 * Loads every value of the owner's table column in compute() and, in finished(), rebuilds the
 * owner's combo model as EMPTY_ITEM followed by those values. While rebuilding it holds
 * owner.populating true, which makes the owner's document listener and editor ignore the resulting
 * text changes. On success it resets the editor prompt, restores the popup's scroller in place of
 * the loading label and sets owner.loaded, so the next popup opening does not reload. Any
 * exception clears both flags, refilters the table and hides the popup.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.widgets.table.ExtendedTableModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundWorker;
import com.nokia.widgets.util.Messages;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Loads the values of the combo box's column and fills its model with them.
 */
class ItemLoader extends BackgroundWorker<List<Object>> {
    
    /**
     * Combo box whose table, column, model and flags this worker reads and writes.
     */
    final TableComboBox owner;

    private static final String[] strings = {
        TableComboBox.decode("", 92, 86, 32, 108, 95),
        TableComboBox.decode("", 92, 86, 32, 108, 95)
    };

    ItemLoader(TableComboBox tcb) {
        owner = tcb;
    }

    @Override
    protected List<Object> compute() throws Exception {
        ExtendedTableModel m = (ExtendedTableModel)owner.table.getModel();
        return m.getColumnValues(owner.column);
    }

    @Override
    protected void finished() {
        
        try {
            owner.populating = true;
            List<Object> list = get();
            DefaultComboBoxModel cbm = (DefaultComboBoxModel)owner.getModel();
            // Editor text and selection are read before removeAllElements, which clears the
            // selection.
            String title = ((PTextField)owner.getEditorField()).getText();
            Object selected = owner.getSelectedItem();
            cbm.removeAllElements();
            cbm.addElement(TableComboBox.EMPTY_ITEM);
            // Typed text is kept as the selection unless the empty item was selected.
            if(title != null && title.length() > 0 && !TableComboBox.EMPTY_ITEM.equals(selected)) {
                cbm.setSelectedItem(title);
            }
            Iterator i = list.iterator();
            if (TableComboBox.instanceCount != 0) {
                cbm.addElement(i.next());
            }
            // Appends the remaining values; the loop leaves only through the return once the
            // iterator is exhausted.
            while (true) {
                if (!i.hasNext()) {
                    /* Only change the prompt while the editor is empty. */
                    PTextField tf = (PTextField)owner.getEditorField();
                    if (tf.getText() == null || "".equals(tf.getText())) {
                        if (TableComboBox.EMPTY_ITEM.equals(owner.getSelectedItem())) {
                            tf.setPrompt(Messages.getString(strings[1]));
                        }
                        else {
                            tf.setPrompt(Messages.getString(strings[0]));
                        }
                    }
                    ((NokiaComboBoxUI)owner.getUI()).getListPopup().restoreScroller();
                    owner.populating = false;
                    owner.loaded = true;
                    return;
                }
                cbm.addElement(i.next());
            }
        } catch (Exception ex) {
            owner.populating = false;
            owner.loaded = false;
            ExtendedTableModel m = (ExtendedTableModel)owner.table.getModel();
            m.refilter();
            ((NokiaComboBoxUI)owner.getUI()).getListPopup().hide();
        }
    }
        
};
