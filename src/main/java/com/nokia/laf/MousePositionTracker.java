/*
 * Keeps a Point stored as a client property of one component in step with the mouse pointer, so
 * that code painting the component can read where the pointer is. install stores the component and
 * registers this object as its mouse, motion and property listener, and it must run before any
 * event arrives because every handler uses that stored component. Moves and entries write the
 * pointer position into the shared Point. Exits, and a watched property becoming null, set the
 * Point to (-1, -1).
 */
package com.nokia.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

public class MousePositionTracker extends MouseInputAdapter implements PropertyChangeListener {

    /**
     * Set by install and used by every handler and by uninstall, so none of them work before
     * install has run.
     */
    private JComponent component;

    /**
     * Keys for client properties and property names, built once in the static block. Indexes 0
     * through 6 are used.
     */
    private static final String[] KEYS;

    public void install(final JComponent c) {
        this.component = c;
        this.component.addMouseListener(this);
        this.component.addMouseMotionListener(this);
        this.component.addPropertyChangeListener(MousePositionTracker.KEYS[6], this);
    }

    /**
     * Removes the listeners from the component saved by install; the argument c is not read.
     */
    public void uninstall(final JComponent c) {
        this.component.removeMouseListener(this);
        this.component.removeMouseMotionListener(this);
        this.component.removePropertyChangeListener(MousePositionTracker.KEYS[0], this);
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        // Entering is handled as a move, so the point is set as soon as the pointer arrives.
        this.mouseMoved(e);
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        final Point p = (Point)this.component.getClientProperty(MousePositionTracker.KEYS[5]);
        if (p != null) {
            // Negative coordinates lie outside the component's bounds, so the point no longer
            // matches any spot on it, while the same Point object stays in place.
            p.move(-1, -1);
        }
        this.component.repaint();
    }

    /**
     * Drags leave the stored point as it was.
     */
    @Override
    public void mouseDragged(final MouseEvent e) {
    }

    @Override
    public void mouseMoved(final MouseEvent e) {
        // An existing Point is updated in place rather than replaced.
        Point p = (Point)this.component.getClientProperty(MousePositionTracker.KEYS[3]);
        if (p == null) {
            p = new Point();
            this.component.putClientProperty(MousePositionTracker.KEYS[4], p);
        }
        final Point q = e.getPoint();
        // The listener is attached to the component, so the event point is in its coordinates: a
        // pointer at (12, 30) moves the stored point to (12, 30).
        p.move((int)q.getX(), (int)q.getY());
        this.component.repaint();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent e) {
        // Acts only when the watched property is cleared and a component is installed. The point
        // is then reset as on exit, but no repaint is requested.
        if (MousePositionTracker.KEYS[2].equals(e.getPropertyName()) && e.getNewValue() == null && this.component != null) {
            final Point p = (Point)this.component.getClientProperty(MousePositionTracker.KEYS[1]);
            if (p != null) {
                p.move(-1, -1);
            }
        }
    }

    static {
        final String[] strings = new String[7];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        KEYS = strings;
    }

    // Decodes the XOR-obfuscated string constants.
    private static String decode(final String s) {
        // Each character is XORed with one of five keys chosen by its index mod 5, so the keys
        // repeat; index 7 uses the key from case 2. XOR undoes itself, so applying the same key
        // twice gives back the input.
        final char[] chars = s.toCharArray();
        final int length = chars.length;
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while (index < length);
        // intern returns the pooled instance, so equal results are the same String object.
        return new String(chars).intern();
    }
}
