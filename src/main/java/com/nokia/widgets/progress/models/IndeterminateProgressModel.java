/*
 * Holds a task list for a progress whose total is not known: items are kept in insertion order in
 * a live list. Each addition and each accepted item state change notifies observers through the
 * inherited fireStatusChanged, and state reports are dropped while the inherited lock is set, just
 * like messages. Children are found by scanning all items, and four display options are read from
 * the inherited option map with their own defaults.
 */
package com.nokia.widgets.progress.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of a task list progress: a list of {@link ProgressItem items},
 * each with its own state (0 waiting, 1 running, 2 paused, 3 done, 4 error, 5 cancelled).
 */
public class IndeterminateProgressModel extends ProgressModel
{
    public static final String SHOWS_STATUS = "showsStatus";
    public static final String SHOWS_DETAILS = "showsDetails";
    public static final String SHOWS_PROGRESS_ICON = "showsProgressIcon";
    public static final String PAGED = "paged";

    /**
     * Raw list of ProgressItem in the order addItem received them; getItems hands out this same
     * list, so callers see later additions.
     */
    protected List items = new ArrayList();

    public List getItems()
    {
        return items;
    }

    public void addItem(ProgressItem item)
    {
        items.add(item);
        fireStatusChanged();
    }

    /**
     * Reports the new state of an item of the work.
     */
    public void setItemState(ProgressItem item, int state)
    {
        // While locked (status 1) the report is dropped without notifying, so the item keeps its
        // old state.
        if (locked)
            return;
        item.state = state;
        fireStatusChanged();
    }

    public int getStatus(ProgressItem item)
    {
        // Returns the item's own state; the model's status is not consulted.
        return item.getState();
    }

    public List getChildren(String id)
    {
        List children = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            ProgressItem item = (ProgressItem) items.get(i);
            // Only direct children match, in list order. The parent's id must not be null, since
            // equals is called on it.
            if (item.getParent() != null && item.getParent().getId().equals(id))
                children.add(item);
        }
        return children;
    }

    public boolean showsStatus()
    {
        // Options never set fall back to these defaults: status, progress icon and paging on,
        // details off.
        return getOption(SHOWS_STATUS, true);
    }

    public boolean showsDetails()
    {
        return getOption(SHOWS_DETAILS, false);
    }

    public boolean showsProgressIcon()
    {
        return getOption(SHOWS_PROGRESS_ICON, true);
    }

    public boolean isPaged()
    {
        return getOption(PAGED, true);
    }
}
