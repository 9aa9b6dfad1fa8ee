/*
 * Paints the rounded frame of a popup or menu panel with antialiasing on: a coloured edge, then a
 * rounded border shape, then a bottom shadow, so each layer lands over the one before. The menu
 * invoker shapes the edge. Under a top-level menu, or when a non-popup component supplies an
 * invoker, the strip as wide as the invoker has its top edge pushed out of view, so the popup
 * looks open toward the invoker. Each paint also records the component's orientation for
 * isRightAligned.
 */
package com.nokia.laf.borders;

import com.nokia.laf.CustomMetalTheme;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class PopupMenuBorder extends InsetsBorder {
	
	/**
	 * Rewritten on every paintBorder call and false until the first paint.
	 */
	private boolean rightAligned;

	public PopupMenuBorder() {
		// The bottom inset is larger than the others to leave room for the shadow strip that
		// paintBottomShadow draws near the lower edge.
		super(new Insets(5, 4, 10, 4));
	}

	@Override
	public void paintBorder(Component comp, Graphics g, int x, int y, int w, int h) {
		// The returned hints are put back at the end so antialiasing does not leak into later
		// painting on the same Graphics.
		Object hints = LafSettings.enableAntialiasing(g);
		JComponent c = (JComponent) comp;
		rightAligned = !c.getComponentOrientation().isLeftToRight();
		int cr = CustomMetalTheme.getCornerRadius(c);
		Component invoker = getMenuInvoker(c);
		boolean isTopLevel = isTopLevelMenuPopup(c, invoker);
		
		Insets edgeInsets = new Insets(1, 4, 5, 4);
		Graphics2D g2 = (Graphics2D) g;
		paintTopEdge(g2, c, invoker, x, y, w, h, cr, edgeInsets, isTopLevel);

		paintMenuBorderShape(g2, c, x, y, w, cr, isTopLevel);
		paintBottomShadow(g2, c, x, y, w, h, cr);
		
		LafSettings.restoreRenderingHints(g, hints);
	}

	/** Whether the popup last painted with this border runs right to left, so it aligns to its invoker's right edge. */
	public boolean isRightAligned() {
		return rightAligned;
	}

	/**
	 * True only for a JPopupMenu whose invoker is a JMenu at the top level, so the invoker is
	 * never null when this returns true.
	 */
	protected boolean isTopLevelMenuPopup(JComponent c, Component invoker) {
		if (c instanceof javax.swing.JPopupMenu) { 
			if (invoker instanceof javax.swing.JMenu && ((javax.swing.JMenu) invoker).isTopLevelMenu()) {
				return true;
			}
		} 
		return false;
	}
	
	/**
	 * Popups report their invoker directly. Other components must carry it as a client property
	 * under strings[1], which gives null when absent and fails the cast if it holds something
	 * other than a Component.
	 */
	protected Component getMenuInvoker(JComponent c) {
		Component invoker;
		if (c instanceof javax.swing.JPopupMenu) { 
			invoker = ((javax.swing.JPopupMenu) c).getInvoker();
		} else {
			invoker = (Component) c.getClientProperty(strings[1]);
		}
		return invoker;
	}

	private void paintMenuBorderShape(Graphics2D g2, JComponent c, int x, int y, int w, int cr, boolean isTopLevel) {
		Shape shape = createMenuBorderShape(c, x, y, w, cr, isTopLevel);
		PaintUtil.paintInShape(c, g2, shape);
	}

	private void paintBottomShadow(Graphics2D g2, JComponent c, int x, int y, int w, int h, int cr) {
		PaintUtil.paintInShape(c, g2, LafSettings.createRoundRect(c, x + 4 , y + h - 16, w - 7, 12,  cr, 1));
	}
	
	/**
	 * Non-top-level popups get the shorter createRoundRect overload, while top-level menu popups
	 * and non-popup components pass the extra trailing 7.
	 */
	private Shape createMenuBorderShape(JComponent c, int x, int y, int w, int cr, boolean isTopLevel) {
		int arc = 9;
		Shape shape;
		if (!isTopLevel && c instanceof javax.swing.JPopupMenu) {
			shape = LafSettings.createRoundRect(c, x + 4, y + 1, w - 7, arc,  cr - 1, 5);
		} else {
			shape = LafSettings.createRoundRect(c, x + 4, y + 1, w - 7, arc,  cr - 1, 5, 7);
		}
		return shape;
	}

	private void paintTopEdge(Graphics2D g2, JComponent c, Component invoker, int x, int y, int w, int h,
			int cr, Insets edgeInsets, boolean isTopLevel) {
		Color[] colorGroup = (Color[])UIManager.get(strings[0]);
		// Either condition guarantees a non-null invoker, since isTopLevel needs a JMenu invoker.
		// Example: with an invoker 60 wide and a popup 200 wide, columns 0 to 59 get an edge
		// stretched 1000 px upward so its top lies outside the clip, and columns 60 to 200 get the
		// normal edge with radius cr - 1.
		if ((!(c instanceof javax.swing.JPopupMenu) && invoker != null) || isTopLevel) {
			Shape clip = g2.getClip();
			
			g2.clipRect(0, 1, invoker.getWidth(), h);
			LafSettings.paintEdge(g2, colorGroup, edgeInsets, x, y - 1000, w, h + 1000, cr);
			// The original clip is restored between and after the two clipped paints, so the
			// second clip is not intersected with the first.
			g2.setClip(clip);
			g2.clipRect(invoker.getWidth(), 0, w, h);
			LafSettings.paintEdge(g2, colorGroup, edgeInsets, x, y, w, h, cr - 1);
			g2.setClip(clip);
			// With paintToggle set, control falls through and the full unclipped edge is painted
			// over the split one.
			if (!paintToggle) {
				return;
			}
		}
		LafSettings.paintEdge(g2, colorGroup, edgeInsets, x, y, w, h, cr);
	}

	private static final String strings[];
	// decodes the string table, each char XOR-ed with a five-value key
	static {
		String encoded[] = { "", "" };
		String decoded[] = new String[2];
		for (int i = 0; i < encoded.length; i++) {
			char achar[] = encoded[i].toCharArray();
			int pos = 0;
			do {
				int k;
				switch (pos % 5) {
				case 0: 
					k = 50;
					break;
				case 1: 
					k = 27;
					break;
				case 2: 
					k = 42;
					break;
				case 3: 
					k = 126;
					break;
				default:
					k = 73;
					break;
				}
				achar[pos] = (char) (achar[pos] ^ k);
				pos++;
			} while (pos < achar.length);
			decoded[i] = (new String(achar)).intern();
		}
		strings = decoded;
	}	

	
}
