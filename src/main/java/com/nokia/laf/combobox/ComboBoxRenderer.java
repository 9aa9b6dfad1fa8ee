/*
 * Renders combo box items as list labels, and gives the value shown in the closed combo box, which
 * Swing renders with index -1, the combo box's font and enabled state.
 */
package com.nokia.laf.combobox;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Renders the items of a combo box as labels; the shown value (index -1) follows the font and enabled state of
 * the combo box.
 */
public class ComboBoxRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    protected final JComboBox comboBox;

    public ComboBoxRenderer(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The superclass call comes first because it sets the font and enabled state from the
        // list, and the index -1 branch then overrides them.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (index < 0) {
            setFont(comboBox.getFont());
            setEnabled(comboBox.isEnabled());
        }
        return this;
    }
}
