/*
 * Redoes the layout of one ProgressView2 when run: if the view has a model, it refreshes its items
 * from index 0, updates the state, then revalidates and repaints.
 */
package com.nokia.widgets.progress.views;

/**
 * Lays out the items of a {@link ProgressView2} again on the event dispatching thread,
 * so that its balloons are attached to their item labels.
 */
class LayoutRunnable implements Runnable
{
    private final ProgressView2 view;

    LayoutRunnable(ProgressView2 view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        if (view.model == null)
            return;
        view.refreshItems(0);
        view.updateState();
        view.revalidate();
        view.repaint();
    }
}
