package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/**
 * Button binder class for holding the initial selection of the button and
 * notifies with coloring.
 */
public class ButtonStatusBinder extends StatusBinder implements ItemListener {

    private AbstractButton button;

    public ButtonStatusBinder(AbstractButton button) {
        super(button);
        this.button = button;
        attach();
    }

    /**
     * Gets the selection of the button.
     */
    @Override
    public Object getValue() {
        return Boolean.valueOf(button.isSelected());
    }

    @Override
    protected void attach() {
        super.attach();
        button.addItemListener(this);
    }

    @Override
    protected void detach() {
        super.detach();
        button.removeItemListener(this);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        updateStatus();
    }
}
