/*
 * Supplies insets and painting for scroll pane borders, varying both with the pane's surroundings.
 * Inside a JSplitPane, one shared DefaultBorder supplies both the insets and the painting, and
 * list and tree views first get a rounded background fill. A flat scroll pane, chosen from client
 * properties, UI defaults and the viewport border, reserves scrollBottomInset pixels at the bottom
 * and paints a strip there. A JPanel view in a borderless viewport gets zero insets and no
 * painting, so getBorderInsets and paintBorder must keep making the same choice.
 */
package com.nokia.laf.borders;

import com.nokia.laf.CustomMetalTheme;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class ScrollPaneBorder extends InsetsBorder {
	
	public ScrollPaneBorder() {
		super(new Insets(0, 0, 1, 0));
	}
	
	@Override
	public Insets getBorderInsets(Component c) {
		// A fresh Insets is passed on each call, so callers may change the result without touching
		// shared state.
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}
	
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		Insets result = super.getBorderInsets(c, insets);
		
		// Split pane children take all four insets from the shared DefaultBorder and skip the
		// later rules.
		if (c.getParent() instanceof JSplitPane) {
			Insets borderInsets = splitPaneBorder.getBorderInsets(c);
			result.top = borderInsets.top;
			result.left = borderInsets.left;
			result.right = borderInsets.right;
			result.bottom = borderInsets.bottom;
			return result;
		}
		if (isFlatScrollPane(c)) {
			result.bottom = scrollBottomInset;
			// Written to the passed object too, in case the superclass returns a different
			// instance.
			insets.bottom = result.bottom;
		}
		
		if (c instanceof JScrollPane) {
			JScrollPane scrollPane = (JScrollPane) c;
			// && binds tighter than ||, so the property under strings[4] alone zeroes all insets.
			// Either case overrides the flat bottom inset set above.
			if (scrollPane.getViewport().getView() instanceof JPanel && isViewportBorderless(scrollPane) || PropertyUtil.hasProperty(scrollPane, strings[4])) {
				result.top = 0;
				result.left = 0;
				result.right = 0;
				result.bottom = 0;
			}
		}
		
		return result;
	}

	/**
	 * A null or EmptyBorder viewport border counts as borderless whatever its insets. Any other
	 * border must report four zero insets.
	 */
	private boolean isViewportBorderless(JScrollPane scrollPane) {
		Border vb = scrollPane.getViewportBorder();
		
		if (vb != null && !(vb instanceof EmptyBorder)) {
			Insets insets = vb.getBorderInsets(scrollPane);
			return insets.top == 0 && insets.left == 0 && insets.right == 0 && insets.bottom == 0;
		}
		
		return true;
	}
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		if (!(c instanceof JScrollPane)) {
			return;
		}
		
		JScrollPane scrollPane = (JScrollPane)c;
		if (scrollPane.getParent() instanceof JSplitPane) {
			paintSplitPaneBorder(scrollPane, g, x, y, w, h);
			return;
		}
		
		if (scrollPane.getViewport() != null && scrollPane.getViewport().getView() instanceof JPanel && isViewportBorderless(scrollPane)) {
			return;
		}
		
		Color cc = g.getColor();
		g.setColor(UIManager.getColor(strings[3]));
	
		Border vb = scrollPane.getViewportBorder();
		
		// The strip stops short of the corner when both bars show: with a 15 px vertical bar and w
		// = 300, it is 300 - 16 = 284 wide.
		int widthAdjustment = 1;		
		if (LafSettings.isVisible(scrollPane.getVerticalScrollBar()) && LafSettings.isVisible(scrollPane.getHorizontalScrollBar())) {
			widthAdjustment += scrollPane.getVerticalScrollBar().getWidth();
		}
		
		if (isFlatScrollPane(scrollPane)) {
			Graphics2D g2d = (Graphics2D)g;
			// Starts scrollBottomInset above the bottom, in the same band that getBorderInsets
			// reserves.
			LafSettings.paintScrollBottom(g2d, x, h - scrollBottomInset, w - widthAdjustment);
			// Without paintToggle a flat pane gets only the strip, and the saved colour must still
			// be restored before returning.
			if (!InsetsBorder.paintToggle) {
				g.setColor(cc);
				return;
			}
		} 
		
		if (vb != null && vb.getBorderInsets(c).bottom > 0 && !(vb instanceof EmptyBorder)) {
			// if the viewport has a bottom border, draw a line along the bottom edge
			g.drawLine(4, h - 1, w - 6, h - 1); 
		}
		
		g.setColor(cc);
	}

	private void paintSplitPaneBorder(JScrollPane c, Graphics g, int x, int y, int w, int h) {
		Component comp = c.getViewport().getView();
		// Only list and tree views get the fill. It is a rounded rectangle in the view's
		// background, inset 2 px left, 1 px top and 2 px right and bottom, sized from the scroll
		// pane rather than from w and h. Antialiasing is on only for this fill.
		if (comp instanceof JList || comp instanceof JTree) {
			g.setColor(comp.getBackground());
			Object hints = LafSettings.enableAntialiasing(g);
			((Graphics2D)g).fill(LafSettings.createRoundRect(c, 2, 1, c.getWidth() - 4, c.getHeight() - 3, CustomMetalTheme.getArcSize()));
			LafSettings.restoreRenderingHints(g, hints);
		}
		// Painted after the fill so the border lines stay on top.
		splitPaneBorder.paintBorder(c, g, x, y, w, h);
	}
	
	private boolean isFlatScrollPane(Component c) {
		if (!(c instanceof JScrollPane)) {
			return false;
		}
		
		JScrollPane scrollPane = (JScrollPane)c;
		Object clientProperty = scrollPane.getClientProperty(strings[2]);
		// Without the strings[2] property, text component views and viewports with no border
		// insets are never flat. Otherwise the PropertyUtil lookup of strings[1], given the
		// UIManager boolean under strings[0], decides.
		if (clientProperty == null && scrollPane.getViewport().getView() instanceof JTextComponent) {
			return false;
		}
		if (clientProperty == null && hasZeroViewportInsets(scrollPane)) {
			return false;
		}
		
		return PropertyUtil.getBoolean(scrollPane, strings[1], UIManager.getBoolean(strings[0]));
	}
	
	/**
	 * Used both as the reserved bottom inset and as the paint offset of the strip, so the two stay
	 * aligned.
	 */
	private int scrollBottomInset = 10;
	public static boolean hasZeroViewportInsets(JScrollPane scrollPane) {
		// Null and EmptyBorder both count as zero insets without asking the border.
		if (scrollPane.getViewportBorder() == null || scrollPane.getViewportBorder() instanceof EmptyBorder) {
			return true;
		}

		Insets insets = scrollPane.getViewportBorder().getBorderInsets(scrollPane);
		return insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0;
	}

	/**
	 * One instance is shared by every ScrollPaneBorder and is created in the static initializer.
	 */
	private static Border splitPaneBorder;
	private static final String strings[];
	// decodes the string table, each char XOR-ed with a five-value key
	static {
		String encoded[] = { "", "", "", "", "" };
		String decoded[] = new String[5];
		for (int i = 0; i < encoded.length; i++) {
			char achar[] = encoded[i].toCharArray();
			int pos = 0;
			do {
				int k;
				switch (pos % 5) {
				case 0: 
					k = 48;
					break;
				case 1: 
					k = 10;
					break;
				case 2: 
					k = 16;
					break;
				case 3: 
					k = 41;
					break;
				default:
					k = 55;
					break;
				}
				achar[pos] = (char) (achar[pos] ^ k);
				pos++;
			} while (pos < achar.length);
			decoded[i] = (new String(achar)).intern();
		}
		strings = decoded;
		splitPaneBorder = new DefaultBorder();
	}
}
