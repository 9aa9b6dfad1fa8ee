/*
 * Draws lines along the two long sides of a split pane divider, picked from the split pane's
 * orientation.
 */
package com.nokia.laf.borders;

import com.nokia.laf.CustomMetalTheme;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * Lines along both long sides of a split pane divider.
 */
public class SplitPaneDividerBorder extends InsetsBorder {

	public SplitPaneDividerBorder() {
		super(1);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(CustomMetalTheme.getSeparatorColor());
		// A vertical split lays its divider out horizontally, so lines go along the top and
		// bottom; otherwise along the left and right.
		if (isVerticalSplit(c)) {
			g.drawLine(x, y, x + w - 1, y);
			g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
		} else {
			g.drawLine(x, y, x, y + h - 1);
			g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
		}
	}

	/**
	 * Reaches the split pane through the divider's UI; anything but a divider, or one without a UI
	 * or pane, counts as a horizontal split.
	 */
	private static boolean isVerticalSplit(Component c) {
		if (c instanceof BasicSplitPaneDivider) {
			BasicSplitPaneDivider divider = (BasicSplitPaneDivider) c;
			JSplitPane pane = divider.getBasicSplitPaneUI() == null ? null : divider.getBasicSplitPaneUI().getSplitPane();
			return pane != null && pane.getOrientation() == JSplitPane.VERTICAL_SPLIT;
		}
		return false;
	}
}
