/*
 * Callbacks for a progress activity's confirm, cancel and save actions; allowCancel and allowSave
 * let the listener refuse a cancel or a save.
 */
package com.nokia.widgets.progress;

/**
 * Listens to the user actions of a progress activity (see {@link ProgressController}).
 */
public interface ProgressListener
{
    void onConfirm();

    void onCancel();

    /**
     * @return false to keep the activity from being cancelled
     */
    boolean allowCancel();

    /**
     * @return false to keep the activity from being saved
     */
    boolean allowSave();

    void onSave();
}
