/*
 * An immutable command name that views and windows hand to their registered controls.
 */
package com.nokia.widgets.progress.views;

/**
 * A named command that a progress view or window posts to its controls.
 */
public class ProgressCommand
{
    private final String name;

    public ProgressCommand(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
