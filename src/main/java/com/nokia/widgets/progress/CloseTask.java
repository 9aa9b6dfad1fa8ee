/*
 * Runnable for a ProgressWindowController. It hides the controller's window if one exists, then
 * calls the callback's onClose. The controller is disposed here only when no callback is set.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.views.ProgressWindow;

/**
 * Closes the window of a {@link ProgressWindowController} on the event queue:
 * hides it, then hands the close to the callback, if any, or disposes the progress.
 */
class CloseTask implements Runnable
{
    private final ProgressWindowController controller;

    CloseTask(ProgressWindowController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        ProgressWindow window = controller.getWindow();
        if (window != null)
            window.setVisible(false);

        if (controller.callback != null)
            controller.callback.onClose();
        else
            controller.dispose();
    }
}
