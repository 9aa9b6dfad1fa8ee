/*
 * A caret that keeps the inherited read-only handling and also selects all text when focus arrives
 * by traversal.
 */
package com.nokia.laf.text.caret;

import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * The caret of one-line fields: when the focus comes to the field from the
 * keyboard (Tab or Shift+Tab), the whole text is selected, so that typing
 * replaces it.
 */
public class CustomCaret extends NokiaCaret {

    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        FocusEvent.Cause cause = e.getCause();
        if (cause == FocusEvent.Cause.TRAVERSAL || cause == FocusEvent.Cause.TRAVERSAL_FORWARD
                || cause == FocusEvent.Cause.TRAVERSAL_BACKWARD) {
            JTextComponent c = getComponent();
            // setDot then moveDot selects from 0 to the end and leaves the caret at the end; focus
            // gained by a mouse click has another cause and selects nothing.
            setDot(0);
            moveDot(c.getDocument().getLength());
        }
    }
}
