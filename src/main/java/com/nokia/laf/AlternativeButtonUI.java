/*
 * Supplies Metal's plain button painting to buttons that opt out of the rollover styles, handing
 * out one shared delegate for all of them.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * The UI of buttons that ask for the platform's plain look (see
 * {@link RolloverMetalButtonUI#createUI(JComponent)}): the Metal button,
 * without the rollover styles.
 */
public class AlternativeButtonUI extends MetalButtonUI {

    /**
     * One instance serves every button; it keeps no per-button fields.
     */
    private static final AlternativeButtonUI sharedInstance = new AlternativeButtonUI();

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }
}
