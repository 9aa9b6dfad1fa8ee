/*
 * One task of a task list: a fixed id, text and parent, a state that the model writes directly,
 * and a visibility flag. Constructing an item with a parent raises that parent's child count,
 * which hasChildren reads; nothing here lowers it again.
 */
package com.nokia.widgets.progress.models;

/**
 * One task of an {@link IndeterminateProgressModel}. An item with a parent is a sub-task of it.
 */
public class ProgressItem
{
    protected String id;
    protected String text;
    protected ProgressItem parent;
    /**
     * Starts at 0; IndeterminateProgressModel.setItemState writes it directly.
     */
    protected int state;
    protected int childCount;
    protected boolean visible = true;

    public ProgressItem(String id, String text, ProgressItem parent)
    {
        this.id = id;
        this.text = text;
        this.parent = parent;
        // The count rises as soon as the child is constructed, whether or not it is ever added to
        // a model.
        if (parent != null)
            parent.childCount++;
    }

    public String getId()
    {
        return id;
    }

    public String getText()
    {
        return text;
    }

    public ProgressItem getParent()
    {
        return parent;
    }

    public boolean hasChildren()
    {
        return childCount > 0;
    }

    public int getState()
    {
        return state;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }
}
