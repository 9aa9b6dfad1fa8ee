/*
 * Paints a balloon's gradient background and, when enabled, a filled triangular arrow on one of
 * four sides. paintBorder draws the background through LafSettings.paintGradient, then calls
 * paintArrow, which sets colour and alpha composite in applyArrowPaint and dispatches on side to
 * one of four path builders. It then resets the composite to Balloon.defaultComposite. Arrow
 * coordinates come from fixed offsets plus pointerOffset and the height captured at construction,
 * not the height passed to paint. UIManager keys for both colour arrays come from a static table
 * decoded when the class loads.
 */
package com.nokia.widgets.balloon;

import com.nokia.laf.util.LafSettings;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * The border for the balloon implementation.
 *
 * The border paints the background of the balloon and, if enabled, the arrow
 * pointing out of the balloon.
 */
class BalloonBorder extends AbstractBorder {

	/**
	 * Arrow opacity for the SRC_OVER composite; it stays 0, so the arrow is fully transparent,
	 * until setAlpha is called.
	 */
	private float alpha = 0.0f;
	protected final static int arrowSize = 11;
	protected final static int arrowOffset = arrowSize;
	/**
	 * The bottom inset of 11 equals arrowSize, leaving room for a bottom arrow; the first
	 * constructor swaps in 7 when no arrow is drawn.
	 */
	protected Insets insets = new Insets(4, 7, 11, 7);
	private boolean drawsArrow = true;
	private int height;
	/**
	 * Arrow side as dispatched in paintArrow: 0 bottom, 1 left, 2 top, 3 right.
	 */
	private int side = 0;
	protected final static int baseOffset = 27;
	/**
	 * Horizontal shift of the arrow relative to baseOffset; the Balloon constructor stores offset
	 * - 1, and the other constructors leave it 0.
	 */
	private int pointerOffset = 0;

	/**
	 * pointerOffset keeps its default 0 here, so the arrow position depends only on baseOffset and
	 * the given height.
	 */
	protected BalloonBorder(boolean drawsArrow, int offset, int height, int side) {
		this.drawsArrow = drawsArrow;
		if (!drawsArrow) {
			insets = new Insets(4, 7, 7, 7);
		}
		this.height = height;
		this.side = side;
	}

	/**
	 * Height is taken from the balloon's size at construction, so a later resize does not move
	 * bottom or left arrows; an offset of 28 gives pointerOffset 27.
	 */
	protected BalloonBorder(Balloon b, Insets i, boolean drawsArrow, int side, int offset) {
		this(i);
		this.drawsArrow = drawsArrow;
		this.insets = i;
		this.height = b.getSize().height;
		this.side = side;
		this.pointerOffset = offset -1;
	}

	/**
	 * Leaves drawsArrow true, side 0 and height 0, so a bottom arrow is computed from height 0
	 * unless another constructor sets these.
	 */
	protected BalloonBorder(Insets i) {
		this.insets = i;
	}

	public void setAlpha(float f) {
		this.alpha = f;
	}

	public Insets getBorderInsets(Component c) {
		// Returns the field itself, so a caller that changes the result changes what this border
		// reports and where paintArrow draws.
		return insets;
	}

	public Insets getBorderInsets(Component c, Insets newInsets) {
		newInsets.top = insets.top;
		newInsets.left = insets.left;
		newInsets.bottom = insets.bottom;
		newInsets.right = insets.right;
		return newInsets;
	}

	/**
	 * Returns whether or not the border is opaque.  If the border
	 * is opaque, it is responsible for filling in it's own
	 * background when painting.
	 */
	public boolean isBorderOpaque() {
		return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

		Graphics2D g2 = (Graphics2D) g;

		// The background is painted first so the arrow lies over it; the composite is reset
		// afterwards because applyArrowPaint leaves an alpha composite on g2.
		paintBackground(c, g2, x, y, width, height);

		if (drawsArrow) {
			paintArrow(g2, insets);
		}

		g2.setComposite(Balloon.defaultComposite);
	}

	/**
	 * Paints balloon background
	 */
	public void paintBackground(Component c, Graphics2D g2, int x, int y, int width, int height) {
		Color[] colors = (Color[]) UIManager.get(strings[1]);
		// These local insets shadow the field, so the gradient always uses 4/7/7/7 whatever insets
		// a constructor received.
		Insets insets = new Insets(4, 7, 7, 7);

		if (drawsArrow) {
			// Sides 2 and 3 put the arrow above, so the background moves down by 11 - 4 = 7 and
			// shrinks by 7, plus another 11 - 7 = 4 in compact layout; other sides only shrink by
			// 4. With height 100 and side 2 this gives y + 7 and height 93, or 89 when compact.
			if (side == 2 || side == 3) {
				y += arrowOffset - insets.top;
				height -= arrowOffset - insets.top;
				if (Balloon.compactLayout) {
					height -= arrowOffset - insets.bottom;
				}
			} else {
				height -= arrowOffset - insets.bottom;
			}
		}

		LafSettings.paintGradient(g2, colors, insets, x, y, width, height, 14);

	}

	/**
	 * Paints the arrow on the side of the balloon given by {@code side}.
	 */
	private void paintArrow(Graphics2D g2, Insets insets) {

		// Because side holds a single value, at most one arrow is painted, and none for values
		// outside 0 to 3, whether or not the layout is compact; the compact flag only decides
		// which exit runs, and both restore the rendering hints.
		boolean isCompactLayout = Balloon.compactLayout;

		applyArrowPaint(g2);
		Object ah = LafSettings.enableAntialiasing(g2);

		if (side == 0) {
			paintBottomArrow(g2, insets);
			if (!isCompactLayout) {
				LafSettings.restoreRenderingHints(g2, ah);
				return;
			}
		}

		if (side == 1) {
			paintLeftArrow(g2, insets);
			if (!isCompactLayout) {
				LafSettings.restoreRenderingHints(g2, ah);
				return;
			}
		}

		if (side == 2) {
			paintTopArrow(g2, insets);
			if (!isCompactLayout) {
				LafSettings.restoreRenderingHints(g2, ah);
				return;
			}
		}

		if (side == 3) {
			paintRightArrow(g2);
		}

		LafSettings.restoreRenderingHints(g2, ah);
	}

	private void paintBottomArrow(Graphics2D g2, Insets insets) {
		GeneralPath gp = new GeneralPath();
		// The tip lies 11 px below the bottom inset line at x = 27 + pointerOffset + 12, over a 22
		// px base; with pointerOffset 0, height 100 and bottom 11 the points are (39, 100), (28,
		// 89) and (50, 89).
		gp.moveTo(baseOffset + pointerOffset + 1 + arrowSize, height - insets.bottom + arrowSize);
		gp.lineTo(baseOffset + pointerOffset + 1, height - insets.bottom);
		gp.lineTo(baseOffset + pointerOffset + (2 * arrowOffset) + 1, height - insets.bottom);
		g2.fill(gp);
	}

	private void paintTopArrow(Graphics2D g2, Insets insets) {
		GeneralPath gp = new GeneralPath();
		// Same x values as the bottom arrow, with the tip 11 px above insets.top instead of below
		// the bottom edge.
		gp.moveTo(baseOffset + pointerOffset + 1 + arrowSize, insets.top - arrowSize);
		gp.lineTo(baseOffset + pointerOffset + 1, insets.top);
		gp.lineTo(baseOffset + pointerOffset + (2 * arrowOffset) + 1, insets.top);
		g2.fill(gp);
	}

	private void paintRightArrow(Graphics2D g2) {
		GeneralPath gp = new GeneralPath();
		// Uses the field insets rather than a parameter and measures x back from pointerOffset;
		// with pointerOffset 99 the tip is at x 61 and the base runs from 50 to 72.
		gp.moveTo(pointerOffset - baseOffset - (arrowSize), insets.top - arrowSize);
		gp.lineTo(pointerOffset - baseOffset - (arrowOffset * 2), insets.top);
		gp.lineTo(pointerOffset - baseOffset, insets.top);
		g2.fill(gp);
	}

	private void paintLeftArrow(Graphics2D g2, Insets insets) {
		GeneralPath gp = new GeneralPath();
		// The base runs from x = pointerOffset - 26 to pointerOffset - 47, and the tip sits 11 px
		// below it at pointerOffset - 37; pointerOffset 99 gives 73, 52 and 62.
		gp.moveTo(pointerOffset - baseOffset + 1, height - insets.bottom);
		gp.lineTo(pointerOffset - baseOffset + 1 - (arrowSize), height - insets.bottom + arrowSize);
		gp.lineTo(pointerOffset - baseOffset - (arrowOffset * 2) + 2, height - insets.bottom);
		g2.fill(gp);
	}

	private void applyArrowPaint(Graphics2D g2) {

		// The UIManager entry must hold at least two Colors: index 0 serves top and right arrows,
		// and index 1 serves bottom and left arrows.
		Color colors[] = (Color[]) UIManager.get(strings[0]);

		if (side == 2 || side == 3) {
			g2.setColor(colors[0]);
		} else {
			g2.setColor(colors[1]);
		}
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
	}

	/**
	 * Filled once at class load; entry 0 keys the arrow colours and entry 1 the background
	 * gradient colours.
	 */
	private static final String strings[];

	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	// XORs every character with a key that repeats every five characters
	private static String decode(String encoded) {
		// Returns an interned String built from a copy, leaving the argument unmodified.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 65; break;
				case 1: key = 104; break;
				case 2: key = 14; break;
				case 3: key = 7; break;
				default: key = 44; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
