/*
 * Draws a one-pixel rectangle in the theme's border colour around a split pane.
 */
package com.nokia.laf.borders;

import com.nokia.laf.CustomMetalTheme;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A one-pixel frame around a split pane in the theme's border colour.
 */
public class SplitPaneBorder extends InsetsBorder {

	public SplitPaneBorder() {
		super(1);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(CustomMetalTheme.getBorderColor());
		// Width and height minus one keep the rectangle inside the one-pixel insets.
		g.drawRect(x, y, w - 1, h - 1);
	}
}
