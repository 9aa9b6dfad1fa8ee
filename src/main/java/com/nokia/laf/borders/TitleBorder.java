/*
 * Draws a one-pixel line in the accent colour across the last row of the component's bounds, with
 * one pixel of inset set aside for it.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorPalette;

import java.awt.Component;
import java.awt.Graphics;

/**
 * The divider below a title: a line in the accent colour along the bottom edge.
 */
public class TitleBorder extends InsetsBorder {

	public TitleBorder() {
		super(0, 0, 1, 0);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(ColorPalette.getAccent());
		g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
	}
}
