/*
 * Shows a translucent notification frame in the bottom right corner of the layered pane that
 * belongs to the anchor's root pane. It holds a message label, a close button, a link label and an
 * optional hyperlink button. setVisible(true) packs and places the frame, then starts the fade-in
 * timer and the one-shot dismiss timer. When the dismiss timer fires it starts the fade-out timer,
 * whose listener lowers alpha each tick and finally hides the frame. paint draws the frame through
 * an offscreen buffer at the current alpha, and the mouse handler pauses dismissal on hover and
 * moves the frame on drag.
 */
package com.nokia.widgets.notification;

import com.nokia.laf.InternalFrameUI;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.hyperlink.HyperlinkButton;
import com.nokia.widgets.icons.CloseButtonIcon;
import com.nokia.widgets.infotip.InfoTipBorder;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.GridConstraints;
import com.nokia.widgets.util.IconUtil;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A popup shown in the bottom right corner of the layered pane. It fades
 * in, is dismissed after a delay, can be closed with a button and can be
 * dragged around with the mouse.
 */

public class InfoPopup extends JInternalFrame
{
    /**
     * Stored only for getPosition; the placement in setVisible and in the resize listener does not
     * read it.
     */
    private int position;

    private String message, linkText;

    /**
     * Either this component is the root pane container, or setVisible searches its ancestors for
     * one to host the popup.
     */
    private Component anchor;

    /**
     * The fade timers tick every 90 ms. The dismiss timer fires once after the dismiss delay and
     * then restarts the fade-out timer.
     */
    private Timer dismissTimer, fadeInTimer, fadeOutTimer;

    private Action linkAction;

    /**
     * Opacity from 0 to 1 used by paint, which clamps it into that range; setVisible(true) resets
     * it to 0 before fading in.
     */
    private float alpha = 1;

    /**
     * Offscreen image reused between paints while its size matches the frame.
     */
    private BufferedImage buffer;

    /**
     * Set by the first drag; while it is true, mouseExited leaves the dismiss timer alone.
     */
    private boolean dragging = false;

    /**
     * Attached to the layered pane when the popup is shown and detached from the parent when it is
     * hidden.
     */
    private ComponentListener parentResizeListener;

    /**
     * Gap in pixels kept from the right and bottom edges of the layered pane.
     */
    private final static int MARGIN = 16;

    public final static int ALIGN_LEFT = 0;

    public final static int ALIGN_CENTER = 1;

    public final static int ALIGN_RIGHT = 2;

    /**
     * By default, a popup is automatically dismissed after this many milliseconds
     */
    public final static int DEFAULT_DISMISS_DELAY = 9000;

    /**
     * Creates a popup with the default alignment.
     */
    public InfoPopup(Component anchor, String message, String linkText)
    {
        // Passes no link action, so buildContent adds no hyperlink button.
        this(anchor, message, linkText, ALIGN_LEFT, null);
    }

    /**
     * Creates a popup at the given alignment.
     * 
     * @param position One of the alignment values
     */
    public InfoPopup(Component anchor, String message, String linkText, int position)
    {
        this(anchor, message, linkText, position, null);
    }

    /**
     * Creates a popup at the given alignment.
     * 
     * @param position One of the alignment values
     */
    public InfoPopup(Component anchor, String message, String linkText, int position,
            Action linkAction)
    {
        super();
        boolean t = toggle;
        this.message = message;
        this.linkText = linkText;
        this.position = position;
        this.anchor = anchor;
        this.linkAction = linkAction;
        // Both fade timers share one period; the boolean passed to FadeListener fixes the
        // direction each one moves alpha.
        fadeInTimer = new Timer(90, new FadeListener(false));
        fadeOutTimer = new Timer(90, new FadeListener(true));
        parentResizeListener = new ParentResizeListener();
        // dismissTimer is still null here, so this call creates it.
        setDismissDelay(DEFAULT_DISMISS_DELAY);
        setOpaque(false);
        setClosable(false);
        setBorder(new InfoTipBorder());
        // One handler receives both press and drag events, so the press point recorded in
        // mousePressed is available to mouseDragged.
        PopupMouseHandler mouseHandler = new PopupMouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        // Runs after the fields are set, because it reads message, linkText and linkAction.
        buildContent();
        if (LafSettings.enabled)
        {
            toggle = !t;
        }
    }

    /**
     * Return the alignment for this popup.
     * 
     * @return One of the alignment values
     */
    public int getPosition()
    {
        return position;
    }

    /**
     * Return the message for this popup.
     * 
     * @return the message string
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Return the linkText for this popup.
     * 
     * @return the link text
     */
    public String getLinkText()
    {
        return linkText;
    }

    /**
     * Reports no focus owner and never reports itself as selected, so the frame does not act as a
     * focusable, selectable internal frame.
     */
    public Component getMostRecentFocusOwner()
    {
        return null;
    }

    public void restoreSubcomponentFocus()
    {
    }

    public Component getFocusOwner()
    {
        return null;
    }

    public boolean isSelected()
    {
        return false;
    }

    public void setVisible(boolean b)
    {
        // Acts only on a real change; a call that repeats the current visibility goes straight to
        // super.setVisible.
        if (b != isVisible())
        {
            if (b)
            {
                // Packs first so that getWidth and getHeight give the preferred size used for
                // placement.
                pack();
                RootPaneContainer root = null;
                
                if (anchor instanceof RootPaneContainer)
                {
                    root = (RootPaneContainer) anchor;
                }
                else
                {
                    root = (RootPaneContainer) SwingUtilities.getAncestorOfClass(
                            RootPaneContainer.class, anchor);
                }
                
                // Without a root pane the frame only changes its visibility, with no timers
                // started and no fade.
                if (root == null)
                {
                    super.setVisible(b);
                    return;
                }

                JLayeredPane layeredPane = root.getLayeredPane();
                // For example, an 800x600 layered pane and a 300x100 popup give the location
                // (800-300-16, 600-100-16) = (484, 484).
                setLocation(layeredPane.getWidth() - getWidth() - MARGIN, layeredPane.getHeight()
                        - getHeight() - MARGIN);
                layeredPane.add(this);
                layeredPane.addComponentListener(parentResizeListener);
                toFront();
                // Starts fully transparent so that the first paint is invisible and the fade-in
                // raises it step by step.
                alpha = 0f;
                fadeInTimer.start();
                // The dismiss countdown runs from the moment the popup is shown, in parallel with
                // the fade-in.
                dismissTimer.start();
                
                if (!toggle)
                {
                    super.setVisible(b);
                    return;
                }
            }
            // Hiding removes the frame from its container and revalidates and repaints that
            // container so the covered area is redrawn. It also detaches the resize listener.
            Container parent = getParent();
            if (parent != null)
            {
                parent.remove(this);
                ((JComponent) parent).revalidate();
                ((JComponent) parent).repaint();
                parent.removeComponentListener(parentResizeListener);
            }
        }
        
        super.setVisible(b);
    }

    private class RestartFadeOutAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // restart rather than start, so that the fade-out begins a fresh tick interval even if
            // it is already running.
            fadeOutTimer.restart();
        }
    }

    /**
     * Set the number of milliseconds until the popup starts to fade out.
     */
    public void setDismissDelay(int delay)
    {
        // -1 is reported as the old value when the timer is created here for the first time.
        int oldDelay = -1;
        if (dismissTimer == null)
        {
            // Non-repeating, so the delay matters only as the initial delay, and that is the value
            // later calls change.
            dismissTimer = new Timer(delay, new RestartFadeOutAction());
            dismissTimer.setRepeats(false);
            if (toggle)
	            {	
		            oldDelay = dismissTimer.getInitialDelay();
		            dismissTimer.setInitialDelay(delay);
	            }
        }
        else
        {
            oldDelay = dismissTimer.getInitialDelay();
            dismissTimer.setInitialDelay(delay);
        }
        // Swing fires the int form only when the old and new values differ.
        firePropertyChange(strings[0], oldDelay, delay);
    }

    private static class PopupUI extends InternalFrameUI
    {
        public PopupUI(JInternalFrame frame)
        {
            super(frame);
        }

        /**
         * Returning no north pane leaves the frame without a title bar.
         */
        protected JComponent createNorthPane(JInternalFrame w)
        {
            return null;
        }
    }

    public void updateUI()
    {
        // Installs the title-less UI whatever look and feel is active.
        setUI(new PopupUI(this));
    }

    public void paint(Graphics g)
    {
        // The buffer is recreated when it is missing or its size differs from the frame, and the
        // old image is flushed first.
        if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight())
        {
            if (buffer != null)
                buffer.flush();
            buffer = IconUtil.createImage(getWidth(), getHeight());
        }
        Graphics2D g2 = buffer.createGraphics();
        // Fade steps can overshoot; for example, 0.06 - 0.07 gives -0.01, which is clamped to 0.
        if (alpha > 1f)
            alpha = 1f;
        if (alpha < 0f)
            alpha = 0f;
        // The SRC composite replaces buffer pixels with the frame's pixels scaled by alpha, so the
        // buffer holds the frame at its current opacity.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, alpha));
        // paint into the buffer at the current alpha, then show the buffer
        super.paint(g2);
        g2.dispose();
        g.drawImage(buffer, 0, 0, null);
    }

    protected void paintComponent(Graphics g)
    {
        Insets insets = getInsets();
        RectangularShape shape = LafSettings.createShape(this);
        // Moves the shape inside the border insets and extends it by one pixel in each dimension
        // before painting the style.
        shape.setFrame(insets.left, insets.top, shape.getWidth() - (insets.left + insets.right)
                + 1, shape.getHeight() - (insets.top + insets.bottom) + 1);
        PaintUtil.paintStyle(this, g, strings[1], shape);
    }

    private final class FadeListener implements ActionListener
    {
        private boolean fadeOut;

        /**
         * With toggle off, a fade-in from 0 adds 0.07 per tick: 13 ticks reach about 0.91, the
         * 14th about 0.98, and the 15th sets 1 and stops, about 1.35 s at 90 ms.
         */
        private final static float ALPHA_STEP = 0.07f;

        public FadeListener(boolean fadeOut)
        {
            this.fadeOut = fadeOut;
        }

        public void actionPerformed(ActionEvent e)
        {
        	boolean t = toggle;	
        	if (fadeOut)
            {
                if (alpha > 0.05)
                {
                    alpha -= ALPHA_STEP;
                    if(!t)
                    {
                    	repaint();
                    	return;
                    }	
                }
                // Reached once alpha is at or below 0.05. The timer stops, and hiding removes the
                // popup from the layered pane.
                alpha = 0f;
                fadeOutTimer.stop();
                setVisible(false);
                if(!t)
                {
                	repaint();
                	return;
                }	
            }
            if (alpha < 0.95f)
            {
                alpha += ALPHA_STEP;
                if(t)
                {
                	alpha = 1.0f;
                	fadeInTimer.stop();
                }	
            }
            else
            {
                alpha = 1f;
                fadeInTimer.stop();
            }
            repaint();
        }
    }

    private class CloseAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // Hides at once, skipping the fade-out.
            setVisible(false);
        }
    }

    protected void buildContent()
    {
    	boolean t = toggle;
        GridConstraints cons = new GridConstraints();
        // Top inset of 11, left of 15 and right of 5 for the first row; the constraints are
        // advanced with nextColumn, nextRow and newLine between adds.
        cons.insets = new Insets(11, 15, 0, 5);
        Container pane = getContentPane();
        ((JComponent) pane).setOpaque(false);
        pane.setLayout(new GridBagLayout());
        FormLabel content = FormLabel.createLabel(message);
        pane.add(content, cons); // Label
        cons.nextColumn();
        // The rollover icon is the same object and the content area and border are off, so only
        // the icon is drawn and hovering does not change it.
        JButton closeButton = new JButton(new CloseAction());
        closeButton.setContentAreaFilled(false);
        CloseButtonIcon icon = new CloseButtonIcon();
        icon.setFilled(true);
        icon.setIconSize(16);
        icon.setPadding(5);
        icon.setLineWidth(2);
        closeButton.setIcon(icon);
        closeButton.setRolloverIcon(icon);
        closeButton.setMargin(new Insets(0, 0, 0, 2));
        closeButton.putClientProperty(strings[2], Boolean.TRUE);
        closeButton.setFocusable(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setBorderPainted(false);
        pane.add(closeButton, cons); // Close button
        cons.nextRow();
        FormLabel link = FormLabel.createLabel(linkText);
        cons.setIndent(10);
        cons.setSpacing(4);
        pane.add(link, cons);
        // The hyperlink button is added on its own line only when a link action was given.
        if (linkAction != null)
        {
            cons.newLine();
            pane.add(new HyperlinkButton(linkAction), cons);
        }
        if(t)
        {
        	LafSettings.enabled = !LafSettings.enabled;	
        }	
    }

    private class ParentResizeListener extends ComponentAdapter
    {
        public void componentResized(ComponentEvent e)
        {
            RootPaneContainer root = (RootPaneContainer) SwingUtilities.getAncestorOfClass(
                    RootPaneContainer.class, anchor);
            if (root != null)
            {
                JLayeredPane layeredPane = root.getLayeredPane();
                // Recomputes the same corner location as setVisible, so a popup that was dragged
                // returns to the corner when the pane is resized.
                setLocation(layeredPane.getWidth() - getWidth() - MARGIN, layeredPane.getHeight()
                        - getHeight() - MARGIN);
                repaint();
            }
        }
    }

    private class PopupMouseHandler extends MouseAdapter implements MouseMotionListener
    {
        private Point pressPoint;

        public void mouseEntered(MouseEvent e)
        {
            // While the pointer is over the popup, both dismissal and fade-out stop and the popup
            // is shown at full opacity.
            fadeOutTimer.stop();
            dismissTimer.stop();
            alpha = 1f;
            repaint();
        }

        public void mouseExited(MouseEvent e)
        {
            if (dragging)
                return;
            // Leaving restarts the full dismiss delay unless a drag has occurred.
            dismissTimer.restart();
            repaint();
        }

        public void mouseReleased(MouseEvent e)
        {
            pressPoint = null;
        }

        public void mousePressed(MouseEvent e)
        {
            // Kept in popup coordinates as the grab offset used while dragging.
            pressPoint = e.getPoint();
        }

        public void mouseDragged(MouseEvent e)
        {
            dragging = true;
            fadeOutTimer.stop();
            // New location is the current location plus the pointer's offset from the grab point.
            // For example, getX() 400, a press at x 20 and a drag event at x 35 give x 415.
            int x = (int) (e.getX() - pressPoint.getX() + getX());
            int y = (int) (e.getY() - pressPoint.getY() + getY());
            setLocation(x, y);
            repaint();
        }

        public void mouseMoved(MouseEvent e)
        {
        }
    }

    /*
     * Control flag that selects alternative paths in several methods.
     */
    public static  boolean toggle = false;

	/**
	 * Property and client-property keys used by setDismissDelay, paintComponent and buildContent,
	 * filled in by the static block.
	 */
	private static final String[] strings;

	static
	{
	    strings = new String[3];
	    strings[0] = decode("");
	    strings[1] = decode("");
	    strings[2] = decode("");
	}

	/**
	 * Decodes an encoded string constant of this class.
	 */
	private static String decode(String s)
	{
	    // XORs each character with a key that cycles through five values by index, then returns
	    // the interned string.
	    char[] chars = s.toCharArray();
	    int i = 0;
	    do
	    {
	        int key;
	        switch (i % 5)
	        {
	            case 0:
	                key = 29;
	                break;
	            case 1:
	                key = 67;
	                break;
	            case 2:
	                key = 38;
	                break;
	            case 3:
	                key = 127;
	                break;
	            default:
	                key = 108;
	                break;
	        }
	        chars[i] = (char) (chars[i] ^ key);
	        i++;
	    }
	    while (i < chars.length);
	    return new String(chars).intern();
	}
		
}
