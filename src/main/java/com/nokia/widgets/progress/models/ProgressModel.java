/*
 * Keeps the shared state of one progress activity and tells its Observable observers about
 * changes. setMessage, setEnabled and setOption notify at once, while setStatus, stop, setResult
 * and markSaved only mark the model changed, so observers hear of those at the next
 * fireStatusChanged. The lock follows the status: status 1 locks, any other status unlocks, and
 * setLocked sets it directly.
 */
package com.nokia.widgets.progress.models;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * The model of a progress activity, observed by its views and by the
 * window controller.
 * 
 * The status is the activity's life cycle, read and written by the controllers:
 * 0 finished, 1 suspended, 3 running. The state is what the views show:
 * 0 running, 1 complete, 2 disabled, 3 reset.
 * 
 * While the model is locked (suspended), the work's reports are ignored.
 */
public class ProgressModel extends Observable
{
    /** Option: the progress may be reset once it has a result (persistent progress). */
    public static final String RESETTABLE = "resettable";

    /**
     * New models start in status 3 and unlocked.
     */
    protected int status = 3;
    protected int state;
    protected String message = "";
    protected Object result;
    protected boolean locked;
    protected boolean saved;
    protected Map options = new HashMap();

    public int getStatus()
    {
        return status;
    }

    /**
     * Sets the status; observers are told by {@link #fireStatusChanged()}.
     */
    public void setStatus(int status)
    {
        this.status = status;
        // Only status 1 locks; for example setStatus(3) after setStatus(1) lets setMessage take
        // effect again.
        locked = status == 1;
        // Marks the change without notifying; observers see it at the next fireStatusChanged or
        // notifyObservers call.
        setChanged();
    }

    /**
     * Stops the activity: the views show it as complete.
     */
    public void stop()
    {
        // Like setStatus, this only marks the change and waits for the next notification.
        state = 1;
        setChanged();
    }

    public void fireStatusChanged()
    {
        // setChanged must come first: Observable.notifyObservers does nothing unless the changed
        // flag is set.
        setChanged();
        notifyObservers();
    }

    public int getState()
    {
        return state;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * Reports a message of the work.
     */
    public void setMessage(String message)
    {
        // Messages arriving while locked are dropped for good, not queued.
        if (locked)
            return;
        this.message = message;
        fireStatusChanged();
    }

    public void setResult(String result)
    {
        // hasResult is true only for a non-null result, so setResult(null) clears it.
        this.result = result;
        setChanged();
    }

    public boolean hasResult()
    {
        return result != null;
    }

    public Object getResult()
    {
        return result;
    }

    public void setLocked(boolean locked)
    {
        // Changes the lock without touching the status or notifying anyone.
        this.locked = locked;
    }

    public void markSaved()
    {
        saved = true;
        setChanged();
    }

    public boolean isSaved()
    {
        return saved;
    }

    /**
     * A disabled progress is shown in state 2.
     */
    public void setEnabled(boolean enabled)
    {
        // Every call sets the state, so enabling also turns state 1 or 3 back to 0.
        state = enabled ? 0 : 2;
        fireStatusChanged();
    }

    public void setOption(String name, boolean value)
    {
        options.put(name, Boolean.valueOf(value));
        fireStatusChanged();
    }

    protected boolean getOption(String name, boolean defaultValue)
    {
        Boolean value = (Boolean) options.get(name);
        // A name never set yields the default; setOption always stores a Boolean.
        return value == null ? defaultValue : value.booleanValue();
    }

    public boolean isResettable()
    {
        return getOption(RESETTABLE, false);
    }
}
