/*
 * Reserves a right margin of 10 pixels on buttons marked by a client property, and paints the
 * selected icon there. The insets come from the base class, and the right value is set to 0 when
 * the marker property is absent. Painting compares the button's selection value, as a string, with
 * a group client property and draws the icon only when the two differ, ignoring case. An
 * unselected radio button is skipped even when they differ. The icon is right-aligned and
 * vertically centred on the component.
 */
package com.nokia.laf.borders;

import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Reserves space on the right side of the component
 * and paints a selection icon there.
 */

public class IconBorder extends InsetsBorder {


        /**
         * Width reserved on the right for the icon, kept only when the marker property is set.
         */
        private static final int rightMargin = 10; 
        
        // Horizontal offset of the painted icon.
        private static final int iconOffset = -2;
        
	/**
	 * Index 0 marks components that keep the margin, and index 1 names the group property that is
	 * compared during painting.
	 */
	private static final String[] uiKeys = decode(new String[] 
        {                                  
          "1Y|<^4o02-",
          "-&51;V\"$",
        });

        // Each character is XORed with a key cycling over five values.
        private static String[] decode(String[] encoded) {
                // Uses the same per-character scheme as the other borders but its own five key
                // values, and the results are interned.
                String[] decoded = new String[encoded.length];
                for (int i = 0; i < encoded.length; i++) {
                        char[] chars = encoded[i].toCharArray();
                        for (int j = 0; j < chars.length; j++) {
                                int key;
                                switch (j % 5) {
                                        case 0:
                                                key = 118;
                                                break;
                                        case 1:
                                                key = 112;
                                                break;
                                        case 2:
                                                key = 89;
                                                break;
                                        case 3:
                                                key = 103;
                                                break;
                                        default:
                                                key = 9;
                                                break;
                                }
                                chars[j] = (char) (chars[j] ^ key);
                        }
                        decoded[i] = new String(chars).intern();
                }
                return decoded;
        }
        
        
	public IconBorder() {
		super(new Insets(0,0,0,rightMargin));
	}
	
	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0,0,0,0));
	}
	
	public Insets getBorderInsets(Component c, Insets insets) {	
		super.getBorderInsets(c, insets);	
		// Without the marker property the right inset drops to 0, so (0,0,0,10) becomes (0,0,0,0).
		if (!PropertyUtil.isPropertySet((JComponent)c, (Object)uiKeys[0])) {
			insets.right = 0;
		}
		return insets;
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2D = (Graphics2D)g;
		
		JComponent jc = (JComponent)c;
		Object group = jc.getClientProperty(uiKeys[1]);		
		
                // Here getSelected yields a Boolean, so the group value is compared with "true" or
                // "false". For example, a group value of "false" on a selected button differs and
                // leads to painting.
                if (group != null && getSelected((JComponent)c) != null 
                    && !getSelected(jc).toString().equalsIgnoreCase(group.toString())) {
			
                    if (c instanceof JRadioButton && !((JRadioButton)c).isSelected()) {
			return;
                    }
			
                    // The icon is looked up through IconFactory under its selected-icon key.
                    Icon icon = IconFactory.getIcon(jc, IconFactory.selectedIconKey());
                    paintIcon(g2D, jc, icon, iconOffset, -1);			
		}
	}
	
	/**
	 * The position uses the component's own size, not the x and y passed to the border. For width
	 * 100, height 30, a 16x16 icon and offsets -2 and -1, this gives x 82 and y 6.
	 */
	private void paintIcon(Graphics2D g2D, JComponent c, Icon icon, int xOffset, int yOffset) {
		int x = c.getWidth() - icon.getIconWidth() + xOffset;
		int y = c.getHeight()/2 - icon.getIconHeight()/2 + yOffset;
		
                icon.paintIcon(c, g2D, x, y);
	}
	
        /**
         * Returns the Boolean from isSelected, and the cast requires an AbstractButton. Subclasses
         * can override it to compare another value with the group property.
         */
        protected Object getSelected(JComponent c) {
                return ((AbstractButton)c).isSelected();
        }
     
}
