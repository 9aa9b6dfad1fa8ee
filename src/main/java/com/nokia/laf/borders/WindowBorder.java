/*
 * Paints the decorated frame of a JRootPane window as layers drawn in a fixed order: an outer
 * frame, a header line, a gradient title band ending at y + 32, a left accent block, corner
 * accents and, for active full-size decorations, shading near the icon. Colours come from
 * UIManager colour groups chosen by decoration style, so warning and error dialogs differ from
 * plain windows. Whether the window is active switches the frame colours. The component must be a
 * JRootPane, and the border and title groups are read at indexes 0 and 1.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class WindowBorder extends InsetsBorder {
	
	public WindowBorder() {
		super(4, 4, 5, 4);
	}
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		JRootPane rp = (JRootPane) c;
		Window win = SwingUtilities.getWindowAncestor(c);

		paintWindowFrame(c, g, x, y, w, h, win);
		
		Color[] colorGroup = (Color[])UIManager.get(getBorderColorKey(rp));
		boolean headerLine;
		// Warning and error dialogs draw the header only when paintToggle is set; plain windows
		// always draw it.
		if (rp.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG) {
			g.setColor(LafSettings.getColor(strings[1]));
			headerLine = paintToggle;
		} else if (rp.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG) {
			g.setColor(colorGroup[1]);	
			headerLine = paintToggle;
		} else {
			headerLine = true;
		}
		
		if (headerLine) {
			g.setColor(NokiaLookAndFeel.getWhite());
			g.fillRect(x + 1, y + 2, w - 2, 1);
		}
		// Uses whatever colour is current: white when the header is drawn, otherwise the warning
		// colour or the border group's second colour.
		g.drawLine(x + 1, y + 1, w - 2, y + 1);
		
		Insets insets = getBorderInsets(c);
		int topInset = insets.top;
		// Compact decorations start the gradient 2 px down instead of at the top inset.
		if (LafSettings.isCompactDecoration(rp)) {
			topInset = 2;
		}
		// The height is 32 - topInset, so the band always ends at y + 32: with a top inset of 4 it
		// is 28 tall, and in compact mode it is 30.
		PaintUtil.fillGradientRect((JComponent) c, g, colorGroup, x + 5, y + topInset, w - 6, 32 - topInset);
        
		g.setColor(colorGroup[0]);		
		// Fills the 4 px column left of the gradient, which starts at x + 5.
		g.fillRect(x + 1, y + 2, 4, 9);
		
		if (headerLine) {
			g.setColor(NokiaLookAndFeel.getWhite());
			// These rows are absolute and overwrite the top of the block just filled.
			g.drawLine(x + 1, 2, x + w - 2, 2);
			g.drawLine(x + 1, 3, x + w - 2, 3);
		}
		
		paintTitleAccents(g, x, y, w, rp);
		
		if (headerLine && win != null && win.isActive() && !LafSettings.isCompactDecoration(rp)) {
			paintIconShading(g, rp);
		}
	}

	/**
	 * The left line at y + 10 lines up with the last row of the 4 by 9 block. The right line at y
	 * + 31 and the white pixel below it sit at the right end of the gradient band's last row.
	 */
	private void paintTitleAccents(Graphics g, int x, int y, int w, JRootPane rp) {
		Color[] colorGroup = (Color[])UIManager.get(getTitleColorKey(rp));
		g.setColor(colorGroup[0]);
		g.drawLine(x + 1, y + 10, x + 4, y + 10);
		
		g.setColor(colorGroup[1]);
		g.drawLine(x + w - 5, y + 31, x + w - 2, y + 31);
		g.setColor(NokiaLookAndFeel.getWhite());
		g.drawLine(x + w - 4, y + 32, x + w - 4, y + 32);				
	}

	private void paintWindowFrame(Component c, Graphics g, int x, int y, int w, int h, Window win) {
		if (win != null && win.isActive()) {
			g.setColor(UIManager.getColor(strings[0]));
			// The bottom row is drawn first, and h shrinks by one so that the line borders below
			// sit above it.
			g.drawLine(0, h - 1, w - 1, h - 1);
			h--;
			// Each thinner border overwrites the outer rings of the one before. This leaves a 1 px
			// focus-coloured outline, two white rings and an innermost ring of (250, 250, 250).
			BorderFactory.createLineBorder(new Color(250, 250, 250), 4).paintBorder(c, g, x, y, w, h);
			BorderFactory.createLineBorder(new Color(255, 255, 255), 3).paintBorder(c, g, x, y, w, h);
			BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor(), 1).paintBorder(c, g, x, y, w, h);
		
			// With paintToggle set, control falls through and the inactive frame is painted over
			// as well, using the reduced height.
			if (!paintToggle) {
				return;
			}
		}
	
		// Same layering: a 1 px (180, 180, 180) outline, two (235, 235, 235) rings and a white
		// innermost ring.
		BorderFactory.createLineBorder(new Color(255, 255, 255), 4).paintBorder(c, g, x, y, w, h);
		BorderFactory.createLineBorder(new Color(235, 235, 235), 3).paintBorder(c, g, x, y, w, h);
		BorderFactory.createLineBorder(new Color(180, 180, 180), 1).paintBorder(c, g, x, y, w, h);
	}

	/**
	 * Coordinates are absolute and ignore x and y. A white 3 by 3 square at 1, 8 is tinted row by
	 * row upward with falling alpha: 255, then 90 or 130, then 9 or 14, with the lower values on a
	 * dark root pane.
	 */
	private void paintIconShading(Graphics g, JRootPane rp) {
		g.setColor(NokiaLookAndFeel.getWhite());
		g.fillRect(1, 8, 3, 3);
		
		Color[] colorGroup = ((Color[])UIManager.get(strings[5]));
		Color color = colorGroup[0];
		g.setColor(LafSettings.withAlpha(color, 255));
		
		g.drawLine(1, 10, 3, 10);
		
		g.setColor(LafSettings.withAlpha(color, LafSettings.isDark(rp) ? 90 : 130));
		g.drawLine(1, 9, 3, 9);
		
		g.setColor(LafSettings.withAlpha(color, LafSettings.isDark(rp) ? 9 : 14));
		g.drawLine(1, 8, 3, 8);
	}

	/**
	 * Warning and error dialogs get their own keys, and every other decoration style shares the
	 * default key.
	 */
	private String getTitleColorKey(JRootPane rp) {
		int wds = rp.getWindowDecorationStyle();
		
		return wds == JRootPane.WARNING_DIALOG ? strings[3] :
			   wds == JRootPane.ERROR_DIALOG ? strings[2] : strings[4];
	}
	
	/**
	 * Same style selection as getTitleColorKey, over a different set of keys.
	 */
	private String getBorderColorKey(JRootPane rp) {
		int wds = rp.getWindowDecorationStyle();
		
		return wds == JRootPane.WARNING_DIALOG ? strings[7] :
			   wds == JRootPane.ERROR_DIALOG ? strings[6] : strings[8];
	}
	
	private static final String strings[];
	// decodes the string table, each char XOR-ed with a five-value key
	static {
		String encoded[] = { "", "", "", "", "", "", "", "", "" };
		String decoded[] = new String[9];
		for (int i = 0; i < encoded.length; i++) {
			char achar[] = encoded[i].toCharArray();
			int pos = 0;
			do {
				int k;
				switch (pos % 5) {
				case 0: 
					k = 46;
					break;
				case 1: 
					k = 71;
					break;
				case 2: 
					k = 9;
					break;
				case 3: 
					k = 78;
					break;
				default:
					k = 56;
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
