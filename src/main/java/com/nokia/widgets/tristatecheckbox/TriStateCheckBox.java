package com.nokia.widgets.tristatecheckbox;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

/**
 * A check box with a third, pending state (e.g. "some of the items are checked"), painted as a bar over the box.
 * A read-only check box ignores the mouse and the keyboard.
 */
public class TriStateCheckBox extends JCheckBox {

    private static final long serialVersionUID = 1L;

    private boolean pending;
    private boolean readOnly;

    /**
     * Sets the size variant ("mini", "small", "regular" or "large"), kept as the JComponent.sizeVariant client
     * property.
     */
    public void setSizeVariant(String variant) {
        putClientProperty("JComponent.sizeVariant", variant);
        revalidate();
        repaint();
    }

    /**
     * Shows or clears the pending state; it is independent of the selected state.
     */
    public void setPending(boolean pending) {
        if (this.pending != pending) {
            this.pending = pending;
            repaint();
        }
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (!readOnly) {
            super.processMouseEvent(e);
        }
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (!readOnly) {
            super.processKeyEvent(e);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (pending) {
            int size = Math.min(getHeight(), 13);
            int x = getInsets().left + 3;
            g.setColor(isEnabled() ? getForeground() : getBackground().darker());
            g.fillRect(x, getHeight() / 2 - 1, size - 6, 2);
        }
    }
}
