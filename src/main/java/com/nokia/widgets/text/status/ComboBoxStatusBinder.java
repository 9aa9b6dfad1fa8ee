package com.nokia.widgets.text.status;

import com.nokia.laf.util.LafSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Combo box binder class for holding the initial data in the components and
 * notifies with coloring.
 * 
 */
@SuppressWarnings("PMD")
public class ComboBoxStatusBinder extends StatusBinder implements
    ItemListener, DocumentListener {

    /**
     * Component to which the binder is attached.
     */
    private JComboBox comboBox;

    private static final String[] lookupStrings;

    static {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // Each character is XORed with a five-value key
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 106;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 98;
                        break;
                    default:
                        key = 6;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }

    /**
     * Creates a new StatusBinder for {@code comboBox}.
     * 
     * @param comboBox
     *            Component to be wrapped by {@code StatusBinder}.
     */
    public ComboBoxStatusBinder(JComboBox comboBox) {
        super(comboBox);
        this.comboBox = comboBox;
        attach();
    }

    /**
     * Gets value of the ComboBox.
     */
    @Override
    public Object getValue() {
        JTextComponent editorComponent = getTextComponent();
        if (comboBox.isEditable() && editorComponent != null) {
            return editorComponent.getText();
        }
        return comboBox.getSelectedItem();
    }

    /**
     * Sets up the listener for PropertyChange event.
     */
    @Override
    protected void attach() {
        super.attach();
        comboBox.addItemListener(this);
        JTextComponent textComponent = getTextComponent();
        if (textComponent != null) {
            textComponent.getDocument().addDocumentListener(this);
        }
    }

    /**
     * Removes the listener for PropertyChange event.
     */
    @Override
    protected void detach() {
        super.detach();
        comboBox.removeItemListener(this);
        JTextComponent textComponent = getTextComponent();
        if (textComponent != null) {
            textComponent.getDocument().removeDocumentListener(this);
        }
    }

    /**
     * Event handler for propertyChange. Updates status of the component.
     * 
     * @param evt
     *            propertyChange event.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        int updateCount2 = updateCount;
        super.propertyChange(evt);
        // Move the document listener from the old editor's text component to
        // the new one
        if (lookupStrings[2].equals(evt.getPropertyName())) {
            ComboBoxEditor oldValue = (ComboBoxEditor) evt.getOldValue();
            ComboBoxEditor newValue = (ComboBoxEditor) evt.getNewValue();
            JTextComponent oldEditorComponent =
                getEditorTextComponent(oldValue);
            if (oldEditorComponent != null) {
                oldEditorComponent.getDocument().removeDocumentListener(this);
            }
            JTextComponent newEditorComponent =
                getEditorTextComponent(newValue);
            if (newEditorComponent != null) {
                newEditorComponent.getDocument().addDocumentListener(this);
            }
        }
        // Refresh the status for the other watched properties
        if (lookupStrings[1].equals(evt.getPropertyName())
            || lookupStrings[0].equals(evt.getPropertyName())) {
            updateStatus();
        }
        if (LafSettings.flag) {
            updateCount2++;
            updateCount = updateCount2;
        }
    }

    /**
     * Updates the status.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        updateStatus();
    }

    /**
     * Event handler for changedUpdate.
     * 
     * @param e
     *            Object to be used.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        updateStatus();
    }

    /**
     * Event handler for insertUpdate.
     * 
     * @param e
     *            Object to be used.
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    /**
     * Event handler for removeUpdate.
     * 
     * @param e
     *            Object to be used.
     */
    @Override
    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    /**
     * Gets {@link JTextComponent} from editor.
     * 
     * @param editor
     *            ComboBoxEditor to be used to extract {@link JTextComponent}
     *            value from.
     * @return Extracted {@link JTextComponent} from editor.
     */
    private JTextComponent getEditorTextComponent(ComboBoxEditor editor) {
        if (editor == null
            || !(editor.getEditorComponent() instanceof JTextComponent)) {
            return null;
        }
        return (JTextComponent) editor.getEditorComponent();
    }

    /**
     * Gets {@link JTextComponent} from this component.
     * 
     * @return {@link JTextComponent} for this component.
     */
    private JTextComponent getTextComponent() {
        return getEditorTextComponent(comboBox.getEditor());
    }
}
