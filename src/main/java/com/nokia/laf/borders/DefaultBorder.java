/*
 * Draws an antialiased rounded outline in the theme's border colour. createShape defines the
 * outline's geometry, and subclasses reuse it to fill the same shape.
 */
package com.nokia.laf.borders;

import com.nokia.laf.CustomMetalTheme;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * Rounded outline in the theme's border colour, around panels and around
 * scroll panes inside a split pane.
 */
public class DefaultBorder extends InsetsBorder {

	public DefaultBorder() {
		// Insets 2 top and 3 on the other sides leave room for the outline.
		super(2, 3, 3, 3);
	}

	/** The rounded shape inside which the outline is drawn. */
	protected Shape createShape(int x, int y, int w, int h) {
		int arc = CustomMetalTheme.getArcSize();
		// For w = 100 and h = 50 the shape starts at (2, 1) and is 95 x 46, ending at 97 and 47
		// and leaving space within the insets.
		return new RoundRectangle2D.Float(x + 2, y + 1, w - 5, h - 4, arc, arc);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Graphics2D g2 = (Graphics2D) g;
		// The previous antialiasing hint is saved and restored after drawing, so later painting on
		// the same Graphics is unaffected.
		Object aa = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(CustomMetalTheme.getBorderColor());
		g2.draw(createShape(x, y, w, h));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
	}
}
