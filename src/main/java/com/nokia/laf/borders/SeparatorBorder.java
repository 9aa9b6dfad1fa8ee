/*
 * Draws two lines along the bottom edge: a separator line with a white line below it.
 */
package com.nokia.laf.borders;

import com.nokia.laf.CustomMetalTheme;
import com.nokia.laf.NokiaLookAndFeel;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A separator line along the bottom edge, with a white line below it.
 */
public class SeparatorBorder extends InsetsBorder {

	public SeparatorBorder() {
		// Only the bottom reserves space, two pixels for the two lines.
		super(0, 0, 2, 0);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(CustomMetalTheme.getSeparatorColor());
		// The separator sits at h - 2 and the white line at h - 1, the last row.
		g.drawLine(x, y + h - 2, x + w - 1, y + h - 2);
		g.setColor(NokiaLookAndFeel.getWhite());
		g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
	}
}
