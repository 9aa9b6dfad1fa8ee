/*
 * Defines the Metal theme and the fixed palette of the look and feel. The six primary and
 * secondary colours override DefaultMetalTheme, so Metal derives its own control, shadow and
 * selection colours from them. Public constants and static getters expose the remaining colours
 * and fonts for the look and feel's defaults and painting code. All colours are ColorUIResource
 * values, so Swing treats them as installed by the look and feel.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The Metal theme installed by {@link NokiaLookAndFeel}: light greys with a blue accent. The
 * static constants are the palette the look and feel reads when it builds its defaults.
 */
public class ColorPalette extends DefaultMetalTheme {

	/**
	 * ColorUIResource marks these as look-and-feel values, so a later look-and-feel change
	 * replaces them, while colours an application set itself stay.
	 */
	public static final Color BACKGROUND = new ColorUIResource(238, 238, 238);
	public static final Color WINDOW = new ColorUIResource(255, 255, 255);
	public static final Color CONTROL = new ColorUIResource(232, 232, 232);
	public static final Color ROW = new ColorUIResource(243, 246, 250);
	public static final Color TEXT = new ColorUIResource(33, 33, 33);
	public static final Color DISABLED = new ColorUIResource(150, 150, 150);
	public static final Color BORDER = new ColorUIResource(170, 170, 170);
	public static final Color LIGHT_BORDER = new ColorUIResource(204, 204, 204);
	public static final Color DARK_BORDER = new ColorUIResource(122, 122, 122);
	public static final Color FRAME = new ColorUIResource(214, 217, 223);
	public static final Color GRID = new ColorUIResource(221, 221, 221);
	/**
	 * Same RGB as PRIMARY3, and PRESSED matches PRIMARY2, so selection and pressed states line up
	 * with the Metal colours derived from the primaries.
	 */
	public static final Color SELECTION = new ColorUIResource(184, 207, 229);
	public static final Color HOVER = new ColorUIResource(218, 230, 243);
	public static final Color PRESSED = new ColorUIResource(163, 184, 204);
	public static final Color GRADIENT_TOP = new ColorUIResource(250, 250, 250);
	public static final Color GRADIENT_BOTTOM = new ColorUIResource(224, 224, 224);
	public static final Color SHADOW = new ColorUIResource(128, 128, 128);
	public static final Color INFO = new ColorUIResource(255, 255, 225);
	public static final Color TOOLTIP = new ColorUIResource(255, 255, 231);
	public static final Color NOTE = new ColorUIResource(255, 248, 200);
	public static final Color LINK = new ColorUIResource(0, 102, 204);
	public static final Color MARKER = new ColorUIResource(255, 153, 0);

	/**
	 * A 12-point plain dialog font; the other two derive from it, so changing this one also
	 * changes their family.
	 */
	public static final Font BASE_FONT = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);
	/**
	 * deriveFont(float) keeps the style and only sets the size, giving 10 points plain.
	 */
	public static final Font SMALL_FONT = new FontUIResource(BASE_FONT.deriveFont(10f));
	/**
	 * deriveFont(int) keeps the 12-point size and only sets the style to bold.
	 */
	public static final Font TITLE_FONT = new FontUIResource(BASE_FONT.deriveFont(Font.BOLD));

	/**
	 * These private colours are reached only through the static getters below.
	 */
	private static final ColorUIResource ACCENT = new ColorUIResource(51, 122, 204);
	private static final ColorUIResource HIGHLIGHT = new ColorUIResource(99, 130, 191);
	private static final ColorUIResource INACTIVE = new ColorUIResource(184, 184, 184);
	private static final ColorUIResource MUTED = new ColorUIResource(142, 142, 142);
	private static final ColorUIResource TEXT_SHADOW = new ColorUIResource(255, 255, 255);
	private static final int CORNER_RADIUS = 6;

	/**
	 * Metal derives many of its own colours from these six: primaries feed focus and selection
	 * shades, secondaries feed control and shadow shades.
	 */
	private static final ColorUIResource PRIMARY1 = new ColorUIResource(74, 103, 153);
	private static final ColorUIResource PRIMARY2 = new ColorUIResource(163, 184, 204);
	private static final ColorUIResource PRIMARY3 = new ColorUIResource(184, 207, 229);
	private static final ColorUIResource SECONDARY1 = new ColorUIResource(122, 122, 122);
	private static final ColorUIResource SECONDARY2 = new ColorUIResource(184, 184, 184);
	private static final ColorUIResource SECONDARY3 = new ColorUIResource(238, 238, 238);

	/**
	 * Created once when the class loads; getDefault always returns this same instance.
	 */
	private static final ColorPalette DEFAULT = new ColorPalette();

	/**
	 * Uses the runtime class's simple name, so a subclass reports its own name without overriding
	 * this.
	 */
	public String getName() {
		return getClass().getSimpleName();
	}

	/**
	 * Metal reads these through its theme, so the primaries and secondaries below decide Metal's
	 * derived colours.
	 */
	protected ColorUIResource getPrimary1() {
		return PRIMARY1;
	}

	protected ColorUIResource getPrimary2() {
		return PRIMARY2;
	}

	protected ColorUIResource getPrimary3() {
		return PRIMARY3;
	}

	protected ColorUIResource getSecondary1() {
		return SECONDARY1;
	}

	protected ColorUIResource getSecondary2() {
		return SECONDARY2;
	}

	protected ColorUIResource getSecondary3() {
		return SECONDARY3;
	}

	/** The shared palette instance. */
	public static ColorPalette getDefault() {
		return DEFAULT;
	}

	public static Color getAccent() {
		return ACCENT;
	}

	public static Color getHighlight() {
		return HIGHLIGHT;
	}

	public static Color getInactive() {
		return INACTIVE;
	}

	public static Color getMuted() {
		return MUTED;
	}

	public static Color getTextColor() {
		return TEXT;
	}

	public static Color getDisabledColor() {
		return DISABLED;
	}

	/**
	 * Buttons and combo boxes share TEXT with ordinary text, so changing TEXT changes all three
	 * getters.
	 */
	public static Color getButtonForeground() {
		return TEXT;
	}

	public static Color getComboForeground() {
		return TEXT;
	}

	public static Color getArrowColor() {
		return DARK_BORDER;
	}

	public static Color getSelectionBackground() {
		return SELECTION;
	}

	public static Color getTextShadowColor() {
		return TEXT_SHADOW;
	}

	/**
	 * The title shadow is SHADOW, a mid grey, while the text shadow above is plain white.
	 */
	public static Color getTitleShadowColor() {
		return SHADOW;
	}

	/**
	 * Returns the same object as getPrimary1, so active frame colours follow the primary palette.
	 */
	public static ColorUIResource getActiveColor() {
		return PRIMARY1;
	}

	/**
	 * Mirrors getSecondary1 for inactive frames.
	 */
	public static ColorUIResource getInactiveColor() {
		return SECONDARY1;
	}

	/**
	 * Returns the fixed radius 6, the same value as ARC_SIZE in the theme's metrics class.
	 */
	public static int getCornerRadius() {
		return CORNER_RADIUS;
	}
}
