/*
 * Gives internal frames the basic delegate, with the north pane replaced by the look and feel's
 * own title bar.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The delegate of internal frames: a basic internal frame whose title bar is
 * a {@link TitlePaneUI}.
 */
public class InternalFrameUI extends BasicInternalFrameUI {

    public InternalFrameUI(JInternalFrame frame) {
        super(frame);
    }

    /**
     * A new delegate per frame, since the basic internal frame UI keeps per-frame state.
     */
    public static ComponentUI createUI(JComponent c) {
        return new InternalFrameUI((JInternalFrame) c);
    }

    @Override
    protected JComponent createNorthPane(JInternalFrame w) {
        return new TitlePaneUI(w);
    }
}
