/*
 * Draws a header cell's separators: a grid line at the trailing edge and a border line across the
 * bottom.
 */
package com.nokia.laf.borders;

import com.nokia.laf.CustomMetalTheme;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A header cell border: a grid line at the trailing edge and a border line along the bottom.
 */
public class HeaderBorder extends InsetsBorder {

	public HeaderBorder() {
		super(2, 4, 2, 4);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// Left-to-right puts the grid line at the right edge x + w - 1; right-to-left puts it at
		// x.
		int edge = c.getComponentOrientation().isLeftToRight() ? x + w - 1 : x;
		g.setColor(CustomMetalTheme.getGridColor());
		// The line stops 2 pixels short of the top and bottom, e.g. y + 2 to y + 17 for h = 20.
		g.drawLine(edge, y + 2, edge, y + h - 3);
		g.setColor(CustomMetalTheme.getBorderColor());
		g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
	}
}
