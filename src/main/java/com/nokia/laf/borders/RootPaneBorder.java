/*
 * Paints the window decoration around a JRootPane. It clips to the window's bounds, then fills a
 * gradient frame over the whole pane, a rounded top strip, the title bar and a rounded bottom
 * strip, in that order. The fixed insets (top 11, left 7, bottom 16, right 7) place each strip.
 * When paintToggle is on, each paint also flips LafSettings.toggleState.
 */
package com.nokia.laf.borders;

import com.nokia.laf.CustomMetalTheme;
import com.nokia.laf.util.LafSettings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class RootPaneBorder extends InsetsBorder {
        
        
	/**
	 * Read once when the class loads; being static final, it keeps that first value.
	 */
	private static final int arcSize = CustomMetalTheme.getArcSize();
                
        /**
         * Index 0 is parsed by Color.decode as the top-strip colour. Indexes 1 and 2 are UIManager
         * keys whose values are Color arrays.
         */
        private static final String[] uiKeys = decode(new String[] 
        { 
          "6}-/0&",
          "1\u007f-471*&$\u003f.231\rc",
          "1\u007f-471*&$\u003f.231\rb"
        });

        // Each character is XORed with a key cycling over five values.
        private static String[] decode(String[] encoded) {
                // Same per-character scheme as the other borders, with its own key values, and the
                // results are interned.
                String[] decoded = new String[encoded.length];
                for (int i = 0; i < encoded.length; i++) {
                        char[] chars = encoded[i].toCharArray();
                        for (int j = 0; j < chars.length; j++) {
                                int key;
                                switch (j % 5) {
                                        case 0:
                                                key = 16;
                                                break;
                                        case 1:
                                                key = 16;
                                                break;
                                        case 2:
                                                key = 44;
                                                break;
                                        case 3:
                                                key = 44;
                                                break;
                                        default:
                                                key = 1;
                                                break;
                                }
                                chars[j] = (char) (chars[j] ^ key);
                        }
                        decoded[i] = new String(chars).intern();
                }
                return decoded;
        }
        
	public RootPaneBorder() {
		// Argument order is top, left, bottom, right.
		super(11, 7, 16, 7);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		final boolean toggled = paintToggle;

		// The cast requires c to be a JRootPane, and a window ancestor must exist because its
		// bounds set the clip.
		Window window = SwingUtilities.getWindowAncestor(c);
		JRootPane rootpane = (JRootPane)c;

		LafSettings.clipToBounds(g, window.getBounds());

		// Paint the background across the complete pane
		LafSettings.paintGradientFrame((Graphics2D)g, (Color[])UIManager.get(uiKeys[2]), 
			new Insets(5,7,10,7),0,0,width,height, arcSize+2);

						   
		Insets insets = getBorderInsets(c);
		Color topLineColor = Color.decode(uiKeys[0]);

                Object aa = LafSettings.enableAntialiasing(g);
                g.setColor(topLineColor);
                
		// Top strip: for a width of 400 it starts at x 8, is 385 wide and covers rows 6 to 12.
		Shape rect = LafSettings.createRoundRect(rootpane, insets.left+1, 6,
                                               width-(insets.left+insets.right)-1, 7, arcSize, 5);
                ((Graphics2D)g).fill(rect);

		// The title bar width comes from the root pane's own width rather than the width argument.
		LafSettings.paintTitleBar((Graphics2D)g, rootpane,
			insets.left,5, 
			rootpane.getWidth()-(insets.left+insets.right)+1, arcSize+1);

                // The bottom strip begins where the bottom inset starts. For a 400 by 300 pane it
                // sits at y 284 and is 387 wide.
                rect = LafSettings.createRoundRect(rootpane, insets.left, height-insets.bottom,
                                               width-(insets.left+insets.right)+1, 7, arcSize, 1);                
                
                // Takes the second colour of that array.
                Color bottomLineColor = ((Color[])UIManager.get(uiKeys[1]))[1];                                
		g.setColor(bottomLineColor);
		((Graphics2D)g).fill(rect);
                
                LafSettings.restoreRenderingHints(g, aa);
                
                // The shared toggle flips on every paint while paintToggle is on, so consecutive
                // paints alternate its value.
                if (toggled) {
                        LafSettings.toggleState = !LafSettings.toggleState;
                }                

	}
	
}
