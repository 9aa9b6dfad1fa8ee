package com.nokia.widgets.text.status;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Spinner binder class for holding the initial data in the component and
 * notifies with coloring.
 */
public class SpinnerStatusBinder extends StatusBinder implements ChangeListener {

    private JSpinner spinner;

    public SpinnerStatusBinder(JSpinner spinner) {
        super(spinner);
        this.spinner = spinner;
        attach();
    }

    /**
     * Gets the value of the spinner.
     */
    @Override
    public Object getValue() {
        return spinner.getValue();
    }

    @Override
    protected void attach() {
        super.attach();
        spinner.addChangeListener(this);
    }

    @Override
    protected void detach() {
        super.detach();
        spinner.removeChangeListener(this);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        updateStatus();
    }
}
