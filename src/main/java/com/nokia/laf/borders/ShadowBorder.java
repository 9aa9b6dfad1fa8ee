/*
 * Paints a soft shadow in the inset area as concentric rings whose alpha grows towards the
 * component.
 */
package com.nokia.laf.borders;

import com.nokia.laf.CustomMetalTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * A soft shadow in the border area, darkening towards the component.
 */
public class ShadowBorder extends InsetsBorder {

	/**
	 * Alpha of the innermost ring; outer rings scale down from it.
	 */
	private static final int MAX_ALPHA = 96;

	public ShadowBorder() {
		// The default shadow only covers the bottom and right sides, 4 pixels each.
		this(0, 0, 4, 4);
	}

	public ShadowBorder(int top, int left, int bottom, int right) {
		super(top, left, bottom, right);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Color shadow = CustomMetalTheme.shadowColor;
		// One ring per pixel of the widest inset, so the default draws 4 rings.
		int steps = Math.max(Math.max(insets.top, insets.left), Math.max(insets.bottom, insets.right));
		// concentric rings from the outer edge inwards, each one darker
		for (int i = 0; i < steps; i++) {
			// With 4 steps the alphas are 96 * 1/4 = 24, then 48, 72 and 96, lightest at the outer
			// edge.
			g.setColor(new Color(shadow.getRed(), shadow.getGreen(), shadow.getBlue(), MAX_ALPHA * (i + 1) / steps));
			// min() keeps each edge from moving past its own inset, so a narrower side stops
			// advancing once its inset is used up.
			int l = x + Math.min(i, insets.left);
			int t = y + Math.min(i, insets.top);
			int r = x + w - 1 - Math.min(i, insets.right);
			int b = y + h - 1 - Math.min(i, insets.bottom);
			// A side is drawn only while i is below its inset, so sides with inset 0 get no lines.
			if (i < insets.top) {
				g.drawLine(l, t, r, t);
			}
			if (i < insets.bottom) {
				g.drawLine(l, b, r, b);
			}
			if (i < insets.left) {
				// Vertical lines run from t + 1 to b - 1 so corner pixels are not painted twice
				// and do not darken.
				g.drawLine(l, t + 1, l, b - 1);
			}
			if (i < insets.right) {
				g.drawLine(r, t + 1, r, b - 1);
			}
		}
	}
}
