/*
 * Holds a progress window's settings as plain fields with getters and setters; nothing here
 * notifies anyone, so a reader sees a change only when it next reads the field. Defaults: not
 * finished, not reusable, disposed on close, closed on completion, no mode and a close delay of 0.
 */
package com.nokia.widgets.progress.models;

/**
 * The settings of a progress window.
 */
public class WindowProgressModel
{
    protected boolean finished;
    protected boolean reusable;
    protected boolean disposeOnClose = true;
    protected boolean closeOnCompletion = true;
    /**
     * Kept as an untyped object and never inspected here.
     */
    protected Object mode;
    protected long closeDelay;

    public boolean isFinished()
    {
        return finished;
    }

    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }

    public boolean isReusable()
    {
        return reusable;
    }

    /**
     * @param reusable true if closing only hides the window
     */
    public void setReusable(boolean reusable)
    {
        this.reusable = reusable;
    }

    public boolean isDisposeOnClose()
    {
        return disposeOnClose;
    }

    public void setDisposeOnClose(boolean disposeOnClose)
    {
        this.disposeOnClose = disposeOnClose;
    }

    public boolean isCloseOnCompletion()
    {
        return closeOnCompletion;
    }

    public void setCloseOnCompletion(boolean closeOnCompletion)
    {
        this.closeOnCompletion = closeOnCompletion;
    }

    public Object getMode()
    {
        return mode;
    }

    public void setMode(Object mode)
    {
        this.mode = mode;
    }

    public long getCloseDelay()
    {
        return closeDelay;
    }

    /**
     * @param closeDelay milliseconds between the completion and the close of the window
     */
    public void setCloseDelay(long closeDelay)
    {
        this.closeDelay = closeDelay;
    }
}
