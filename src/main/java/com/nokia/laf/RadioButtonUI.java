/*
 * Sizes and paints radio buttons through one shared delegate with no instance fields, so any
 * per-button data lives in client properties. installDefaults and installListeners set up
 * rollover, styling, a StatusBinder and registration with ListenerRegistry; the uninstall methods
 * dispose a binder found in a client property and unregister the button. update fills the
 * background according to its type and the look and feel's enabled flag, then calls paint. paint
 * lays out icon and text with SwingUtilities.layoutCompoundLabel and passes the rectangles to
 * paintIcon and paintText. Icons and the icon-text gap come from UIManager under
 * getPropertyPrefix, which subclasses override.
 */
package com.nokia.laf;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.text.status.StatusBinder;
import com.nokia.widgets.util.ComponentStates;

public class RadioButtonUI extends MetalRadioButtonUI {

    private static final RadioButtonUI INSTANCE = new RadioButtonUI();
    
    /**
     * Every component gets this same instance, so nothing button-specific may be kept on the
     * delegate.
     */
    public static ComponentUI createUI(JComponent c) {
        return INSTANCE;
    }

    public void installDefaults(AbstractButton b) {
        // Metal defaults go in first so the calls below can override them; UIManager.getInt yields
        // 0 when the key holds no Integer, giving no gap.
        super.installDefaults(b);
        b.setRolloverEnabled(true);
        LafSettings.initButton(b);
        b.setIconTextGap(
        		UIManager.getInt(getPropertyPrefix()+keys[7]));
        LafSettings.applyStyle(b, getPropertyPrefix());
        b.putClientProperty(keys[6], StatusBinder.forButton(b) );
    }
    
    protected void uninstallDefaults(AbstractButton b) {
        super.uninstallDefaults(b);
        // A button that never got a binder is skipped, so uninstalling it does not fail.
        StatusBinder asl = (StatusBinder) b.getClientProperty(keys[4]);
        if(asl != null) {
            asl.dispose((JComponent) b);
        }
        b.putClientProperty(keys[5], null);
    }
 
    public Dimension getPreferredSize(JComponent c) {
        Dimension d;
        AbstractButton b = (AbstractButton) c;
        String text = b.getText();
        // Text or child components leave sizing to Metal; only an icon-only button is measured
        // here.
        if(c.getComponentCount() > 0 || (text != null && text.length() > 0)){
        	d = super.getPreferredSize(c);
        } else {
            Icon i;
            i = b.getIcon();
            // A button without its own icon is measured with the UIManager icon for its read-only
            // or normal state.
            if(i == null) {
	            if (ComponentStates.isReadOnly(b)) {
	                i = UIManager.getIcon(
	                    getPropertyPrefix()+keys[2]);
	            } else {
	                i = UIManager.getIcon(
	                    getPropertyPrefix()+keys[1]);
	            }
            }
            // If UIManager has no such icon either, the Metal size is used.
            if(i == null) {
            	d = super.getPreferredSize(c);
            } else {
                int width = i.getIconWidth();
                int height = i.getIconHeight();
                Insets insets = b.getInsets();
                // Icon plus insets: a 13x13 icon with insets of 2 on every side gives 17x17.
                d = new Dimension(width + insets.left + insets.right, height
                    + insets.top + insets.bottom);
            }
        }
        return d;
    }
    
    public void update(Graphics g, JComponent c) {
    	boolean hook = NokiaLookAndFeel.enabled ;
    	if (c.isOpaque()) {
		    // Buttons used as cell renderers inside a CellRendererPane defer entirely to the Metal
		    // update.
		    if( c.getParent() instanceof CellRendererPane) {
			    super.update(g, c);
			    return;
			}
			
			// A UIResource background is painted by PaintUtil; when hook is false that is the
			// whole background step and painting follows at once.
			if (c.getBackground() instanceof UIResource){ 
			    PaintUtil.paintBackground(c, g);
			    if(!hook){
			        paint(g, c);
			        return;
			    }
			}
			
			// A BackgroundPainter background is prepared, then painted at the full component size;
			// with hook true the background colour is filled over it afterwards.
			if (c.getBackground() instanceof BackgroundPainter) { 
				BackgroundPainter bris = (BackgroundPainter) c.getBackground();
				bris.prepare(g, c);
				bris.paint(g, c, c.getWidth(), c.getHeight());
				if(hook){
					g.setColor(c.getBackground());
	                g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
	        } else {
		        g.setColor(c.getBackground());
			    g.fillRect(0, 0, c.getWidth(), c.getHeight());
	        }
		}
        // Non-opaque buttons skip all background work and reach only this call.
        paint(g, c);
    }
    
    /**
     * Super is not called: read-only buttons get no mouse, motion or focus listener, so they
     * receive no such events through it, while every button still gets the property and change
     * listeners. Registration happens even when no listener was created.
     */
    protected void installListeners(AbstractButton b) {
        BasicButtonListener listener = createButtonListener(b);
        if (listener != null) {
            if(!ComponentStates.isReadOnly(b)){
	            b.addMouseListener(listener);
	            b.addMouseMotionListener(listener);
	            b.addFocusListener(listener);
            }
            b.addPropertyChangeListener(listener);
            b.addChangeListener(listener);
        }
        ListenerRegistry.getInstance().register( b );
    }
    
    protected void uninstallListeners(AbstractButton b) {
        // Metal removes the button listener first, then the registry entry added in
        // installListeners is dropped.
        super.uninstallListeners(b);
    	ListenerRegistry.getInstance().unregister( b );
    }
    
    /**
     * Synchronized on the one shared instance, so paint calls for different buttons run one at a
     * time.
     */
    public synchronized void paint(Graphics g, JComponent c) {
        NokiaLookAndFeel.applyRenderingHints(g);
		AbstractButton button = (AbstractButton) c;
		button.setFocusPainted(false);
		
        Dimension d = c.getSize();
		g.setFont(c.getFont());
		FontMetrics fm = g.getFontMetrics();
		Rectangle viewRect = new Rectangle(d);
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		Insets i = c.getInsets();
		// Shrinks the view to the area inside the insets: a 100x20 button with top 2, left 3,
		// bottom 2, right 3 gives x 3, y 2, width 94, height 16.
		viewRect.x += i.left;
		viewRect.y += i.top;
		viewRect.width -= (i.right + viewRect.x);
		viewRect.height -= (i.bottom + viewRect.y);

		Icon defaultIcon = button.getIcon();
		// Layout uses the button's own icon, otherwise a UIManager icon picked by read-only state
		// and the enabled flag.
		if (defaultIcon == null) {
	        if (ComponentStates.isReadOnly(button) && !NokiaLookAndFeel.enabled) {
	            defaultIcon = UIManager.getIcon(
	            		getPropertyPrefix()+keys[8]);
	        } else {
	            defaultIcon = UIManager.getIcon(
	            		getPropertyPrefix()+keys[9]);
	        }
		}
		// Fills iconRect and textRect in place and returns the text, clipped with an ellipsis when
		// it does not fit viewRect.
		String text = SwingUtilities.layoutCompoundLabel(
			c, 
			fm, 
			button.getText(), 
			defaultIcon, 
			button.getVerticalAlignment(), 
			button.getHorizontalAlignment(),
			button.getVerticalTextPosition(), 
			button.getHorizontalTextPosition(), 
			viewRect, 
			iconRect, 
			textRect, 
			button.getIconTextGap()
		);
		paintIcon(g, button, iconRect);
	    paintText(g, button, text, textRect, fm, iconRect);
	}
    
    /**
     * With a custom icon, the labelled block picks a state icon in the order disabled, pressed,
     * selected, rollover; with hook false each break ends the choice, with hook true most breaks
     * are passed over so later checks may replace it. With hook true, painting also continues to
     * the read-only and default icons.
     */
    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {
    	boolean hook = NokiaLookAndFeel.enabled;
    	
        ButtonModel model = b.getModel();
        Icon icon = b.getIcon();
        
        if(icon != null){
            // pick the icon matching the current model state
            select: {
	        if (!model.isEnabled()) {
	            if (model.isSelected()) {
	                icon = b.getDisabledSelectedIcon();
	                if(!hook) {
		                break select;
	                }
	            }
	            icon = b.getDisabledIcon();
	            if(!hook){
	                break select;
	            }
	        }
	        // Pressed and armed: the pressed icon when set, otherwise the selected icon.
	        if (model.isPressed() && model.isArmed()) {
	            icon = b.getPressedIcon();
		        if (icon != null) {
		            break select;
		        }
	            icon = b.getSelectedIcon();
	            if(!hook){
	                break select;
	            }
	        }
	        if (model.isSelected()) {
	            // Selected with rollover prefers the rollover-selected icon, then the selected
	            // icon.
	            if (b.isRolloverEnabled() && model.isRollover()) {
	                icon = b.getRolloverSelectedIcon();
		            if(icon != null){
	                    break select;
	                }
	                icon = b.getSelectedIcon();
	                if(!hook) {
	                    break select;
	                }
	            }
	            icon = b.getSelectedIcon();
		        if(!hook){
		            break select;
		        }
	        }
	        if (b.isRolloverEnabled() && model.isRollover()) {
	            icon = b.getRolloverIcon();
	        }
            }
	        // b.getIcon() is non-null inside this branch, so a state with no matching icon falls
	        // back to it and painting cannot meet null.
	        if (icon == null) {
	            icon = b.getIcon();
	        }
	        icon.paintIcon(b, g, iconRect.x, iconRect.y);
	        if(!hook){
	            return;
	        }
        }
        
        if (ComponentStates.isReadOnly(b)) {
            icon = UIManager.getIcon(
            		getPropertyPrefix()+keys[3]);
            icon.paintIcon(b, g, iconRect.x, iconRect.y);
            if(!hook){
                return;
            }
        }
        getDefaultIcon().paintIcon(b, g, iconRect.x, iconRect.y);
    }

    protected void paintText(Graphics g, AbstractButton b,
            String text, Rectangle textRect, FontMetrics fm, Rectangle iconRect){

    	boolean hook = NokiaLookAndFeel.enabled;
        
        if (text != null) {
        	// A View stored under this keys entry paints the text itself; with hook false nothing
        	// else is drawn.
        	View v = (View) b.getClientProperty(keys[0]);
        	if (v != null) {
        	    v.paint(g, textRect);
				if(!hook) { 
			        return;
				}
			}
			// -1 means no mnemonic underline, used for disabled buttons.
			int mnemonicIndex = b.isEnabled()
					? b.getDisplayedMnemonicIndex()
					: -1;
			if (b.getModel().isEnabled()) {
				/*** paint the text normally */
				g.setColor(b.getForeground());
				BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, 
				        mnemonicIndex,
						textRect.x, textRect.y + fm.getAscent());
				// With hook true the same text is drawn again at the same spot in the disabled
				// colour.
				if(hook){
					g.setColor(getDisabledTextColor());
					BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, 
					        mnemonicIndex, textRect.x,
						textRect.y + fm.getAscent());
				}
			} else {
				/*** paint the text disabled ***/
				g.setColor(getDisabledTextColor());
				BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, 
				        mnemonicIndex, textRect.x, 
						textRect.y + fm.getAscent());
			}
			if (b.hasFocus() && b.isFocusPainted()) {
				paintFocus(g, b, textRect, iconRect);
			}
        }
    }    
    
    private void paintFocus(Graphics g, AbstractButton b,
    		Rectangle textRect, Rectangle iconRect) {
        // The focus box widens the text rectangle by 3 px left and 2 px right and adds 1 px below:
        // text at (20,4) sized 40x12 gives (17,4,45,13), then clipped to the button.
        if(textRect.width > 0 && textRect.height > 0) {
            Rectangle focus = new Rectangle(
                textRect.x - 3, textRect.y, textRect.width + 5, 
                textRect.height + 1);
            Rectangle boundBox = b.getBounds();
			// Bounds are moved to the origin so the clip uses the button's own coordinates, like
			// the focus box.
			boundBox.y = 0;
			boundBox.x = 0;
			Rectangle fi = focus.intersection(boundBox);
            LafSettings.drawFocusRect(g, fi.x, fi.y, fi.width, fi.height);
            if(!NokiaLookAndFeel.enabled){
                return;
            }
        }
        // An outline 1 px larger all round the icon, drawn when the text rectangle is empty, and
        // also after the text box when the enabled flag is true.
        LafSettings.drawFocusRect(g, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, 
                iconRect.height + 2);
    }

    // XOR-decodes an encoded string literal
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 96;
                    break;
                case 1:
                    k = 21;
                    break;
                case 2:
                    k = 127;
                    break;
                case 3:
                    k = 99;
                    break;
                default:
                    k = 30;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        // Interned, so equal decoded keys share one String object.
        return new String(cs).intern();
    }

	// encoded UI resource keys
	private static final String[] keys = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
	};

}
