/*
 * Base Swing panel for progress views; it observes one ProgressModel at a time and shows its
 * message, current task, percent and remaining time. setModel moves the observer to the new model
 * and calls bind, which rebuilds the layout; each model notification then runs refresh on the
 * event dispatching thread to fill the labels and lay out again. The status labels exist only once
 * installComponents has run, and until then updateState returns early. Commands go to a snapshot
 * of the registered controls, and release stops observing and empties the panel.
 */
package com.nokia.widgets.progress.views;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.BoundedProgressModel;
import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.ProgressItem;
import com.nokia.widgets.progress.models.ProgressModel;

/**
 * The base of the progress views. It observes the model of its controller:
 * {@link #setModel(ProgressModel)} binds the view (which builds its layout) and
 * every change of the model refreshes it on the event dispatching thread.
 * Its commands go to the registered {@link ProgressControl controls}; its cancel
 * button runs the controller's cancel action.
 */
public class ProgressView extends JPanel implements Observer, ActionListener
{
    /** Flow flags; they stay false. */
    static boolean alternateFlow;
    static boolean switchFlag;

    /**
     * Supplies the cancel action run by the cancel button.
     */
    protected ProgressController controller;
    protected ProgressController modelHolder;
    protected ProgressModel progressModel;
    protected List controls = new ArrayList();
    protected Collection names = new ArrayList();

    protected JLabel iconLabel;
    protected Icon enabledIcon;
    protected Icon disabledIcon;
    protected JButton cancelButton;
    protected JLabel progressLabel;
    protected JLabel progressValue;
    protected JLabel remainingTimeLabel;
    protected JLabel remainingTimeValue;

    protected JLabel mainLabel;
    protected JLabel statusLabel;
    protected JLabel detailLabel;
    protected JLabel detailStatusLabel;
    protected JLabel progressIcon;

    public ProgressView(ProgressController controller)
    {
        this.controller = controller;
        this.modelHolder = controller;
        setOpaque(false);
        // The button text comes from the look and feel's option pane resources, so it matches the
        // cancel buttons of option panes.
        cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        progressLabel = new JLabel("Progress:");
        progressValue = new JLabel();
        remainingTimeLabel = new JLabel("Time remaining:");
        remainingTimeValue = new JLabel();
    }

    /**
     * Creates the status labels and the progress icon of the views that show them.
     */
    protected void installComponents()
    {
        mainLabel = new JLabel("Status:");
        statusLabel = new JLabel();
        detailLabel = new JLabel("Current task:");
        detailStatusLabel = new JLabel();
        // Same running icon as the icon label; updateState hides it once the status is 0.
        progressIcon = new JLabel(IconFactory.getRunningIcon());
    }

    /**
     * Hook for the views that show a list of items; the plain view has none.
     */
    protected void initItemsPanel()
    {
    }

    protected void initIconLabel()
    {
        enabledIcon = IconFactory.getRunningIcon();
        iconLabel = new JLabel(enabledIcon);
        // The current look and feel derives the disabled icon from the enabled one, using the
        // label as the component it is drawn for.
        disabledIcon = UIManager.getLookAndFeel().getDisabledIcon(iconLabel, enabledIcon);
    }

    protected void initCancelButton()
    {
        // Removing before adding keeps the view registered once even if this runs again, so one
        // click never cancels twice.
        cancelButton.removeActionListener(this);
        cancelButton.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only the cancel button is handled; any other action source is ignored.
        if (e.getSource() == cancelButton)
            controller.getCancelAction().actionPerformed(e);
    }

    public void setModel(ProgressModel model)
    {
        // The old model stops notifying this view before the new one is attached, so the view
        // follows one model at a time. The new model must not be null, since its addObserver is
        // called.
        if (progressModel != null)
            progressModel.deleteObserver(this);
        progressModel = model;
        progressModel.addObserver(this);
        bind();
    }

    /**
     * Binds the view to the model of its controller.
     */
    protected void bind()
    {
        buildLayout();
    }

    /**
     * Clears the current layout before it is built again.
     */
    protected void buildLayout()
    {
        // Removes every child component, so a rebuilt layout starts empty.
        removeAll();
    }

    protected void completeLayout()
    {
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    }

    @Override
    public void update(Observable o, Object arg)
    {
        // Observable notifies on the thread that made the change, while Swing components must be
        // touched on the event dispatching thread, so other threads hand the refresh to
        // invokeLater.
        if (EventQueue.isDispatchThread()) {
            refresh();
            return;
        }
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run()
            {
                refresh();
            }
        });
    }

    /**
     * Shows the model's current values.
     */
    protected void refresh()
    {
        // Order: bounded values first, then the status labels, then a new layout pass.
        updateDisplay();
        updateState();
        relayoutLater();
    }

    /**
     * Shows the progress amount and the estimated remaining time of a bounded progress.
     */
    protected void updateDisplay()
    {
        if (!(progressModel instanceof BoundedProgressModel))
            return;
        BoundedProgressModel model = (BoundedProgressModel) progressModel;
        int range = model.getMaximum() - model.getMinimum();
        // The long cast keeps value minus minimum times 100 from overflowing int; minimum 10,
        // maximum 60, value 35 gives 25 * 100 / 50 = 50%. An empty or inverted range shows 0%.
        int percent = range <= 0 ? 0 : (int) ((long) (model.getValue() - model.getMinimum()) * 100 / range);
        progressValue.setText(percent + "%");
        long remaining = model.getRemainingTime();
        // Milliseconds become minutes and seconds: 125000 gives "2:05"; a negative remaining time
        // clears the label.
        remainingTimeValue.setText(remaining < 0 ? "" : String.format("%d:%02d", remaining / 60000, remaining / 1000 % 60));
    }

    /**
     * Shows the model's message, the running item and the progress icon while the activity runs.
     */
    protected void updateState()
    {
        // Nothing is shown before installComponents has created the labels or before a model is
        // set.
        if (statusLabel == null || progressModel == null)
            return;
        statusLabel.setText(progressModel.getMessage());
        // The icon stays visible for every status but 0.
        progressIcon.setVisible(progressModel.getStatus() != 0);
        if (progressModel instanceof IndeterminateProgressModel) {
            List items = ((IndeterminateProgressModel) progressModel).getItems();
            for (int i = 0; i < items.size(); i++) {
                ProgressItem item = (ProgressItem) items.get(i);
                // Each item in state 1 overwrites the label, so the last running item in the list
                // wins; if none runs, the label keeps its previous text.
                if (item.getState() == 1)
                    detailStatusLabel.setText(item.getText());
            }
        }
    }

    protected void relayoutLater()
    {
        // Both only queue work: revalidate schedules a layout pass and repaint a paint.
        revalidate();
        repaint();
    }

    public void addControl(ProgressControl control)
    {
        // A control added twice still receives each command once.
        if (!controls.contains(control))
            controls.add(control);
    }

    public void removeControl(ProgressControl control)
    {
        controls.remove(control);
    }

    /**
     * Sends the command to the registered controls.
     */
    void postCommand(ProgressCommand command)
    {
        // A snapshot, so a control may add or remove controls while handling a command.
        Object[] current = controls.toArray();
        for (int i = 0; i < current.length; i++)
            ((ProgressControl) current[i]).handleCommand(command);
    }

    /**
     * Stops observing the model.
     */
    public void dispose()
    {
        // Only the observer link is cut; the components stay until release removes them.
        if (progressModel != null)
            progressModel.deleteObserver(this);
    }

    /**
     * Frees the view: it stops observing the model and drops its components.
     */
    public void release()
    {
        dispose();
        removeAll();
    }

    @Override
    public AccessibleContext getAccessibleContext()
    {
        // Created on first request and reused; assistive technologies see the panel with the
        // progress monitor role.
        if (accessibleContext == null)
            accessibleContext = new AccessibleView();
        return accessibleContext;
    }

    protected class AccessibleView extends AccessibleJPanel
    {
        protected AccessibleView()
        {
        }

        @Override
        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.PROGRESS_MONITOR;
        }
    }
}
