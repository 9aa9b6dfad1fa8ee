/*
 * Callback run once a progress window has closed.
 */
package com.nokia.widgets.progress.views;

/**
 * Called when a progress window is closed.
 */
public interface ProgressCallback
{
    void onClose();
}
