package com.nokia.laf.scrollbar;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.ScrollableWidget;
import com.nokia.widgets.icons.ArrowIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * Alternative ScrollPane layout manager with support for scrollbar increment and decrement
 * buttons, and optional 3rd fixed component in the bottom of the scrollpane.
 */
public class ScrollBarLayout extends ScrollPaneLayout implements UIResource, ActionListener
{
	private static final int ARROW_SIZE = 12;
	private boolean arrowsEnabled = false;	
	ArrowButton decreaseButton;
	ArrowButton increaseButton;
    public static int layoutDepth = 0;
    private JViewport originalViewport;

	/**
	 * Constructor.
	 */
	public ScrollBarLayout()
	{
	}

	/**
	 * Set whether scrollbar increment & decrement arrows are displayed.
	 * @param enable 
	 */
	public void setArrowsEnabled(boolean enable)
	{
		this.arrowsEnabled = enable;
	}
	
	/**
	 * Return whether arrows are enabled for this layout manager.
	 * @return true if arrows should be shown
	 */
	public boolean getArrowsEnabled()
	{
		return this.arrowsEnabled;
	}	
	
	/**
	 * Detach the arrow buttons from their parent.
	 */
	public void removeArrows()
	{
		if (decreaseButton != null) {
			decreaseButton.detach();
		}
		if (increaseButton != null) {
			increaseButton.detach();
		}		
	}
	
	/**
	 * Do the layout. The viewport gets the footer component's area reserved from
	 * its height, the footer is placed in the bottom of the scrollpane and the
	 * horizontal scrollbar is placed on top of the footer.
	 * The viewport is temporarily replaced by a wrapper during the layout.
	 * @param parent
	 */
	@Override
	public void layoutContainer(Container parent)
	{
	    wrapViewport();
	    layoutScrollBars(parent);
	    restoreViewport();
	}
	
	/**
	 * Before layout is done the viewport instance used by the layout is replaced
	 * by a new ViewportWrapper instance that only delegates getView() to the
	 * original viewport.
	 */
	private void wrapViewport()
	{
	    originalViewport = viewport;
	    viewport = new ViewportWrapper(originalViewport);
	}
	
	/**
	 * After the layout the original viewport gets the bounds computed for the
	 * wrapper and is restored.
	 */
	private void restoreViewport()
	{
        originalViewport.setBounds(viewport.getBounds());
	    viewport = originalViewport;
	}
	
	/**
	 * Lay out the scroll bars , part of layoutContainer(Container) call.
	 * @param parent
	 */
	private void layoutScrollBars(Container parent)
	{
		super.layoutContainer(parent);
	
		JScrollPane sp = (JScrollPane)parent;		
        JComponent footer = (JComponent)sp.getClientProperty(stringTable[1]);
        boolean isWidget = this.viewport != null && this.viewport.getView() instanceof ScrollableWidget;
 
        updateArrowButtons(sp, isWidget);
		
		int footerHeight = getComponentHeight(footer);
		if (LafSettings.isVisible(vsb) || footerHeight > 0)
		{
		    layoutViewport(sp, footerHeight);		    
			layoutVerticalBar(sp, footerHeight);
	
			if (LafSettings.isVisible(vsb) && isWidget && getArrowsEnabled()) {
                        layoutArrowButtons();
				if (layoutDepth == 0) {
				    layoutFooter(sp, footer);
				    layoutHorizontalBar(footer);
				    return;
				}
			} else {
	            hideArrowButtons();
	            layoutFooter(sp, footer);
	            layoutHorizontalBar(footer);
			    return;
			}
		}

		if (isWidget) {
		    hideArrowButtons();
		}
        layoutFooter(sp, footer);
		layoutHorizontalBar(footer);
	}
	
	/**
	 * Calculate bounds for the viewport, part of layoutContainer(Container) call.
	 * @param scrollPane
	 * @param footerHeight height reserved for the footer component
	 */
    private void layoutViewport(JScrollPane scrollPane, int footerHeight)
    {
        Rectangle vt = viewport.getBounds();    

        if (LafSettings.isVisible(vsb)) {
            Border border = scrollPane.getViewportBorder();
            if (border != null) {
                Insets insets = border.getBorderInsets(scrollPane);
                if (insets.left > 0) {
                    vt.width += 1;
                }
            }
        }

        if (footerHeight > 0) {
            vt.height -= footerHeight;
            if (layoutDepth == 0) {
                viewport.setBounds(vt);
                return;
            }
        }
        
        if (LafSettings.isVisible(hsb) && scrollPane.getViewportBorder() != null) {
            vt.height += scrollPane.getViewportBorder().getBorderInsets(scrollPane).bottom - 0;
        }
        viewport.setBounds(vt);
    }
    
	/**
	 * Calculate bounds for the vertical scrollbar, part of layoutContainer(Container) call.
	 */
    private void layoutVerticalBar(JScrollPane scrollPane, int footerHeight)
    {
        Rectangle bounds = vsb.getBounds();
        
        if (footerHeight > 0)
        {
            Border border = scrollPane.getViewportBorder();
            Insets insets = border != null ? border.getBorderInsets(scrollPane) : new Insets(0, 0, 0, 0);
            bounds.height -= (footerHeight + insets.bottom - 1);
        }
        
        if (LafSettings.isVisible(hsb) && lowerRight == null) {
            bounds.height += 1;
        }
        
        vsb.setBounds(bounds);
    }

    /**
     * Adjust the bounds of the horizontal scrollbar. It is widened by one pixel when
     * the vertical scrollbar is shown without a lower right corner component, and
     * it is placed right above the footer component, overlapping it by one pixel,
     * when the footer is shown.
     */
    private void layoutHorizontalBar(Component footer)
    {
        if (LafSettings.isVisible(hsb))
        {
            Rectangle bounds = hsb.getBounds();

            if (LafSettings.isVisible(vsb) && lowerRight == null) {
                bounds.width += 1;
            }
            if (LafSettings.isVisible(footer)) {
                bounds.y = footer.getY() - bounds.height + 1;
            }
            hsb.setBounds(bounds);

        }
    }
    
    /**
     * Calculate bounds for the footer component, part of layoutContainer(Container) call.
     * @param parent
     */
    private void layoutFooter(JScrollPane parent, 
            JComponent footer)
    {
        int fh = getComponentHeight(footer);

        if (fh > 0)
        {
            Insets insets = parent.getInsets();
            Border border = parent.getViewportBorder();
            Insets viewportBorderInsets = border != null ? border.getBorderInsets(parent) : new Insets(0, 0, 0, 0);
            int xOffset = insets.left + viewportBorderInsets.left;
            int widthOffset = xOffset + insets.right + viewportBorderInsets.right;
            footer.setBounds(insets.left + viewportBorderInsets.left,
                      parent.getHeight() - (viewportBorderInsets.bottom + insets.bottom) - fh,
                      parent.getWidth() - widthOffset, fh);
            if (layoutDepth == 0) {
                return;
            }
        }
        
        if (footer != null) {
            footer.setBounds(-1, -1, 0, 0);
        }
    }

    /**
     * Helper method for getting height of a given component. If component is null
     * or not visible, height 0 is returned.
     * @param component
     * @return preferred height or 0
     */
    private int getComponentHeight(JComponent component)
    {
        return ((component != null) && component.isVisible()) 
        		? component.getPreferredSize().height 
        		: 0;
    }

    /**
     * Adds the preferred height of the visible client property component
     * to the preferred size.
     * @param parent
     * @return preferred size
     */
    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
        Dimension size = super.preferredLayoutSize(parent);
        JScrollPane sp = (JScrollPane)parent;        
        JComponent header = (JComponent)sp.getClientProperty(stringTable[0]);
        if (header != null && header.isVisible()) {
            Dimension headerSize = header.getPreferredSize();
            size.height += headerSize.height;
        }
        return size;
    }
    
    private void updateArrowButtons(JScrollPane scrollPane, boolean isWidget) {
        if (isWidget) {
            if (decreaseButton != null) {
                return;
            }
            increaseButton = new ArrowButton(1, this);
            scrollPane.add(increaseButton);
            decreaseButton = new ArrowButton(-1, this);
            scrollPane.add(decreaseButton);
            if (layoutDepth == 0) {
                return;
            }
        }
        
        if (decreaseButton != null) {
            decreaseButton.detach();
            decreaseButton = null;
            
            increaseButton.detach();
            increaseButton = null;
        }
    }
    
    private void layoutArrowButtons() {
        final int smallChange = ARROW_SIZE * 2;
        
        Rectangle verticalBounds = vsb.getBounds();
        verticalBounds.height -= smallChange;
        vsb.setBounds(verticalBounds);
        
        Rectangle bounds = new Rectangle(verticalBounds.x, verticalBounds.y + verticalBounds.height, 
            (int) verticalBounds.getWidth(), ARROW_SIZE);
        
        decreaseButton.setBounds(bounds);
        bounds.y += ARROW_SIZE;
        
        increaseButton.setBounds(bounds);
        ScrollableWidget widget = (ScrollableWidget) this.viewport.getView();
        decreaseButton.setToolTipText(widget.getToolTip(-1));
        increaseButton.setToolTipText(widget.getToolTip(1));
        
    }

    private void hideArrowButtons() {
        if (decreaseButton != null) {
            decreaseButton.setHidden();
        }
        if (increaseButton != null) {
            increaseButton.setHidden();
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        
        final int layoutDepth = ScrollBarLayout.layoutDepth;
        
        if (!(this.viewport.getView() instanceof ScrollableWidget)) { 
            return; 
        }

        // spin is 0 || 1 || -1:
        int spin = 0;
        
        // spin decisions
        if (e.getSource() == decreaseButton) {
            spin = -1;
        } else if (e.getSource() == increaseButton) { 
            spin = 1; 
        }
        
        // no spin, no scroll
        if (spin == 0) {
            return;
        }
        
        ScrollableWidget widget = (ScrollableWidget)this.viewport.getView();
        int change = widget.getScrollAmount(this.viewport.getViewRect(), spin);
        
        Dimension viewSize = this.viewport.getViewSize();
        Point viewLocation = this.viewport.getViewPosition();

        // max y
        final double maxY = viewSize.getHeight() - this.viewport.getHeight();        
        
        // increase button 
        if (spin > 0) {
            // don't exceed max y
            if ((viewLocation.y + change) > maxY) {
                change = (int) (maxY - viewLocation.y);
            }
            // commit change y
            viewLocation.y += change;
            if (layoutDepth == 0) {
                this.viewport.setViewPosition(viewLocation);
                return;
            }
        }

        // decrease button
        // don't exceed min y
        if ((viewLocation.y - change) < 0) {
            change = viewLocation.y;
        }
        // commit change y
        viewLocation.y -= change;
        
        this.viewport.setViewPosition(viewLocation);
    }
    
    private class ViewportWrapper extends JViewport {
        
        private JViewport wrappedViewport;
        
        
        public ViewportWrapper(JViewport viewport) {
            wrappedViewport = viewport;
        }
    
        @Override
        public java.awt.Component getView() {
            if (wrappedViewport == null) {
                return null;
            }
            return wrappedViewport.getView();
        }
    }


    private static class ArrowButton extends JButton {
        
        private static final String[] stringTable = {
            decode(""),
            decode(""),
        };

        private static final ArrowIcon decreaseIcon;
        private static final ArrowIcon increaseIcon;
        static {
            Color decrementColor = UIManager.getColor(stringTable[0]);
            Color incrementColor = UIManager.getColor(stringTable[1]);
            decreaseIcon = new ArrowIcon(ARROW_SIZE - 4, 4, decrementColor, 1);
            increaseIcon = new ArrowIcon(ARROW_SIZE - 4, 4, incrementColor);
        }
 
        private ActionListener listener;
        
        public ArrowButton(int orientation, ActionListener listener) {
            super();
            final int layoutDepth = ScrollBarLayout.layoutDepth;
            
            setIcon(orientation < 0 ? decreaseIcon : increaseIcon);
            
            setFocusable(false);
            setDefaultCapable(false);
            setOpaque(true);
            setBorder(BorderFactory.createEmptyBorder());
            setBackground(new Color(240,240,240));
            this.listener = listener;
            addActionListener(this.listener);
            if (LafSettings.switchState) {
                ScrollBarLayout.layoutDepth = layoutDepth + 1;
            }
        }
        
        
        public void setHidden() {
            setBounds(-1, -1, 0, 0);
        }
        
        public void detach() {
            if (getParent() != null) {
                getParent().remove(this);
                this.removeActionListener(listener);
            }
        }
        
        /**
         * Decodes an encoded string of the string table.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 60;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    
    }
    
    private static final String[] stringTable = {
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
                key = 31;
                break;
            case 2:
                key = 101;
                break;
            case 3:
                key = 58;
                break;
            default:
                key = 81;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
