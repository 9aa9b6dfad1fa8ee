/*
 * Paints a Swing button's frame. It first picks a border colour and a highlight colour from the
 * enabled, inactive, rollover, pressed and armed states and the pressed style. It then paints the
 * background or gradient frame, the top highlight, and either the pressed-state lines or the
 * regular border fill. Insets come from the InsetsBorder base (2,3,4,3), except that borderless
 * buttons get 4 on every side. UIManager and client-property keys live in uiKeys, which decode
 * builds once at class load. The shared paintToggle flag is read once per paint and adds the fill
 * or the round highlight in pressed and emphasized states.
 */
package com.nokia.laf.borders;

import com.nokia.laf.CustomMetalTheme;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.PropertyUtil;
import com.nokia.widgets.ColorConstants;
import com.nokia.widgets.buttons.DropDownButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Button border. 
 * Paints the button frame, its highlight line
 * and the pressed state.
 */

public class ButtonBorder extends InsetsBorder {

    /**
     * Every lookup in this class uses an index into this array, so reordering the entries changes
     * which key each index reaches.
     */
    private static final String[] uiKeys = decode(new String[] 
    { 
      "#g2|Ao",
      ":W(15Gf{t/5",
      ":W(15Gf{",
      "9:t}+@89",
      ":W(15Gf{5",
      "#z.Gg/,52<_\u007fsG\u00434",
      "d>{",
      "d\u003cp",
      "d_r",
      "d 8",
      "=*|c3",
      "?!o="
    });

    // Each character is XORed with a key cycling over five values.
    private static String[] decode(String[] encoded) {
        // Runs once during static initialisation, and each string is decoded on its own.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            // The key position starts again at 0 for each string, because it depends only on j.
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 46;
                        break;
                    case 1:
                        key = 49;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 43;
                        break;
                    default:
                        key = 98;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            // Interning returns the canonical String instance, so the result is identical by
            // reference to any equal literal.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
    
    
	/**
	 * Top 2, left 3, bottom 4, right 3 are handed to the base class, and super.getBorderInsets
	 * copies them out.
	 */
	public ButtonBorder() {
		super(new Insets(2,3,4,3));
	}
  
	/**
	 * Fills the caller's Insets rather than allocating a new one. Borderless components get 4 on
	 * every side and never see the base values. The cast means c must be a JComponent, or a
	 * ClassCastException is thrown.
	 */
	public Insets getBorderInsets(Component c, Insets insets) {

		// Borderless dropdown buttons
		// use uniform insets.
		if (ComponentStates.isBorderless((JComponent)c)) {
			insets.top = 4;
			insets.bottom = 4;
			insets.left = 4;
			insets.right = 4;
			
			return insets;			
		}
		
		super.getBorderInsets(c, insets);
		
                // A component that carries the first key's client property loses one bottom pixel,
                // so (2,3,4,3) becomes (2,3,3,3).
                if (PropertyUtil.isPropertySet((JComponent)c, uiKeys[0])) {
                        insets.bottom = 3;
                }
                
		return insets;
	}
  
	/**
	 * Returns a new Insets on each call. The borderless check is repeated here so that both
	 * overloads agree.
	 */
	public Insets getBorderInsets(Component c) {
		if (ComponentStates.isBorderless((JComponent)c)) {
			return new Insets(4,4,4,4);
		}
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}  
  
	public void paintBorder(
		Component c, 
		Graphics g, 
		int x, 
		int y, 
		int width, 
		int height) {
                
        // The static flag is copied once, so the whole paint uses a single value.
        final boolean toggled = paintToggle;
                
		AbstractButton button = (AbstractButton)c;

                // Every clip narrowed below is put back at the end of the method.
                Shape savedClip = g.getClip();

                // Binary and tab buttons need special clipping
                boolean isBinary = PropertyUtil.isPropertySet((JComponent)c, uiKeys[11]);
                 
                boolean isTab = PropertyUtil.isPropertySet((JComponent)c, uiKeys[8]);
                boolean userSet = Boolean.TRUE.equals(((JComponent)c).getClientProperty(ColorConstants.USER_COLOR_PROPERTY));
                
                if (isBinary) {
                        // Binary buttons lose their bottom four rows: with height 30, painting
                        // stops at row 26.
                        g.clipRect(x, y, width, height-4);
                } 
                
                // Tab buttons lose their top row, except binary tabs that are not toggled. When
                // both clips apply, they intersect.
                if (isTab && (!isBinary || toggled)) {
                        g.clipRect(x, y+1, width, height);
                }

		ButtonModel model = button.getModel();
		Color normalBorderColor = UIManager.getColor(uiKeys[3]);
		Color normalHighlight = CustomMetalTheme.getButtonHighlightColor();
                
		boolean pressedAndArmed = isPressedAndArmed(button);
		boolean pressed = isButtonPressed(c);		
		boolean dropDown = ComponentStates.isBorderless(button);
                
		// Disabled or inactive buttons get the disabled border colour and no highlight, and none
		// of the state checks in the else branch apply to them.
		if (!model.isEnabled() || ComponentStates.isInactive(button)) {
			normalBorderColor = CustomMetalTheme.getDisabledBorderColor();
                        normalHighlight = null;
		}
		else {
			boolean over = model.isRollover();
                        if (isBinary) {
                                normalHighlight = UIManager.getColor(uiKeys[2]);
                        }
			// Rollover changes the border only when the button is not pressed and armed. A pressed
			// and armed button keeps its border colour and swaps its highlight instead.
			if (over && !pressedAndArmed) {
				normalBorderColor = CustomMetalTheme.getRolloverBorderColor();
			} else if (pressedAndArmed) {
				normalHighlight = UIManager.getColor(uiKeys[4]);
			}
			// The pressed style comes from LafSettings, not from the model, and it overrides the
			// earlier choices. Because && binds before ||, the highlight is cleared for an armed
			// press on a non-DropDownButton or for any borderless button. Every other case takes
			// the pressed highlight colour.
			if (pressed) {
				if (pressedAndArmed && !(c instanceof DropDownButton) || dropDown) {
					normalHighlight = null;
				} else {
                                        normalHighlight = UIManager.getColor(uiKeys[10]);
				}
				// The pressed border colour is used unless the pointer is over a button that is
				// only in pressed style.
				if (!over || pressedAndArmed) {
					normalBorderColor = UIManager.getColor(uiKeys[6]);
				}
			}
		}
                
                // Pressed and armed, disabled, inactive and borderless buttons get no background.
                // Emphasized buttons get a gradient frame with arc 8 drawn one row taller, plus
                // the normal background when toggled.
                if (pressedAndArmed || !button.isEnabled() || ComponentStates.isInactive(button) || dropDown) {
                	// Do nothing
                }
                
                else if (LafSettings.isEmphasized(button)) {
                        LafSettings.paintGradientFrame((Graphics2D)g, (Color[])UIManager.get(uiKeys[1]), 
                                      new Insets(1,1,2,1),x,y,width,height+1, 8);
                        
                        if (toggled) {
                                LafSettings.paintButtonBackground(g, button, x, y, width, height);
                        }
                        
                } else {
                        LafSettings.paintButtonBackground(g, button, x, y, width, height);
                }
                                
		// The highlight is skipped when the component's user-colour client property is
		// Boolean.TRUE.
		if (normalHighlight != null && !userSet) {
			paintHighlight(
					g, button, width, height, button, normalHighlight, dropDown);
		}

    // Paint pressed button border lines & fill
		if (pressedAndArmed && !pressed && !userSet) {
			int xLeft = 5;
			int xRight = width - 6;
			int yTop = 3;
			int yBottom = height - 5;
			g.setColor(UIManager.getColor(uiKeys[7]));
			g.drawLine(xLeft, yTop, xRight, yTop);
			g.setColor(UIManager.getColor(uiKeys[9]));
			xLeft = 7;
			xRight = width - 9;
			yBottom = height - 5;
			g.drawLine(xLeft, yBottom, xRight, yBottom);
			Graphics2D g2D = (Graphics2D)g;
			// Expects an array of at least two colours. The gradient runs vertically from row 0 to
			// height-1.
			Color[] gradColors = (Color[])UIManager.get(uiKeys[5]);
			g2D.setPaint(new GradientPaint(0, 0, gradColors[0], 0, height-1, gradColors[1]));
                        // The rendering hints are restored straight after the outline, so later
                        // painting is not antialiased by accident.
                        Object aa = LafSettings.enableAntialiasing((Graphics2D)g);
			g2D.draw(LafSettings.createButtonOutline(button));
                        LafSettings.restoreRenderingHints(g2D, aa);
			
                        if (toggled) {
                                paintButtonFill(g, button, normalBorderColor, x, y, width, height);
                        }
			
		}
		else {
                        paintButtonFill(g, button, normalBorderColor, x, y, width, height);
		}
                
                // Restores the original clip so the binary and tab clips do not carry over to
                // whatever paints next with this Graphics.
                g.setClip(savedClip);
	}

	/**
	 * Draws the top highlight in the given colour. Borderless buttons only get the colour set. A
	 * model-pressed button gets a straight line at y 2 and stops there unless paintToggle is on.
	 * Default or focused JButtons are skipped when platform default highlighting is off. Otherwise
	 * drawing is clipped to the top five rows. A white highlight becomes a line, plus a round rect
	 * when toggled, and any other colour becomes a round rect whose lower part the clip cuts away.
	 */
	private void paintHighlight(
		Graphics g, 
		JComponent c, 
		int width, 
		int height, 
		AbstractButton button, 
		Color highlight, 
		boolean dropDown) {
                
                final boolean toggled = paintToggle;
		g.setColor(highlight);
		if (dropDown) {
			return;
		}
		if (button.getModel().isPressed()) {
			g.drawLine(5, 2, width-6, 2);
                        if (!toggled) {
                                return;
                        }
		}
		boolean isDefaultButton = 
			(button instanceof JButton && 
				(((JButton)button).isDefaultButton() || ((JButton)button).isFocusOwner()));
		if (isDefaultButton && !PlatformUtil.isDefaultHighlightEnabled()) {
			return;
		}
                
		Shape savedClip = g.getClip();
                g.clipRect(0, 0, width, 5);
                Object aa = LafSettings.enableAntialiasing(g);
                int arc = CustomMetalTheme.getComponentArc(c);
                int offset = (LafSettings.isEmphasized(c)) ? 1 : 0;
                if (NokiaLookAndFeel.getWhite().equals(highlight)) {
                        // Emphasized buttons shift the line up one pixel and widen it: with arc 8,
                        // offset 1 and width 80, it runs from x 6 to 75 at y 1.
                        g.drawLine(3+arc/2-offset, 2-offset, width-arc+1+(offset+offset), 2-offset);
                        if (toggled) {
                                g.drawRoundRect(3, 2, width-6, height, arc-2, arc-2);
                        }                           
                } else {
                        g.drawRoundRect(3, 2, width-6, height, arc-2, arc-2);
                }
                
                LafSettings.restoreRenderingHints(g, aa);
                g.setClip(savedClip);                
	}
        
        
        /**
         * True only while the mouse is held down over the button, because Swing reports that as
         * pressed together with armed.
         */
        protected boolean isPressedAndArmed(AbstractButton button) {
                ButtonModel model = button.getModel();
                return (model.isPressed() && model.isArmed());
        }

        /**
         * A component that is not an AbstractButton is never treated as pressed. For buttons, the
         * answer comes from LafSettings.isPressedStyle.
         */
        protected boolean isButtonPressed(Component c) {
                return (!(c instanceof AbstractButton)) 
                        ? false 
                        : LafSettings.isPressedStyle((AbstractButton)c);    
         }
  
        /**
         * Overridable hook. This version ignores the position and size arguments and lets
         * LafSettings paint the border in the chosen colour.
         */
        protected void paintButtonFill(Graphics g, AbstractButton b, Color normalBorderColor, int x, int y, int width, int height) {
                LafSettings.paintButtonBorder(g, b, normalBorderColor);                 
        }

}
