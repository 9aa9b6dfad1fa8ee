/*
 * Clicks the approval bar's secondary button when Escape is pressed.
 */
package com.nokia.widgets.approvalbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Bound to the Escape key of an approval bar: presses its secondary button.
 */
class EscapeAction extends AbstractAction {

    private final ApprovalBar bar;

    EscapeAction(ApprovalBar bar) {
        this.bar = bar;
    }

    public void actionPerformed(ActionEvent e) {
        // A disabled secondary button makes Escape do nothing.
        if (bar.getSecondaryButton().isEnabled()) {
            bar.getSecondaryButton().doClick();
        }
    }
}
