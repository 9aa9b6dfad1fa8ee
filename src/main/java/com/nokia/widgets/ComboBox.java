/*
 * A JComboBox that keeps extra settings as client properties and exposes its editor component. It
 * repaints whenever a property it listens to changes.
 */
package com.nokia.widgets;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The combo box of the widget set: it keeps its size variant, aligns its editor's text, asks for a popup as wide as
 * its widest item, and listens to the properties of the component it edits (e.g. a table).
 */
public class ComboBox extends JComboBox implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    /** The client property that asks for a popup as wide as the widest item. */
    private static final String PACK_POPUP_WIDTH = "ComboBox.packPopupWidth";

    public ComboBox() {
    }

    public void setSizeVariant(String variant) {
        // A new size variant can change the preferred size, so revalidate runs before repaint.
        putClientProperty("JComponent.sizeVariant", variant);
        revalidate();
        repaint();
    }

    /**
     * @return the component that edits the text of an editable combo box
     */
    public Component getEditorField() {
        // Null when no editor is set.
        return getEditor() == null ? null : getEditor().getEditorComponent();
    }

    public void setPackPopupWidth(boolean pack) {
        putClientProperty(PACK_POPUP_WIDTH, pack);
    }

    /**
     * Aligns the text of the editor field.
     */
    public void setHorizontalAlignment(int alignment) {
        // Only a JTextField editor is aligned, and only the one set now; a later editor keeps its
        // own alignment.
        if (getEditorField() instanceof JTextField) {
            ((JTextField) getEditorField()).setHorizontalAlignment(alignment);
        }
    }

    /**
     * Repaints the combo box when a property it listens to changes.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change repaints, whatever its name, so the combo box follows every change
        // of the source it was added to as a listener.
        repaint();
    }
}
