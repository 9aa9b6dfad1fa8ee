/*
 * Tests the progress views directly, without a window. ProgressView gets a bounded model fed from
 * another thread; the test checks its percentage label and its cancel button, which reaches the
 * controller's listeners. ProgressView2 gets an indeterminate model placed straight into its model
 * field; refreshItems builds one label per shown item, and showBalloon places balloons in the
 * frame's popup layer, keyed by item name. Tests that show a real frame run on the event thread
 * and dispose the frame in a finally block.
 */
package com.nokia.widgets.progress.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

import org.junit.Test;

import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressListener;
import com.nokia.widgets.progress.models.BoundedProgressModel;
import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.ProgressItem;

public class ProgressViewTest {

    @Test
    public void theWorkMovesTheViewAndItsCancelButtonCancels() throws Exception {
        final BoundedProgressModel model = new BoundedProgressModel();
        ProgressController controller = new ProgressController();
        controller.setModel(model);
        final ProgressView view = new ProgressView(controller);
        controller.setView(view);
        // A one-element array acts as a counter the anonymous listener can change, because it can
        // only capture final locals.
        final int[] cancels = new int[1];
        controller.addListener(new ProgressListener() {
            public void onConfirm() {
            }

            public void onCancel() {
                cancels[0]++;
            }

            public boolean allowCancel() {
                return true;
            }

            public boolean allowSave() {
                return true;
            }

            public void onSave() {
            }
        });

        // The value is set off the event thread, as a worker would set it.
        Thread worker = new Thread() {
            public void run() {
                model.setValue(50);
            }
        };
        worker.start();
        worker.join();
        // The button is created and clicked on the event thread; by then the view updates queued
        // behind setValue have also run.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                view.initCancelButton();
                view.cancelButton.doClick();
            }
        });
        // A value of 50 shows as "50%" with the model's default range, and the single click
        // produced exactly one onCancel.
        assertEquals("50%", view.progressValue.getText());
        assertEquals(1, cancels[0]);
        assertTrue(model.hasResult());
    }

    @Test
    public void aRangeOfLargeUnitsShowsItsPercentage() throws Exception {
        BoundedProgressModel model = new BoundedProgressModel();
        ProgressController controller = new ProgressController();
        controller.setModel(model);
        ProgressView view = new ProgressView(controller);
        controller.setView(view);
        // 30,000,000 of 40,000,000 is 75%. This range was chosen because 30,000,000 times 100 is
        // 3,000,000,000, which is beyond int's 2,147,483,647.
        model.setMaximum(40000000);
        model.setValue(30000000);
        // The empty runnable waits until the label update queued on the event thread has run
        // before the text is read.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals("75%", view.progressValue.getText());
    }

    @Test
    public void aShortPagedListShowsAllItsItems() {
        IndeterminateProgressModel model = new IndeterminateProgressModel();
        for (int i = 0; i < 20; i++)
            model.addItem(new ProgressItem("item" + i, "Item " + i, null));
        ProgressView2 view = new ProgressView2(new ProgressController());
        view.model = model;
        // With 20 items and 10 passed in, 17 labels are built, the first named item3, so the shown
        // list starts at the fourth item.
        view.refreshItems(10);
        assertEquals(17, view.labels.size());
        assertEquals("item3", ((JLabel) view.labels.get(0)).getName());

        // Clearing subList(5, 20) removes items 5 to 19 from the model's own list, leaving 5, and
        // refreshing from 0 then shows all 5.
        model.getItems().subList(5, 20).clear();
        view.refreshItems(0);
        assertEquals(5, view.labels.size());
    }

    @Test
    public void balloonsAreShownOnTheItemsAndHidden() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                IndeterminateProgressModel model = new IndeterminateProgressModel();
                model.addItem(new ProgressItem("copy", "Copying", null));
                ProgressView2 view = new ProgressView2(new ProgressController());
                view.model = model;
                view.refreshItems(0);
                JFrame frame = new JFrame();
                frame.getContentPane().add(view);
                frame.setSize(300, 200);
                frame.setVisible(true);
                try {
                    // The balloon is keyed by the item name "copy" and must land as the only
                    // component in the frame's popup layer.
                    view.showBalloon("copy", "Disk full", "Copy", 0);
                    JLayeredPane layers = frame.getLayeredPane();
                    assertEquals(1, layers.getComponentCountInLayer(JLayeredPane.POPUP_LAYER));
                    assertTrue(layers.getComponentsInLayer(JLayeredPane.POPUP_LAYER)[0] instanceof Balloon);
                    view.hideBalloons();
                    assertEquals(0, layers.getComponentCountInLayer(JLayeredPane.POPUP_LAYER));
                    // hideBalloons removes the component from the layer and also drops the name
                    // from the balloons map.
                    assertFalse(view.balloons.containsKey("copy"));
                } finally {
                    frame.dispose();
                }
            }
        });
    }
}
