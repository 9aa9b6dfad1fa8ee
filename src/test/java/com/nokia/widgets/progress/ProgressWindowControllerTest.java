/*
 * Checks a ProgressWindowController built around a ProgressController and a WindowProgressModel
 * with a 50 ms close delay. It covers closing after the work is done, with a callback or by
 * disposal, hiding a reusable window, and handling the close box. setUp builds all the pieces on
 * the event dispatch thread, and the work runs on a worker thread that is joined before the test
 * waits for the delayed close.
 */
package com.nokia.widgets.progress;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.widgets.progress.models.BoundedProgressModel;
import com.nokia.widgets.progress.models.WindowProgressModel;
import com.nokia.widgets.progress.views.ModelHolder;
import com.nokia.widgets.progress.views.ProgressCallback;
import com.nokia.widgets.progress.views.ProgressView;

/**
 * The window progress as ProgressFactory.createWindowProgress joins it, with the plain
 * ProgressView (ProgressPanel stops on a blank layout constraint).
 */
public class ProgressWindowControllerTest {

    private BoundedProgressModel model;
    private WindowProgressModel windowModel;
    private ProgressWindowController windowController;
    private Window window;

    @Before
    public void setUp() throws Exception {
        // invokeAndWait blocks until the Swing objects are built on the event thread, so the
        // fields are set before any test reads them.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                model = new BoundedProgressModel();
                ProgressController controller = new ProgressController();
                controller.setModel(model);
                controller.setView(new ProgressView(controller));
                windowController = new ProgressWindowController(controller);
                windowModel = new WindowProgressModel();
                // The 50 ms delay keeps the closing tests short while still needing a wait.
                windowModel.setCloseDelay(50);
                windowController.setModel(windowModel);
                windowController.setWindow(new ModelHolder(null, windowController));
                window = (Window) windowController.getWindow();
            }
        });
    }

    @After
    public void tearDown() {
        window.dispose();
    }

    @Test
    public void theWindowClosesAfterItsDelayOnceTheWorkIsDoneAndCallsTheCallback() throws Exception {
        assertTrue(window.isShowing());
        // The latch is released by onClose. The wait allows up to five seconds because the close
        // comes after the delay, on another thread.
        final CountDownLatch closed = new CountDownLatch(1);
        windowController.setCallback(new ProgressCallback() {
            public void onClose() {
                closed.countDown();
            }
        });
        work(100);
        assertTrue(closed.await(5, TimeUnit.SECONDS));
        assertTrue(windowController.getController().isFinished());
        assertTrue(windowModel.isFinished());
    }

    @Test
    public void confirmingTheDoneWorkLeavesTheWindowFinished() throws Exception {
        work(100);
        windowController.getController().getConfirmAction().actionPerformed(new ActionEvent(this, 0, null));
        assertTrue(windowModel.isFinished());
    }

    @Test
    public void withoutCallbackTheProgressIsDisposed() throws Exception {
        work(100);
        // Polls up to 100 times at 50 ms, about five seconds in all, until the window without a
        // callback is no longer displayable.
        for (int i = 0; i < 100 && window.isDisplayable(); i++)
            Thread.sleep(50);
        assertFalse(window.isDisplayable());
    }

    @Test
    public void closingAReusableWindowHidesIt() throws Exception {
        // A reusable window is only hidden when closed: it stays displayable, and the controller
        // still finishes.
        windowModel.setReusable(true);
        windowController.close();
        assertFalse(window.isVisible());
        assertTrue(window.isDisplayable());
        assertTrue(windowController.getController().isFinished());
    }

    @Test
    public void theCloseBoxDismissesTheProgress() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // Dispatching WINDOW_CLOSING on the event thread acts like pressing the window's
                // close box.
                window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            }
        });
        // An empty task queued after the closing event returns only once the events queued before
        // it have run.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertTrue(windowController.getController().isFinished());
        assertFalse(window.isDisplayable());
    }

    /**
     * Sets the values 1 to steps on a separate thread and joins it, so every update has been made
     * before this returns, though the delayed close may still be pending.
     */
    private void work(final int steps) throws InterruptedException {
        Thread worker = new Thread() {
            public void run() {
                for (int i = 1; i <= steps; i++)
                    model.setValue(i);
            }
        };
        worker.start();
        worker.join();
    }
}
