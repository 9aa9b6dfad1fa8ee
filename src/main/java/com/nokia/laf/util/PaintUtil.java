/*
 * Fills component backgrounds, shapes and images with solid colours, gradients or images looked up
 * in UIManager. The public methods only choose the colour, the direction and the area, then hand
 * over to fill, fillRect, fillGradient, paintValue or paintImage. Each of these restores the
 * colour or paint it changes, or draws on a copy of the Graphics. Gradients from keys run top to
 * bottom for the Style methods and left to right for the Horizontal ones.
 */
package com.nokia.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * Painting helpers of the look and feel. A style is either given as a colour array (a gradient
 * from the first stop to the last) or as a key under which UIManager holds a colour array, a
 * colour or an image. A key that UIManager does not hold paints nothing.
 */
public class PaintUtil {

	/** Shading step of one background layer: each nested layer is this much darker. */
	private static final int LAYER_STEP = 8;

	public static void paintBackground(JComponent c, Graphics g) {
		fillRect(g, c.getBackground(), 0, 0, c.getWidth(), c.getHeight());
	}

	public static void paintBackground(JComponent c, Graphics g, int layer) {
		fillRect(g, layerColor(c.getBackground(), layer), 0, 0, c.getWidth(), c.getHeight());
	}

	public static void paintBackground(BasicSplitPaneDivider divider, Graphics g, Rectangle r) {
		fillRect(g, divider.getBackground(), r.x, r.y, r.width, r.height);
	}

	public static void paintBackground(JViewport viewport, Graphics2D g, Shape shape, int layer) {
		Component view = viewport.getView();
		// The view's background is used so the shape matches the content shown in the viewport. An
		// empty viewport falls back to its own background.
		Color color = view != null ? view.getBackground() : viewport.getBackground();
		fill(g, layerColor(color, layer), shape);
	}

	public static void paintBackground(JComponent c, Graphics g, String key, int x, int y, int w, int h) {
		paintStyle(c, g, key, new Rectangle(x, y, w, h));
	}

	public static void paintInShape(JComponent c, Graphics g, Shape shape) {
		fill(g, c.getBackground(), shape);
	}

	public static void paintDefaultBackground(JScrollPane scrollPane, Graphics2D g, Shape shape) {
		paintBackground(scrollPane.getViewport(), g, shape, 0);
	}

	public static void paintHorizontalBackground(JComponent c, Graphics g, String key, int x, int y, int w, int h) {
		paintValue(g, UIManager.get(key), new Rectangle(x, y, w, h), false);
	}

	public static void paintStyle(JComponent c, Graphics g, String key, Shape shape) {
		paintValue(g, UIManager.get(key), shape, true);
	}

	public static void paintGradient(JComponent c, Graphics g, Color[] colors, Shape shape) {
		fillGradient(g, colors, shape, true);
	}

	public static void fillGradientRect(JComponent c, Graphics g, Color[] colors, int x, int y, int w, int h) {
		fillGradient(g, colors, new Rectangle(x, y, w, h), true);
	}

	public static void fillHorizontalGradient(JComponent c, Graphics g, Color[] colors, RoundRectangle2D.Double shape) {
		fillGradient(g, colors, shape, false);
	}

	public static void fillHorizontalShape(JComponent c, Graphics g, String key, RoundRectangle2D.Double shape) {
		paintValue(g, UIManager.get(key), shape, false);
	}

	/** Draws the outline of the shape in the style's colour (the first stop of a gradient). */
	public static void drawShape(JComponent c, Graphics g, String key, Shape shape) {
		Object value = UIManager.get(key);
		// A gradient gives its first stop. An empty array or any other value draws nothing.
		Color color = value instanceof Color[] && ((Color[]) value).length > 0 ? ((Color[]) value)[0]
				: value instanceof Color ? (Color) value : null;
		if (color == null) {
			return;
		}
		Color old = g.getColor();
		g.setColor(color);
		((Graphics2D) g).draw(shape);
		g.setColor(old);
	}

	/**
	 * Paints the image held under the key into the rectangle: stretched to it or tiled along
	 * it, mirrored left to right, and turned a quarter for a vertical bar.
	 */
	public static void paintImage(JComponent c, Graphics g, String key, boolean stretch, boolean mirror,
			boolean vertical, int x, int y, int w, int h) {
		Image image = toImage(UIManager.get(key));
		if (image == null || w <= 0 || h <= 0) {
			return;
		}
		// Draws on a copy so the translate, rotate and clip below do not reach the caller's
		// Graphics. The finally block disposes the copy even on failure.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.translate(x, y);
			int len = w;
			int breadth = h;
			if (vertical) {
				// draw along the x axis, then turn: the image's length runs from bottom to top
				g2.translate(0, h);
				// After the rotation a point (px, py) lands at (py, h - px) inside the rectangle.
				// So the length 0..h runs upward from the bottom and the breadth 0..w runs across.
				g2.rotate(-Math.PI / 2);
				len = h;
				breadth = w;
			}
			if (mirror) {
				// Maps x to len - x, which flips the image within its length before the stretch or
				// tiling below.
				g2.transform(new AffineTransform(-1, 0, 0, 1, len, 0));
			}
			if (stretch) {
				g2.drawImage(image, 0, 0, len, breadth, null);
			} else {
				// getWidth(null) is -1 while the width is not yet known, and the floor of 1 keeps
				// the loop from never advancing. For len 50 and a 16 pixel image, tiles start at
				// 0, 16, 32 and 48, and the clip trims the last one to 2 pixels.
				int iw = Math.max(1, image.getWidth(null));
				g2.clipRect(0, 0, len, breadth);
				for (int px = 0; px < len; px += iw) {
					g2.drawImage(image, px, 0, iw, breadth, null);
				}
			}
		} finally {
			g2.dispose();
		}
	}

	private static Image toImage(Object value) {
		if (value instanceof Image) {
			return (Image) value;
		}
		if (value instanceof ImageIcon) {
			return ((ImageIcon) value).getImage();
		}
		return null;
	}

	private static void paintValue(Graphics g, Object value, Shape shape, boolean vertical) {
		// Any other value, including null for a missing key, paints nothing.
		if (value instanceof Color[]) {
			fillGradient(g, (Color[]) value, shape, vertical);
		} else if (value instanceof Color) {
			fill(g, (Color) value, shape);
		} else if (value instanceof Icon || value instanceof Image) {
			// An ImageIcon is unwrapped and stretched over the shape's bounds like an Image. Any
			// other Icon is painted at its own size at the top left of the bounds, with no
			// component.
			Image image = value instanceof Image ? (Image) value : toImage(value);
			Rectangle r = shape.getBounds();
			Graphics2D g2 = (Graphics2D) g.create();
			g2.clip(shape);
			if (image != null) {
				g2.drawImage(image, r.x, r.y, r.width, r.height, null);
			} else {
				((Icon) value).paintIcon(null, g2, r.x, r.y);
			}
			g2.dispose();
		}
	}

	/** Fills the shape with a gradient spread evenly over its bounds, top to bottom or left to right. */
	static void fillGradient(Graphics g, Color[] colors, Shape shape, boolean vertical) {
		if (colors == null || shape == null) {
			return;
		}
		// Null stops are dropped first, so an array holding one colour and a null fills solidly.
		colors = Arrays.stream(colors).filter(Objects::nonNull).toArray(Color[]::new);
		if (colors.length < 2) {
			fill(g, colors.length == 0 ? null : colors[0], shape);
			return;
		}
		// The gradient runs from the top left of the bounds to the bottom left when vertical, or
		// to the top right otherwise.
		Rectangle2D r = shape.getBounds2D();
		float x2 = (float) (vertical ? r.getX() : r.getMaxX());
		float y2 = (float) (vertical ? r.getMaxY() : r.getY());
		// A zero height (vertical) or zero width (horizontal) would make both ends equal, which
		// LinearGradientPaint rejects. So a solid fill of the first stop is used instead.
		if (x2 == (float) r.getX() && y2 == (float) r.getY()) {
			fill(g, colors[0], shape);
			return;
		}
		float[] fractions = new float[colors.length];
		// Stops are spread evenly: 3 colours give fractions 0, 0.5 and 1. These are strictly
		// increasing, as LinearGradientPaint requires.
		for (int i = 0; i < colors.length; i++) {
			fractions[i] = (float) i / (colors.length - 1);
		}
		Graphics2D g2 = (Graphics2D) g;
		Paint old = g2.getPaint();
		g2.setPaint(new LinearGradientPaint((float) r.getX(), (float) r.getY(), x2, y2, fractions, colors));
		g2.fill(shape);
		g2.setPaint(old);
	}

	static void fill(Graphics g, Color color, Shape shape) {
		// A null colour or shape paints nothing. The old colour is restored so callers need not
		// save it.
		if (color == null || shape == null) {
			return;
		}
		Color old = g.getColor();
		g.setColor(color);
		((Graphics2D) g).fill(shape);
		g.setColor(old);
	}

	private static void fillRect(Graphics g, Color color, int x, int y, int w, int h) {
		if (color == null) {
			return;
		}
		Color old = g.getColor();
		g.setColor(color);
		g.fillRect(x, y, w, h);
		g.setColor(old);
	}

	private static Color layerColor(Color color, int layer) {
		if (color == null || layer <= 0) {
			return color;
		}
		// Each layer subtracts LAYER_STEP from every channel, clamped at 0, and keeps the alpha.
		// For example, layer 2 turns (200, 210, 220) into (184, 194, 204).
		int d = LAYER_STEP * layer;
		return new Color(Math.max(0, color.getRed() - d), Math.max(0, color.getGreen() - d),
				Math.max(0, color.getBlue() - d), color.getAlpha());
	}
}
