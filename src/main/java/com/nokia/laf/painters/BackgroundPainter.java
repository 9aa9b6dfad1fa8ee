package com.nokia.laf.painters;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A component background that paints itself. It is installed as the component's background colour; a UI delegate
 * that finds one calls {@link #prepare(Graphics, JComponent)} and then {@link #paint(Graphics, JComponent, int, int)}.
 */
public interface BackgroundPainter {

    /** Sets up the graphics for painting the background of the given component. */
    void prepare(Graphics g, JComponent c);

    /** Paints the background over the given size. */
    void paint(Graphics g, JComponent c, int width, int height);
}
