/*
 * Extends the rounded outline with a fill of the same shape, so non-opaque components show their
 * background only inside the outline.
 */
package com.nokia.laf.borders;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Rounded outline whose inside is filled with the component's background by
 * {@link #paintBackground(Graphics, JComponent)}, for components that are not opaque.
 */
public class RoundedBorder extends DefaultBorder {

	/**
	 * Call this before painting content; it fills the component's full size through the same
	 * createShape the outline uses.
	 */
	public void paintBackground(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g;
		Object aa = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(c.getBackground());
		// Origin 0, 0 and the component's size match the call paintBorder gets for a border
		// covering the whole component.
		g2.fill(createShape(0, 0, c.getWidth(), c.getHeight()));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
	}
}
