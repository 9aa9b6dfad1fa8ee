package com.nokia.widgets.text;

import javax.swing.event.DocumentListener;

/**
 * A document listener that can also refresh the validation of its component.
 */
public interface Refreshable extends DocumentListener {

    /**
     * Applies a validation that is pending on the component.
     */
    void refreshValidation();
}
