/*
 * Shows an InfoTip beneath a text component while the mouse pointer is over its trailing button
 * area, and hides it otherwise. Mouse events on the component drive the logic, and entering the
 * component is handled like a move. mouseMoved decides whether to show or hide, using isInTipArea
 * and several component properties. Pressing or leaving hides the tip. The single infoTip field is
 * shared by all handlers and is replaced whenever setTipText runs. The cursor switches to the
 * default arrow while the tip is shown and back to the text cursor when it is hidden.
 */
package com.nokia.widgets.text;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.PropertyUtil;

/**
 * An InfoTipListener installs an infotip on a text field.
 */
class InfoTipListener extends MouseAdapter implements MouseMotionListener {

    /** Text component to link the listener to */
    private final JTextComponent textComponent;
    private InfoTip infoTip;
    private static final String[] messages;

    public InfoTipListener(final JTextComponent textComponent, final String tipText) {
        super();
        this.textComponent = textComponent;
        setTipText(tipText);
    }

    public void setTipText(final String tipText) {
        // Hides the previous tip before replacing it, so an old tip cannot stay on screen. A null
        // tipText throws NullPointerException at the toString call below.
        if (infoTip != null) {
            infoTip.setVisible(false);
        }
        infoTip = new InfoTip(textComponent, tipText.toString());
        infoTip.setDisplayStrategy(3);
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        // Delegating means a pointer that enters directly over the button shows the tip without
        // needing a further move.
        mouseMoved(e);
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        if (infoTip != null) {
            infoTip.setVisible(false);
        }
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        if (infoTip != null) {
            infoTip.setVisible(false);
        }
    }

    @Override
    public void mouseMoved(final MouseEvent e) {
        // A boolean client property, named by messages[0] and true by default, can switch the tip
        // off for this component entirely.
        if (!PropertyUtil.getBoolean(textComponent, messages[0], true)) {
            return;
        }

        if (infoTip == null || !textComponent.isEnabled()) {
            return;
        }

        // When the tip is already visible and the pointer is still in the tip area, nothing
        // changes; only the other cases are re-evaluated.
        if (!infoTip.isVisible() || !isInTipArea(e.getPoint())) {
            if (infoTip != null
                    && isInTipArea(e.getPoint())
                    && PropertyUtil.isPropertySet(textComponent, messages[1])
                    && ComponentStates.hasTrailingButton(textComponent)
                    && !LafSettings.isTipSuppressed((Component) textComponent)) {
                textComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                final Insets borderInsets = infoTip.getInsets();
                // Right-aligns the tip under the field. For example, a preferred width of 150, a
                // field width of 200 and insets of 2 and 2 give x = -150 + 200 + 2 + 2 + 4 = 58.
                // The y value is the field height plus 1.
                final Point tipLocation = new Point(-infoTip.getPreferredSize().width
                                                    + textComponent.getWidth()
                                                    + borderInsets.left
                                                    + borderInsets.right
                                                    + 4,
                                                    textComponent.getHeight() + 1);
                infoTip.setPreferredLocation(tipLocation);
                // Puts the arrow 10 pixels in from the field's right edge, over the trailing
                // button.
                infoTip.setArrowXLocation(textComponent.getWidth() - 10);
                infoTip.show();
                if (!Config.enabled) {
                    return;
                }
            }

            if (infoTip != null) {
                infoTip.setVisible(false);
                textComponent.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
            }
        }
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
    }

    protected boolean isInTipArea(final Point pnt) {
        if (!ComponentStates.hasTrailingButton(textComponent)) {
            return false;
        }

        // Treats a square strip at the trailing edge, roughly as wide as the field is tall, as the
        // tip area. For example, a width of 200 and a height of 24 give x > 178.
        if (pnt.x > textComponent.getWidth()
                    - textComponent.getHeight() + 2) {
            return true;
        }
        return false;
    }

    static {
        // Fills the two-entry messages table in two passes. The first pass (state -1) stores slot
        // 0 and then moves to slot 1 with state 0. The second pass stores slot 1, publishes the
        // table and leaves the loop.
        final String[] table = new String[2];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int state = -1;
        outer: while (true) {
            final int current = state;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int pos = 0;
            // strings of at most one char are decoded before the length check
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    int key;
                    switch (pos % 5) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 99;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 86;
                        break;
                    default:
                        key = 92;
                        break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    decode = false;
                    continue;
                }
                if (length <= pos) {
                    final String decoded = new String(chars).intern();
                    switch (current) {
                    case 0:
                        target[slot] = decoded;
                        messages = table;
                        break outer;
                    default:
                        target[slot] = decoded;
                        target = table;
                        slot = 1;
                        encoded = "";
                        state = 0;
                        continue outer;
                    }
                }
                decode = true;
            }
        }
    }
}
