/*
 * Receives posted commands and dismiss requests from the views and windows it registers with.
 */
package com.nokia.widgets.progress.views;

/**
 * A control registered with a progress view or window; it handles their commands.
 */
public interface ProgressControl
{
    void handleCommand(ProgressCommand command);

    /**
     * @param force if true, the activity is forced to complete
     */
    void dismiss(boolean force);
}
