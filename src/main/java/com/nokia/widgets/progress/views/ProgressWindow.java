/*
 * Operations a controller uses on a progress window; pack, setVisible and dispose match Window's
 * own methods, so a dialog subclass such as ModelHolder inherits them.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.models.WindowProgressModel;

/**
 * The window that shows a window progress.
 */
public interface ProgressWindow
{
    void addControl(ProgressControl control);

    void removeControl(ProgressControl control);

    /**
     * Shows the window; its controller reads the settings.
     */
    void setModel(WindowProgressModel model);

    void setVisible(boolean visible);

    void release();

    void dispose();

    void pack();

    void setDefaultLocation();
}
