/*
 * Draws a one-pixel rectangle whose colour depends on whether the component is enabled.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.CustomMetalTheme;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A one-pixel frame in the light border colour; the disabled border colour when the component is disabled.
 */
public class LightBorder extends InsetsBorder {

	public LightBorder() {
		super(1);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// Enabled components get LIGHT_BORDER; disabled ones get the theme's disabled border
		// colour, which follows reassignment of mutedColor.
		g.setColor(c.isEnabled() ? ColorPalette.LIGHT_BORDER : CustomMetalTheme.getDisabledBorderColor());
		g.drawRect(x, y, w - 1, h - 1);
	}
}
