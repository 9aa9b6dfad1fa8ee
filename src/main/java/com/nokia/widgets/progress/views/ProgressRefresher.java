/*
 * A Runnable that ProgressPanel.refresh posts to the AWT event queue, so that model values are
 * copied into the panel's Swing components on the event dispatch thread. It reads the panel's
 * package-visible model, statusLabel and progressBar directly. It updates them according to
 * compact mode, indeterminate mode and model state, then applies the enabled state again and
 * repaints.
 */
package com.nokia.widgets.progress.views;

/**
 * Ensures that progress panels are updated on the event dispatching thread.
 * 
 */
class ProgressRefresher
        implements Runnable {
    /**
     * The Panel that is refreshed.
     * 
     */
    final ProgressPanel panel;

    /**
     * Strings used by this refresher, stored masked and unmasked once at class load.
     */
    private static final String[] STRINGS;

    static {
        // Each character is XOR-ed with one of five fixed masks chosen by its position modulo 5,
        // then the string is interned.
        String[] v_masked = { "", "" };
        STRINGS = new String[v_masked.length];
        for (int v_index = 0; v_index < v_masked.length; v_index++) {
            char[] v_chars = v_masked[v_index].toCharArray();
            for (int v_pos = 0; v_pos < v_chars.length; v_pos++) {
                int v_mask;
                switch (v_pos % 5) {
                case 0:
                    v_mask = 69;
                    break;
                case 1:
                    v_mask = 42;
                    break;
                case 2:
                    v_mask = 55;
                    break;
                case 3:
                    v_mask = 38;
                    break;
                default:
                    v_mask = 88;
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
     * @param p_controller The panel to refresh.
     */
    ProgressRefresher(ProgressPanel p_controller) {
        this.panel = p_controller;
    }

    /**
     * Refreshes the panel and changes various subcomponents as well.
     * 
     */
    @Override
    public void run() {
        // Without the alternate flow, compact mode stops after updating the label, and
        // indeterminate mode stops after pinning the bar. With it, each block falls through to the
        // ones after it.
        boolean v_alternateFlow = ProgressView.alternateFlow;
        update: {
            if (this.panel.model.isCompact()) {
                this.panel.updateDisplay();
                // statusLabel is checked after updateDisplay because only compact binds create it.
                if ((this.panel.statusLabel == null) || (this.panel.model == null)) {
                    break update;
                }
                this.panel.statusLabel.setText(this.panel.model.getMessage());
                if (!v_alternateFlow) {
                    break update;
                }
            }

            // In indeterminate mode the bar animates only in state 0. States 2 and 3 pin it to its
            // minimum and other states to its maximum; under the alternate flow the maximum is set
            // afterwards either way.
            if (this.panel.model.isIndeterminate()) {
                this.panel.progressBar.setIndeterminate(this.panel.model.getState() == 0);
                this.panel.progressBar.setStringPainted(this.panel.model.isStringPainted());
                this.panel.progressBar.setString(this.panel.model.getMessage());
                this.panel.progressBar.putClientProperty(STRINGS[0], this.panel.model.getBarProperty());

                if ((this.panel.model.getState() == 2) || (this.panel.model.getState() == 3)) {
                    this.panel.progressBar.setValue(this.panel.progressBar.getMinimum());
                    if (!v_alternateFlow) {
                        break update;
                    }
                }
                this.panel.progressBar.setValue(this.panel.progressBar.getMaximum());
                if (!v_alternateFlow) {
                    break update;
                }
            }

            // The bounds are set before the value so that the bar clamps the value against the new
            // range rather than the old one.
            this.panel.progressBar.putClientProperty(STRINGS[1], this.panel.model.getBarProperty());
            int v_minimum = this.panel.model.getMinimum();
            int v_maximum = this.panel.model.getMaximum();
            int v_value = this.panel.model.getValue();
            this.panel.progressBar.setMinimum(v_minimum);
            this.panel.progressBar.setMaximum(v_maximum);
            this.panel.progressBar.setValue(v_value);
            this.panel.progressBar.setStringPainted(this.panel.model.isStringPainted());

            if (this.panel.model.isStringPainted()) {
                String v_progressString = this.panel.model.getMessage();

                // With no message, the string is the truncated percentage of value over maximum: a
                // value of 37 with a maximum of 80 gives 46.25, shown as 46.
                if ((v_progressString == null) || (v_progressString.length() == 0)) {
                    v_progressString = String.valueOf((int) ((float) v_value / v_maximum * 100.0F)) + ""; //$NON-NLS-1$
                }
                this.panel.progressBar.setString(v_progressString);
            }
        }
        if (this.panel.model != null) {
            // State 2 disables the panel and every other state enables it, which also switches the
            // compact icon inside setEnabled.
            this.panel.setEnabled(this.panel.model.getState() != 2);
        }
        // The whole panel is redrawn once, after all the child updates are done.
        this.panel.repaint();
    }
}
