/*
 * Extends ProgressModel with an integer range, a current value and the time the first value was
 * reported. setValue records that start time and stores the value. At or past the maximum it also
 * sets the inherited state and status fields, then notifies listeners. getRemainingTime
 * extrapolates from the work done since the start time. Display flags are read through getOption
 * with the string keys declared here, each with its own default.
 */
package com.nokia.widgets.progress.models;

/**
 * The model of a progress with a known amount of work, shown by a bar.
 * The work reports its value; when it reaches the maximum the activity is finished.
 */
public class BoundedProgressModel extends ProgressModel
{
    /**
     * Keys passed to getOption by the is methods below.
     */
    public static final String COMPACT = "compact";
    public static final String CANCELLABLE = "cancellable";
    public static final String PROGRESS_SHOWN = "progressShown";
    public static final String PROGRESS_SHOWN_WHEN_COMPACT = "progressShownWhenCompact";
    public static final String REMAINING_TIME_SHOWN = "remainingTimeShown";
    public static final String STRING_PAINTED = "stringPainted";
    public static final String INDETERMINATE = "indeterminate";

    protected int minimum;
    /**
     * Default range is 0 to 100.
     */
    protected int maximum = 100;
    protected int value;
    /**
     * 0 means no value has been reported yet.
     */
    protected long startTime;
    protected Object barProperty;

    public int getMinimum()
    {
        return minimum;
    }

    public void setMinimum(int minimum)
    {
        this.minimum = minimum;
        // Notifies listeners but does not check the current value against the new bound.
        fireStatusChanged();
    }

    public int getMaximum()
    {
        return maximum;
    }

    public void setMaximum(int maximum)
    {
        this.maximum = maximum;
        fireStatusChanged();
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Reports the work done. Reaching the maximum completes and finishes the activity.
     */
    public void setValue(int value)
    {
        // While locked, reported values are dropped with no notification.
        if (locked)
            return;
        if (startTime == 0)
            startTime = System.currentTimeMillis();
        this.value = value;
        // The check uses >=, so overshooting the maximum also completes the activity.
        if (value >= maximum) {
            state = 1;
            status = 0;
        }
        fireStatusChanged();
    }

    /**
     * @return the estimated milliseconds left, from the time the work took so far, or -1 if unknown
     */
    public long getRemainingTime()
    {
        int done = value - minimum;
        // Unknown before the first value, or while no work past the minimum is done; this also
        // avoids dividing by zero.
        if (startTime == 0 || done <= 0)
            return -1;
        long elapsed = System.currentTimeMillis() - startTime;
        // Linear extrapolation. Example: minimum 0, value 30 of 100 after 6000 ms gives 6000 * 70
        // / 30 = 14000 ms left.
        return elapsed * (maximum - value) / done;
    }

    public Object getBarProperty()
    {
        return barProperty;
    }

    /**
     * @param barProperty the client property value handed to the progress bar
     */
    public void setBarProperty(Object barProperty)
    {
        this.barProperty = barProperty;
        fireStatusChanged();
    }

    /**
     * Cancellable, progress shown, remaining time and string painted default to true; compact,
     * shown when compact and indeterminate default to false.
     */
    public boolean isCompact()
    {
        return getOption(COMPACT, false);
    }

    public boolean isCancellable()
    {
        return getOption(CANCELLABLE, true);
    }

    public boolean isProgressShown()
    {
        return getOption(PROGRESS_SHOWN, true);
    }

    public boolean isProgressShownWhenCompact()
    {
        return getOption(PROGRESS_SHOWN_WHEN_COMPACT, false);
    }

    public boolean isRemainingTimeShown()
    {
        return getOption(REMAINING_TIME_SHOWN, true);
    }

    public boolean isStringPainted()
    {
        return getOption(STRING_PAINTED, true);
    }

    public boolean isIndeterminate()
    {
        return getOption(INDETERMINATE, false);
    }
}
