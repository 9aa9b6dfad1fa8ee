/*
 * Draws a one-pixel border-colour line on the left edge of a vertical scroll bar track or on the
 * top edge of a horizontal one, with insets to match.
 */
package com.nokia.laf.borders;

import com.nokia.laf.CustomMetalTheme;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JScrollBar;

/**
 * The edge of a scroll bar's track: a line along the side that faces the view.
 */
public class TrackBorder extends InsetsBorder {

	public TrackBorder() {
		super(0);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets newInsets) {
		newInsets.set(0, 0, 0, 0);
		// Only one side gets an inset, left 1 on a vertical bar or top 1 on a horizontal one, so
		// the value passed to the constructor plays no part here.
		if (isVertical(c)) {
			newInsets.left = 1;
		} else {
			newInsets.top = 1;
		}
		return newInsets;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(CustomMetalTheme.getBorderColor());
		if (isVertical(c)) {
			g.drawLine(x, y, x, y + h - 1);
		} else {
			g.drawLine(x, y, x + w - 1, y);
		}
	}

	/**
	 * Any component that is not a JScrollBar counts as vertical and gets the left line.
	 */
	private static boolean isVertical(Component c) {
		return !(c instanceof JScrollBar) || ((JScrollBar) c).getOrientation() == JScrollBar.VERTICAL;
	}
}
