/*
 * Runnable for a ProgressWindowController. It first checks completion; then, if a window exists,
 * it packs the window to fit its contents and moves it back to its default location.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.views.ProgressWindow;

/**
 * Refreshes the window of a {@link ProgressWindowController} on the event queue:
 * checks the completion and re-packs the window.
 */
class RefreshTask implements Runnable
{
    private final ProgressWindowController controller;

    RefreshTask(ProgressWindowController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        // Runs even when there is no window; the window may be null afterwards.
        controller.checkCompletion();
        ProgressWindow window = controller.getWindow();
        if (window != null) {
            window.pack();
            window.setDefaultLocation();
        }
    }
}
