package com.nokia.widgets.util;

import javax.swing.SwingWorker;

/**
 * A task that computes its result off the event thread and then calls
 * {@link #finished()} on the event thread, also when it was cancelled.
 *
 * @param <T> the type of the result
 */
public abstract class BackgroundWorker<T> {

    private final SwingWorker<T, Object> worker = new SwingWorker<T, Object>() {
        @Override
        protected T doInBackground() throws Exception {
            return compute();
        }

        @Override
        protected void done() {
            finished();
        }
    };

    /** Computes the result; runs off the event thread. */
    protected abstract T compute() throws Exception;

    /** Called on the event thread when the task has ended. */
    protected abstract void finished();

    /** Starts the task. */
    public void start() {
        worker.execute();
    }

    /** Cancels the task; returns false when it had already ended. */
    public boolean cancel(boolean mayInterrupt) {
        return worker.cancel(mayInterrupt);
    }

    /** The result, waiting for it when needed. */
    public T get() throws Exception {
        return worker.get();
    }
}
