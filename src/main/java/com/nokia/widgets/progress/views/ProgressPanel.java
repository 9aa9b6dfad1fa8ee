/*
 * Builds a Swing progress panel from the BoundedProgressModel that the controller supplies: a
 * progress bar, optional progress and remaining-time metrics, a status label, an icon and a cancel
 * button. bind() reads the model and picks a compact or standard layout, or builds both when
 * ProgressView.alternateFlow is set. It then sets accessibility and calls refresh(). refresh()
 * queues a ProgressRefresher on the event dispatch thread, which copies model values into the bar
 * and label and applies the enabled state again. The class-level STRINGS table is unmasked once
 * when the class loads and supplies layout constraints, client-property keys and message keys.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.FormLayout;
import com.nokia.widgets.layout.PaddedLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.BoundedProgressModel;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A standard graph progress panel.
 * 
 */
public class ProgressPanel
        extends ProgressView
        implements ActionListener {
    /**
     * The progress bar (bar) component.
     * 
     */
    protected JProgressBar progressBar;

    /**
     * The progress label component.
     */
    protected JLabel statusLabel;

    /**
     * The model used to update this panel.
     * 
     */
    protected BoundedProgressModel model;

    /**
     * Strings used by this panel, stored masked and unmasked once at class load.
     */
    private static final String[] STRINGS;

    static {
        // Each entry is unmasked by XOR-ing every character with one of five fixed masks, picked
        // by its position modulo 5, so positions 0, 5 and 10 share a mask. The result is interned
        // so that equal strings share one instance.
        String[] v_masked = { "", "", "", "", "", "", "", "" };
        STRINGS = new String[v_masked.length];
        for (int v_index = 0; v_index < v_masked.length; v_index++) {
            char[] v_chars = v_masked[v_index].toCharArray();
            for (int v_pos = 0; v_pos < v_chars.length; v_pos++) {
                int v_mask;
                switch (v_pos % 5) {
                case 0:
                    v_mask = 94;
                    break;
                case 1:
                    v_mask = 125;
                    break;
                case 2:
                    v_mask = 124;
                    break;
                case 3:
                    v_mask = 29;
                    break;
                default:
                    v_mask = 61;
                    break;
                }
                v_chars[v_pos] = (char) (v_chars[v_pos] ^ v_mask);
            }
            STRINGS[v_index] = new String(v_chars).intern();
        }
    }

    /**
     * Constructor.
     * 
     * @param p_controller The controller that is modifying this panel.
     */
    public ProgressPanel(ProgressController p_controller) {
        super(p_controller);
        // Adds STRINGS[1] to the names collection inherited from ProgressView once the superclass
        // constructor has finished.
        this.names.add(STRINGS[1]);
    }

    /**
     * Binds the panel to the controller.
     * 
     */
    @Override
    protected void bind() {
        // Defaults to Boolean.TRUE so that the first bind, when no bar exists yet, still has a
        // value to put on the new bar. On later binds the old bar's property is read here, before
        // initComponents replaces the bar.
        Object v_oldPropertyValue = Boolean.TRUE;
        if (this.progressBar != null) {
            v_oldPropertyValue = this.progressBar.getClientProperty(STRINGS[2]);
        }
        super.bind();
        // The cast requires the controller's model to be a BoundedProgressModel; any other model
        // type throws ClassCastException here.
        this.model = (BoundedProgressModel) this.controller.getModel();
        // Each bind resets the layout to BorderLayout, which the add calls with STRINGS
        // constraints in both init methods rely on.
        setLayout(new BorderLayout());
        boolean v_compact = this.model.isCompact();
        if (v_compact) {
            // The icon label must exist before initCompactComponents adds it to the progress row.
            initIconLabel();
            initCompactComponents();
        }
        // In the alternate flow the standard components are built after the compact ones.
        if (!v_compact || alternateFlow) {
            initComponents();

            // Restore the client property value read before the rebuild.
            if (this.progressBar != null) {
                this.progressBar.putClientProperty(STRINGS[3], v_oldPropertyValue);
            }
        }

        // The bar can still be null in compact mode when neither metric is shown and no earlier
        // bind created one.
        if (this.progressBar != null) {
            initAccessibility();
        }
        // These run last so that every new component exists before values are filled in and the
        // container is laid out again.
        completeLayout();
        refresh();
        revalidate();
    }

    /**
     * Specifies whether the progress string is painted on the bar.
     * 
     */
    public void setStringPaintedOnTrack(boolean p_painted) {
        // Stores the flag as a Boolean client property under STRINGS[7]. The bar must already have
        // been built by bind, or this throws NullPointerException.
        this.progressBar.putClientProperty(STRINGS[7], Boolean.valueOf(p_painted));
    }

    /**
     * Sets whether this component is enabled. An enabled component can respond
     * to user input and generate events.
     * 
     */
    @Override
    public void setEnabled(boolean p_enabled) {
        // If the state is unchanged, return.
        if (super.isEnabled() == p_enabled) {
            return;
        }

        // Each child is null-checked on its own, so any subset of them may be missing without
        // breaking the update.
        super.setEnabled(p_enabled);
        if (this.progressBar != null) {
            this.progressBar.setEnabled(p_enabled);
        }
        if (this.remainingTimeLabel != null) {
            this.remainingTimeLabel.setEnabled(p_enabled);
        }

        if (this.remainingTimeValue != null) {
            this.remainingTimeValue.setEnabled(p_enabled);
        }

        if (this.progressLabel != null) {
            this.progressLabel.setEnabled(p_enabled);
        }

        if (this.progressValue != null) {
            this.progressValue.setEnabled(p_enabled);
        }

        // Display a picture.
        if (this.model.isCompact()) {
            // A disabled panel shows the disabled icon. Without the alternate flow the method ends
            // here; with it, execution falls through and the enabled icon replaces the disabled
            // one.
            if (!p_enabled) {
                this.iconLabel.setIcon(this.disabledIcon);
                if (!alternateFlow) {
                    return;
                }
            }
            this.iconLabel.setIcon(this.enabledIcon);
        }
    }

    /**
     * Initializes the various components of the panel.
     * 
     */
    protected void initComponents() {
        // The standard layout puts a top row, holding the bar and, when cancellable, a 12-pixel
        // strut and the cancel button, above a lower row that holds a labels column and a values
        // column 6 pixels apart.
        Box box = Box.createHorizontalBox();
        this.progressBar = new JProgressBar();
        box.add(this.progressBar);
        if (this.model.isCancellable()) {
            box.add(Box.createHorizontalStrut(12));
            box.add(this.cancelButton);
            // The cancel button is configured after it has been added to the row.
            initCancelButton();
        }

        Box v_labelsBox = Box.createVerticalBox();
        Box v_metricsBox = Box.createVerticalBox();
        Box v_panelLowerBox = Box.createHorizontalBox();

        // Progress.
        if (this.model.isProgressShown()) {
            v_labelsBox.add(this.progressLabel);
            v_metricsBox.add(this.progressValue);
        }

        // Remaining time.
        if (this.model.isRemainingTimeShown()) {
            // Add space between the progress amount and the remaining time.
            if (this.model.isProgressShown()) {
                // The 6-pixel gap goes into both columns at once so that each label stays level
                // with its value.
                v_labelsBox.add(Box.createRigidArea(new Dimension(0, 6)));
                v_metricsBox.add(Box.createRigidArea(new Dimension(0, 6)));
            }
            v_labelsBox.add(this.remainingTimeLabel);
            v_metricsBox.add(this.remainingTimeValue);
        }

        // Glue at the bottom of both columns keeps the rows packed at the top when the panel is
        // taller than it needs to be.
        v_labelsBox.add(Box.createVerticalGlue());
        v_metricsBox.add(Box.createVerticalGlue());
        v_panelLowerBox.add(v_labelsBox);
        v_panelLowerBox.add(Box.createHorizontalStrut(6));
        v_panelLowerBox.add(v_metricsBox);
        v_panelLowerBox.add(Box.createHorizontalGlue());

        Box v_box = Box.createVerticalBox();
        v_box.add(box);
        v_box.add(Box.createVerticalStrut(6));
        v_box.add(v_panelLowerBox);
        add(v_box, STRINGS[0]);
        // State 2 disables the panel and any other state enables it. setEnabled passes the change
        // on to the children only when the panel's own enabled state actually changes.
        setEnabled(this.model.getState() != 2);
    }

    /**
     * Initializes the various components of the panel in compact form.
     * 
     */
    protected void initCompactComponents() {
        // The compact layout uses a main panel holding the status label, a row with the bar or
        // icon (or both) plus the cancel button, and an optional metrics form.
        PaddedLayout v_mainLayout = new PaddedLayout(4, 3, 6, 6);
        v_mainLayout.setAlignment(0);

        JPanel v_mainPanel = new JPanel(v_mainLayout);
        Box v_progressBox = Box.createHorizontalBox();
        // On a first bind progressBar is still null, so only the superclass part of updateDisplay
        // has any effect here.
        updateDisplay();

        this.statusLabel = FormLabel.createLabel(this.model.getMessage());
        this.statusLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));

        v_mainPanel.add(this.statusLabel);

        if ((this.model.isRemainingTimeShown()) || (this.model.isProgressShown())) {
            this.progressBar = new JProgressBar();
            // The bar gets a fixed preferred size of 170 by 15 and starts disabled; updateDisplay
            // enables it for state 0.
            this.progressBar.setPreferredSize(new Dimension(170, 15));
            this.progressBar.setIndeterminate(this.model.isIndeterminate());
            this.progressBar.setEnabled(false);
            v_progressBox.add(this.progressBar);
            // Under the alternate flow the icon follows the bar; otherwise the icon appears only
            // when no bar is shown.
            if (alternateFlow) {
                v_progressBox.add(this.iconLabel);
            }
        } else {
            v_progressBox.add(this.iconLabel);
        }

        if (this.model.isCancellable()) {
            v_progressBox.add(Box.createHorizontalStrut(12));
            v_progressBox.add(this.cancelButton);
            initCancelButton();
        }

        v_progressBox.add(Box.createHorizontalGlue());
        v_mainPanel.add(v_progressBox);

        // Metrics are added as label–value pairs. Progress also needs isProgressShownWhenCompact,
        // while remaining time does not.
        FormLayout v_metricsLayout = new FormLayout(2, 12, 0, 0, 0);
        v_metricsLayout.setAlignment(4);
        JPanel v_metricsPanel = new JPanel(v_metricsLayout);

        // Progress
        if (this.model.isProgressShown() && this.model.isProgressShownWhenCompact()) {
            v_metricsPanel.add(this.progressLabel);
            v_metricsPanel.add(this.progressValue);
        }

        // Remaining time
        if (this.model.isRemainingTimeShown()) {
            v_metricsPanel.add(this.remainingTimeLabel);
            v_metricsPanel.add(this.remainingTimeValue);
        }

        // With progress shown, progress hidden when compact and remaining time not shown, this
        // adds an empty metrics panel.
        if (this.model.isProgressShown() || this.model.isRemainingTimeShown()) {
            v_mainPanel.add(v_metricsPanel);
        }
        add(v_mainPanel, STRINGS[6]);
    }

    /**
     * Updates the status label and bar display.
     * 
     */
    @Override
    protected void updateDisplay() {
        // The flag is read once so that every branch below sees the same value.
        boolean v_alternateFlow = alternateFlow;
        super.updateDisplay();
        // If the progress bar is null won't show anything.
        if ((this.progressBar == null) || (this.model == null)) {
            return;
        }

        // In compact mode the label is hidden when its text is empty, and the bar follows the
        // model state. State 0 makes it indeterminate and enabled, state 1 fills it, and state 3
        // sets it to zero. Any other state, and every state under the alternate flow, ends with a
        // determinate bar at 0.
        if (this.model.isCompact()) {
            if (this.statusLabel != null) {
                this.statusLabel.setVisible(!"".equals(this.statusLabel.getText()));
            }

            if (this.model.getState() == 0) {
                this.progressBar.setIndeterminate(true);
                this.progressBar.setEnabled(true);
                if (!v_alternateFlow) {
                    return;
                }
            }

            if (this.model.getState() == 1) {
                this.progressBar.setIndeterminate(false);
                this.progressBar.setValue(this.progressBar.getMaximum());
                if (!v_alternateFlow) {
                    return;
                }
            }

            if (this.model.getState() == 3) {
                this.progressBar.setIndeterminate(false);
                this.progressBar.setValue(0);
                if (!v_alternateFlow) {
                    return;
                }
            }

            this.progressBar.setIndeterminate(false);
            this.progressBar.setValue(0);
        }
    }

    /**
     * Refreshes the panel and various subpanels.
     * 
     */
    @Override
    protected void refresh() {
        super.refresh();
        // The value update is posted to the event queue, so it runs later on the dispatch thread
        // even when refresh is called from another thread.
        EventQueue.invokeLater(new ProgressRefresher(this));
    }

    /**
     * Set accessible properties for progress bar.
     */
    private void initAccessibility() {
        // The accessible name and description are looked up through Messages using keys taken from
        // STRINGS.
        this.progressBar.getAccessibleContext().setAccessibleName(Messages.getString(STRINGS[5]));
        this.progressBar.getAccessibleContext().setAccessibleDescription(Messages.getString(STRINGS[4]));
    }

    /**
     * Returns the accessible context of the progress bar, or null if there is no bar.
     */
    public AccessibleContext getProgressAccessibleContext() {
        return this.progressBar == null ? null : this.progressBar.getAccessibleContext();
    }
}
