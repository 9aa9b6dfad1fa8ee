package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Text component binder class for holding the initial data in the component
 * and notifies with coloring.
 */
public class TextComponentStatusBinder extends StatusBinder implements DocumentListener {

    private JTextComponent textComponent;

    public TextComponentStatusBinder(JTextComponent textComponent) {
        super(textComponent);
        this.textComponent = textComponent;
        attach();
    }

    /**
     * Gets the text of the component.
     */
    @Override
    public Object getValue() {
        return textComponent.getText();
    }

    @Override
    protected void attach() {
        super.attach();
        textComponent.getDocument().addDocumentListener(this);
    }

    @Override
    protected void detach() {
        super.detach();
        textComponent.getDocument().removeDocumentListener(this);
    }

    /**
     * Moves the document listener to a new document and updates the status.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if ("document".equals(evt.getPropertyName())) {
            if (evt.getOldValue() != null) {
                ((Document) evt.getOldValue()).removeDocumentListener(this);
            }
            textComponent.getDocument().addDocumentListener(this);
            updateStatus();
        }
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        updateStatus();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        updateStatus();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        updateStatus();
    }
}
