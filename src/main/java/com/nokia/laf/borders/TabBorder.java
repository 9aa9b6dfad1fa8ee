/*
 * Frames tab content with light lines, then repaints the top line in the darker border colour.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.CustomMetalTheme;

import java.awt.Component;
import java.awt.Graphics;

/**
 * The frame of a tab's content: a line in the theme's border colour along the top,
 * where the tabs stand, and light lines on the other sides.
 */
public class TabBorder extends InsetsBorder {

	public TabBorder() {
		super(1);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(ColorPalette.LIGHT_BORDER);
		// The light rectangle goes first so the top line drawn next paints over its top edge.
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(CustomMetalTheme.getBorderColor());
		g.drawLine(x, y, x + w - 1, y);
	}
}
