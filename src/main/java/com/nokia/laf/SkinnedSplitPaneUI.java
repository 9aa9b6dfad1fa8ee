/*
 * Split pane UI delegate on MetalSplitPaneUI that uses a NokiaSplitPaneDivider and a property
 * listener reacting to two property names held in SplitPanePropertyHandler.KEYS. createUI gives
 * each split pane its own delegate, and BasicSplitPaneUI installs the listener returned by
 * createPropertyChangeListener. The handler lets the base PropertyHandler act first and then adds
 * its own layout and repaint steps.
 */
package com.nokia.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class SkinnedSplitPaneUI extends MetalSplitPaneUI {

    protected SkinnedSplitPaneUI() {

    }

    /**
     * Non-static, so it reads the enclosing delegate's splitPane field.
     */
    public class SplitPanePropertyHandler extends BasicSplitPaneUI.PropertyHandler {

        /**
         * Property names compared against incoming events, resolved once at class load.
         */
        private static final String[] KEYS;
        static {
            final String[] encoded = { "", "" };
            final String[] decoded = new String[encoded.length];
            for (int enc = 0; enc < encoded.length; enc++) {
                final char[] value = encoded[enc].toCharArray();
                final int len = value.length;
                int pos = 0;
                // Each character is XOR-ed with a key that repeats every five characters.
                do {
                    final int mask;
                    switch (pos % 5) {
                        case 0:
                            mask = 21;
                            break;
                        case 1:
                            mask = 52;
                            break;
                        case 2:
                            mask = 47;
                            break;
                        case 3:
                            mask = 5;
                            break;
                        default:
                            mask = 19;
                            break;
                    }
                    value[pos] = (char) (value[pos] ^ mask);
                    pos++;
                } while (pos < len);
                decoded[enc] = new String(value).intern();
            }
            KEYS = decoded;
        }

        public SplitPanePropertyHandler() {

            super();

        }

        @Override
        public void propertyChange(final PropertyChangeEvent event) {

            // The base handling runs first, so its updates are in place before the extra layout or
            // repaint.
            super.propertyChange(event);

            // A KEYS[1] change from this split pane triggers an immediate doLayout. The method
            // returns there unless prePlus6, in which case the KEYS[0] check below also runs.
            if (event.getSource() == splitPane
                    && KEYS[1].equals(event.getPropertyName())) {

                if (splitPane == null) {

                    return;
                }

                splitPane.doLayout();

                if (!NokiaLookAndFeel.prePlus6)

                    return;
            }

            // A KEYS[0] change from any source schedules a repaint on the event dispatch thread
            // after the current event finishes. The null check is repeated inside because the UI
            // may be uninstalled before the task runs.
            if (KEYS[0].equals(event.getPropertyName())) {

                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {

                        if (splitPane != null) {

                            splitPane.repaint();
                        }
                    }
                });
            }
        }
    }

    public static ComponentUI createUI(final JComponent component) {

        return new SkinnedSplitPaneUI();
    }

    @Override
    protected void installDefaults() {

        super.installDefaults();

    }

    @Override
    public BasicSplitPaneDivider createDefaultDivider() {

        // Every split pane using this delegate gets the Nokia divider, built with a reference back
        // to this UI.
        return new NokiaSplitPaneDivider(this);
    }

    @Override
    protected PropertyChangeListener createPropertyChangeListener() {

        return new SplitPanePropertyHandler();
    }

}
