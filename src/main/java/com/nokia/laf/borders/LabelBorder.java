/*
 * Keeps one pixel around a label and paints the focus colour there only while the label has focus.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Reserves one pixel around a label and draws the focus colour there while the label owns the focus.
 */
public class LabelBorder extends InsetsBorder {

	public LabelBorder() {
		// The pixel is always reserved, so text does not shift when focus comes and goes.
		super(1);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		if (c.isFocusOwner()) {
			g.setColor(NokiaLookAndFeel.getFocusColor());
			g.drawRect(x, y, w - 1, h - 1);
		}
	}
}
