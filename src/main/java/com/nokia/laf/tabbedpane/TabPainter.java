package com.nokia.laf.tabbedpane;

import com.nokia.laf.CustomMetalTheme;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Paints tabs.
 */
public class TabPainter {
	
    /**
     * Create the outline shape of a tab, translated to the given location.
     * 
     * @param selectedTab location of the tab in the TabbedPane (SwingConstants.TOP, SwingConstants.LEFT, SwingConstants.BOTTOM or SwingConstants.RIGHT)
     * @return tabShape
     */
    public static Shape createTabShape(int selectedTab, int x, int y, int tabWidth, int tabHeight) {
    	final int mode = TabbedPaneState.mode;
    	
     	GeneralPath tabShape = new GeneralPath();      	       
    	final int ROUND_EDGE_WIDTH = CustomMetalTheme.getArcSize() + 2; // Top area
    	
     	
    	// with a non-zero mode the cases fall through to the following ones
    	switch (selectedTab) {
    	case SwingConstants.TOP:
    		tabShape.moveTo(0, tabHeight - 1);
    		tabShape.lineTo(0, ROUND_EDGE_WIDTH/2+ 1);
    		tabShape.quadTo(0, 0, ROUND_EDGE_WIDTH/2+ 1, 0);
    		tabShape.lineTo(tabWidth - ROUND_EDGE_WIDTH/2 - 2, 0);
    		tabShape.quadTo(tabWidth - 1, 0, tabWidth - 1, ROUND_EDGE_WIDTH/2+ 1);    		
    		tabShape.lineTo(tabWidth - 1, tabHeight - 1);
    		if (mode == 0) {
    			break;
    		}
    	case SwingConstants.BOTTOM:
    		tabShape.moveTo(0, 0);
    		tabShape.lineTo(0, tabHeight - ROUND_EDGE_WIDTH/2 - 1);
    		tabShape.quadTo(0, tabHeight-1, ROUND_EDGE_WIDTH/2+ 1, tabHeight-1);
        	tabShape.lineTo(tabWidth - ROUND_EDGE_WIDTH/2 - 2, tabHeight - 1);
    		tabShape.quadTo(tabWidth - 1, tabHeight-1, tabWidth - 1, tabHeight - ROUND_EDGE_WIDTH/2- 1);
    		tabShape.lineTo(tabWidth - 1, 0);
    		if (mode == 0) {
    			break;
    		}
    	case SwingConstants.LEFT:
    		tabShape.moveTo(tabWidth - 1, 0);
    		tabShape.lineTo(ROUND_EDGE_WIDTH/2, 0);
    		tabShape.quadTo(0, 0, 0, ROUND_EDGE_WIDTH/2);
    		tabShape.lineTo(0, tabHeight - ROUND_EDGE_WIDTH/2);
    		tabShape.quadTo(0, tabHeight-1, ROUND_EDGE_WIDTH/2, tabHeight-1);
    		tabShape.lineTo(tabWidth - 1, tabHeight-1);
    		if (mode == 0) {
    			break;
    		}
    	case SwingConstants.RIGHT:
         	tabShape.moveTo(0, 0);
    		tabShape.lineTo(tabWidth - ROUND_EDGE_WIDTH/2, 0);
    		tabShape.quadTo(tabWidth - 1, 0, tabWidth - 1, ROUND_EDGE_WIDTH/2);    		
    		tabShape.lineTo(tabWidth - 1, tabHeight - ROUND_EDGE_WIDTH/2);
    		tabShape.quadTo(tabWidth - 1, tabHeight - 1, tabWidth - 1 - ROUND_EDGE_WIDTH/2, tabHeight - 1);
        	tabShape.lineTo(0, tabHeight - 1);
    		break;
    	default:
    		break;
    	} 
    	
    	tabShape.transform(AffineTransform.getTranslateInstance(x, y));    	
    	return tabShape;
   }
    
    /**
     * Paint a tab.
     *
     * @param c component being painted
     * @param selectedTab location of the tab in the TabbedPane (SwingConstants.TOP, SwingConstants.LEFT, SwingConstants.RIGHT or SwingConstants.BOTTOM)
     * @param g graphics
     * @param x x location
     * @param y y location
     * @param tabWidth
     * @param tabHeight
     * @param selected is the tab selected or not
     * @param accentColor accent color
     */
    public static void paintTab(JComponent c, int selectedTab, Graphics2D g,  int x, int y,  int tabWidth,  int tabHeight, boolean selected, Color accentColor) {
    	final int mode = TabbedPaneState.mode;
    	final Color topColor = UIManager.getColor(stringTable[3]);
    	final Color bottomColor = selected ? accentColor : UIManager.getColor(stringTable[1]);
    	
    	// Paint the top color
    	final Shape oldClip = g.getClip();
    	g.clipRect (x, y, tabWidth, 8);
            
        
        // paint the tab (in offset + clip)
        final Shape tabShape = createTabShape(selectedTab, x, y, tabWidth, 9);            
                    
        final Color[] stripes = new Color[] {
            topColor
            ,
            bottomColor
        };
        
        PaintUtil.paintGradient(c, g, stripes, tabShape);
        
        // bounds
        g.setClip(oldClip);
        
       	g.setColor(UIManager.getColor(stringTable[2]));
       	g.drawLine(x + 4, y + 1, tabWidth + x - 5, y+1);
    	
    	// upper shadow
        g.setColor(LafSettings.getColor(stringTable[5], 110));
        g.drawLine(x + 3, y + 2, x + 3, y+2);
        g.drawLine(tabWidth + x - 4, y + 2, tabWidth + x - 4, y+2);
        
        g.setColor(LafSettings.getColor(stringTable[0], 200));
        g.drawLine(x + 4, y + 1, x + 4, y+1);
        g.drawLine(tabWidth + x - 5, y + 1, tabWidth + x - 5, y+1);
        
        // a weak rim around the tab
        g.setColor (selected ? accentColor : UIManager.getColor(stringTable[4]));
        g.drawLine (x, y + 8, x, tabHeight + y - 1);
        g.drawLine (tabWidth + x - 1, y + 8, tabWidth + x - 1, tabHeight + y - 1);
        
        if (mode != 0) {
            LafSettings.switchState = !LafSettings.switchState;
        }
    }
    
    private static final String[] stringTable = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * Decodes an encoded string of the string table.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 24;
                break;
            case 1:
                key = 114;
                break;
            case 2:
                key = 53;
                break;
            case 3:
                key = 58;
                break;
            default:
                key = 98;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
