/*
 * Holds the colours and shape metrics the borders and UIs use beyond Metal's theme. Public static
 * colour fields are mutable and several getters return them directly, so reassigning a field
 * changes what those getters return from then on. Private constants back the other getters. The
 * size-dependent methods compute arcs and areas from a component's current size, falling back to
 * fixed values when the component has not been laid out yet.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.plaf.ColorUIResource;

/**
 * Colours and metrics of the look and feel that are not part of the Metal theme
 * ({@link ColorPalette}): a light grey palette with a blue accent, and the arcs of the
 * rounded shapes.
 */
public class CustomMetalTheme {

	/**
	 * These fields are public and not final, so code that reassigns one changes every getter that
	 * returns it.
	 */
	public static Color textColor = new ColorUIResource(33, 33, 33);
	public static Color dimTextColor = new ColorUIResource(96, 96, 96);
	public static Color mutedColor = new ColorUIResource(142, 142, 142);
	public static Color lightColor = new ColorUIResource(246, 246, 246);
	public static Color fillColor = new ColorUIResource(236, 236, 236);
	public static Color frameColor = new ColorUIResource(214, 217, 223);
	public static Color frameHighlight = new ColorUIResource(252, 252, 252);
	public static Color frameShadow = new ColorUIResource(160, 164, 172);
	public static Color controlShadow = new ColorUIResource(184, 184, 184);
	public static Color shadowColor = new ColorUIResource(120, 120, 120);
	public static Color outlineColor = new ColorUIResource(128, 134, 145);
	public static Color highlightColor = new ColorUIResource(184, 207, 229);

	/**
	 * Private and final, so the getters below always return these exact objects.
	 */
	private static final Color BASE = new ColorUIResource(238, 238, 238);
	private static final Color SHADE = new ColorUIResource(200, 200, 200);
	private static final Color ACCENT = new ColorUIResource(51, 122, 204);
	private static final Color BORDER = new ColorUIResource(153, 153, 153);
	private static final Color DISABLED = new ColorUIResource(172, 172, 172);
	private static final Color ROLLOVER = new ColorUIResource(99, 130, 191);

	private static final int ARC = 8;
	private static final int ARC_SIZE = 6;
	private static final int SMALL_ARC = 4;
	private static final int SHADOW_DEPTH = 4;
	private static final int MIN_BUTTON_AREA_WIDTH = 12;

	public static Color getBaseColor() {
		return BASE;
	}

	public static Color getShadeColor() {
		return SHADE;
	}

	public static Color getAccentColor() {
		return ACCENT;
	}

	public static Color getBorderColor() {
		return BORDER;
	}

	public static Color getDisabledColor() {
		return DISABLED;
	}

	public static Color getDisabledBorderColor() {
		// Returns the mutable mutedColor, so the disabled border follows any reassignment of that
		// field.
		return mutedColor;
	}

	public static Color getOutlineColor() {
		return outlineColor;
	}

	public static Color getButtonHighlightColor() {
		return frameHighlight;
	}

	public static Color getFocusHighlightColor() {
		return highlightColor;
	}

	public static Color getGridColor() {
		return frameColor;
	}

	public static Color getLabelForeground() {
		return textColor;
	}

	public static Color getRolloverColor() {
		// Rollover and focus highlight both return highlightColor, so they always match.
		return highlightColor;
	}

	public static Color getRolloverBorderColor() {
		return ROLLOVER;
	}

	public static Color getRolloverForeground() {
		// darker() builds a new plain Color on each call, not a ColorUIResource.
		return ACCENT.darker();
	}

	public static Color getSecondaryTextColor() {
		return dimTextColor;
	}

	public static Color getSeparatorColor() {
		return controlShadow;
	}

	public static ColorUIResource getTextColor() {
		// Wraps a plain Color that was assigned to textColor so callers always get a
		// ColorUIResource; an existing ColorUIResource is returned as is.
		return textColor instanceof ColorUIResource ? (ColorUIResource) textColor : new ColorUIResource(textColor);
	}

	public static int getArc() {
		return ARC;
	}

	public static int getArcSize() {
		return ARC_SIZE;
	}

	public static int getSmallArc() {
		return SMALL_ARC;
	}

	public static int getShadowDepth() {
		return SHADOW_DEPTH;
	}

	/** The arc of a component's rounded outline: smaller for buttons too low for the full arc. */
	public static int getComponentArc(JComponent c) {
		// Height 0 means not laid out yet, so the full arc is kept; a laid-out button of height 14
		// (below 2 * 8 = 16) gets the small arc 4.
		if (c instanceof AbstractButton && c.getHeight() > 0 && c.getHeight() < 2 * ARC) {
			return SMALL_ARC;
		}
		return ARC;
	}

	/** The corner radius of a popup; a popup too small for the arc gets square corners. */
	public static int getCornerRadius(JComponent c) {
		// A 10 x 40 popup gets min(6, 10 / 2) = 5; a zero-size popup gets 0, a square corner.
		return Math.min(ARC_SIZE, Math.min(c.getWidth(), c.getHeight()) / 2);
	}

	/** Depth of the rounded area at the top of a scroll pane: twice the arc, at most half its height. */
	public static int getDepth(JScrollPane scrollPane) {
		int depth = 2 * ARC_SIZE;
		// Depth is 2 * 6 = 12; a pane 20 high gets min(12, 10) = 10, and an unsized pane keeps 12.
		return scrollPane.getHeight() > 0 ? Math.min(depth, scrollPane.getHeight() / 2) : depth;
	}

	/**
	 * Width of the combo box's arrow area: a square as high as the combo box inside its insets (at least 12), as
	 * the combo box layout gives the arrow button of an editable combo box. A non-editable combo box's button covers
	 * the whole box, so its width is not the arrow area's.
	 */
	public static int getButtonAreaWidth(JComboBox<?> comboBox) {
		Insets insets = comboBox.getInsets();
		// A combo box 24 high with insets 2 and 2 gives 20; one 10 high with the same insets gives
		// 6, raised to the minimum 12.
		return Math.max(MIN_BUTTON_AREA_WIDTH, comboBox.getHeight() - (insets.top + insets.bottom));
	}
}
