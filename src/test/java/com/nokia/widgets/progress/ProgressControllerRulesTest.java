/*
 * Checks the rules that ProgressController applies to a BoundedProgressModel: suspend and resume,
 * dismissing, listener vetoes on cancel and save, and confirming. Each test gets a new controller,
 * model and RecordingListener from setUp. A model Observer counts every notification in a field
 * that the tests read.
 */
package com.nokia.widgets.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import org.junit.Before;
import org.junit.Test;

import com.nokia.widgets.progress.models.BoundedProgressModel;

public class ProgressControllerRulesTest {

    private ProgressController controller;
    private BoundedProgressModel model;
    private RecordingListener listener;
    /**
     * This counts every model notification since setUp, and starts at zero because JUnit 4 makes a
     * new test instance for each test method.
     */
    private int notifications;

    @Before
    public void setUp() {
        controller = new ProgressController();
        model = new BoundedProgressModel();
        controller.setModel(model);
        listener = new RecordingListener();
        controller.addListener(listener);
        model.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                notifications++;
            }
        });
    }

    @Test
    public void suspendIgnoresTheWorkUntilResumed() {
        model.setValue(10);
        // While suspended, the status is 1 and the setValue(40) call is dropped, so the value
        // stays at 10.
        controller.suspend();
        assertEquals(1, model.getStatus());
        model.setValue(40);
        assertEquals(10, model.getValue());

        controller.resume();
        model.setValue(40);
        assertEquals(40, model.getValue());
        // The count of 4 covers every notification from the whole sequence, not only the final
        // setValue.
        assertEquals(4, notifications);
    }

    @Test
    public void dismissFinishesOnlyWhenForcedAndTellsTheObservers() {
        // An unforced dismiss leaves the progress running with state 1.
        controller.dismiss(false);
        assertFalse(controller.isFinished());
        assertEquals(1, model.getState());

        controller.dismissAll();
        assertTrue(controller.isFinished());
        // The two notifications come from the dismissAll. The forced dismiss after it adds none
        // because the progress has already finished.
        assertEquals(2, notifications);
        controller.dismiss(true);
        assertEquals(2, notifications);
    }

    @Test
    public void aVetoKeepsTheCancelAndTheSaveFromHappening() {
        // With allow false, both allowCancel and allowSave say no, so the cancel is not reported,
        // no result is set, and the model still takes new values.
        listener.allow = false;
        cancel();
        assertEquals("a vetoed cancel is not told", 0, listener.cancels);
        assertFalse(model.hasResult());
        model.setValue(30);
        assertEquals(30, model.getValue());

        controller.getSaveAction().actionPerformed(new ActionEvent(this, 0, null));
        assertFalse(model.isSaved());
        assertEquals(0, listener.saves);

        listener.allow = true;
        // Once allowed, the save marks the model saved and calls onSave once. The later cancel
        // reports onCancel and sets a result but does not finish the controller.
        controller.getSaveAction().actionPerformed(new ActionEvent(this, 0, null));
        assertTrue(model.isSaved());
        assertEquals(1, listener.saves);
        cancel();
        assertEquals(1, listener.cancels);
        assertTrue(model.hasResult());
        assertFalse(controller.isFinished());
    }

    @Test
    public void confirmFinishesTheProgress() {
        // Confirming calls onConfirm once, finishes the controller and sets a result on the model.
        controller.getConfirmAction().actionPerformed(new ActionEvent(this, 0, null));
        assertEquals(1, listener.confirms);
        assertTrue(controller.isFinished());
        assertTrue(model.hasResult());
    }

    private void cancel() {
        controller.getCancelAction().actionPerformed(new ActionEvent(this, 0, null));
    }

    /**
     * Counts each callback. The single allow flag answers both the cancel and the save veto.
     */
    static class RecordingListener implements ProgressListener {
        boolean allow = true;
        int cancels;
        int saves;
        int confirms;

        public void onConfirm() {
            confirms++;
        }

        public void onCancel() {
            cancels++;
        }

        public boolean allowCancel() {
            return allow;
        }

        public boolean allowSave() {
            return allow;
        }

        public void onSave() {
            saves++;
        }
    }
}
