/*
 * A ModelHolder dialog that the user may resize.
 */
package com.nokia.widgets.progress.views;

import java.awt.Window;

import com.nokia.widgets.progress.ProgressWindowController;

/**
 * The progress window of a task list progress; the user may resize it.
 */
public class WindowProgressPanel extends ModelHolder
{
    public WindowProgressPanel(Window owner, ProgressWindowController controller)
    {
        super(owner, controller);
        // Must follow super, because the ModelHolder constructor makes the dialog non-resizable.
        setResizable(true);
    }
}
