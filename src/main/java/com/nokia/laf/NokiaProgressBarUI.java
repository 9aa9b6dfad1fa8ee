package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

import com.nokia.laf.util.PaintUtil;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.MathUtils;
import com.nokia.widgets.util.PropertyUtil;

/**
 * The Class NokiaProgressBarUI.
 */
public class NokiaProgressBarUI extends ProgressBarUI
{

	/** The UI default keys and client property names. */
	private static final String[] strings = new String[] { decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/** The indicator offset. */
	private int indicatorOffset = 0;

	/** The Constant horizontalPreferredSize. */
	private static final Dimension horizontalPreferredSize = new Dimension(146, 15);

	/** The Constant verticalPreferredSize. */
	private static final Dimension verticalPreferredSize = new Dimension(15, 146);

	/** The Constant horizontalMinimumSize. */
	private static final Dimension horizontalMinimumSize = new Dimension(146, 10);

	/** The Constant verticalMinimumSize. */
	private static final Dimension verticalMinimumSize = new Dimension(10, 146);

	/** The percent. */
	private int percent;

	/** The border width. */
	private int borderWidth;

	/** The border height. */
	private int borderHeight;

	/** The foreground color. */
	private Color foregroundColor;

	/** The background color. */
	private Color backgroundColor;

	/** The indeterminate. */
	private boolean indeterminate = false;

	/** The animation timer. */
	private AnimationTimer animationTimer;

	/** The property listener. */
	private PropertyChangeListener propertyListener;

	/** The progress bar. */
	protected JProgressBar progressBar;

	/** The model change listener. */
	protected ChangeListener changeListener;

	/** The hierarchy listener. */
	protected HierarchyHandler hierarchyListener;

	/** The animation index. */
	private int animationIndex = 0;

	/** The frame count. */
	private int frameCount;

	/** The segment size. */
	private int segmentSize;

	/** The total size. */
	private int totalSize;

	/** The timer compatibility mode. */
	private static boolean timerCompatMode = true;

	/** The indicator rect. */
	private Rectangle indicatorRect;

	/** The dirty rect. */
	private Rectangle dirtyRect;

	/** The inner bounds. */
	private Rectangle innerBounds;

	/** The previous inner bounds. */
	private Rectangle previousInnerBounds;

	/** The animation fraction. */
	private double animationFraction = 0.0;

	/** The indicator end. */
	private int indicatorEnd = 0;

	/** The busy mode. */
	private boolean busyMode = false;

	/** The style name. */
	private String styleName = strings[8];

	/** The primary busy icon. */
	private static Icon primaryIcon;

	/** The secondary busy icon. */
	private static Icon secondaryIcon;

	static
	{
		primaryIcon = UIManager.getIcon(decode(""));
		secondaryIcon = IconFactory.getBusyIcon();
	}

	/**
	 * Decodes a string with the default mask.
	 *
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded)
	{
		return decode(encoded, 39, 11, 59, 44, 95);
	}

	/**
	 * Decodes a string by XOR-ing each character with a repeating five-value mask.
	 *
	 * @param encoded the encoded string
	 * @param m0 the first mask value
	 * @param m1 the second mask value
	 * @param m2 the third mask value
	 * @param m3 the fourth mask value
	 * @param m4 the fifth mask value
	 * @return the decoded string
	 */
	private static String decode(String encoded, int m0, int m1, int m2, int m3, int m4)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = m0;
					break;
				case 1:
					mask = m1;
					break;
				case 2:
					mask = m2;
					break;
				case 3:
					mask = m3;
					break;
				default:
					mask = m4;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates the UI.
	 *
	 * @param jc the jc
	 * @return the component u i
	 */
	public static ComponentUI createUI(JComponent jc)
	{

		return new NokiaProgressBarUI();
	}

	/**
	 * Install ui.
	 *
	 * @param c the c
	 */
	public void installUI(JComponent c)
	{
		this.progressBar = (JProgressBar) c;

		installDefaults();
		installListeners();

		this.indeterminate = this.progressBar.isIndeterminate();
		if (this.indeterminate)
		{
			initIndeterminate();
			// Client property for switching to the busy mode
			Boolean busyModeProperty = (Boolean) progressBar.getClientProperty(strings[23]);
			if (busyModeProperty != null && busyModeProperty.booleanValue())
			{
				switchToBusyMode();
			}
		}
	}

	/**
	 * Uninstall ui.
	 *
	 * @param c the c
	 */
	public void uninstallUI(JComponent c)
	{
		if (indeterminate)
		{
			disposeIndeterminate();
		}

		uninstallDefaults();
		uninstallListeners();

		animationTimer = null;
		progressBar = null;

	}

	/**
	 * Install defaults.
	 */
	protected void installDefaults()
	{
		progressBar.setOpaque(true);
		LookAndFeel.installBorder(progressBar, strings[33]);
		LookAndFeel.installColorsAndFont(progressBar, strings[35], strings[32], strings[40]);

		borderWidth = UIManager.getInt(strings[34]);
		borderHeight = UIManager.getInt(strings[38]);

		foregroundColor = UIManager.getColor(strings[41]);
		backgroundColor = UIManager.getColor(strings[37]);

		ComponentProperties.installProperty((JComponent) progressBar, (Object) strings[36]);

		ComponentProperties.installProperty((JComponent) progressBar, (Object) strings[39]);

		refreshDisplay();
	}

	/**
	 * Uninstall defaults.
	 */
	protected void uninstallDefaults()
	{
		LookAndFeel.uninstallBorder(progressBar);
		foregroundColor = null;
		backgroundColor = null;
	}

	/**
	 * Install listeners.
	 */
	protected void installListeners()
	{
		changeListener = new ModelChangeHandler();
		progressBar.addChangeListener(changeListener);

		propertyListener = new PropertyHandler();
		progressBar.addPropertyChangeListener(propertyListener);

		hierarchyListener = new HierarchyHandler();
	}

	/**
	 * Uninstall listeners.
	 */
	protected void uninstallListeners()
	{
		progressBar.removePropertyChangeListener(propertyListener);
		propertyListener = null;

		progressBar.removeChangeListener(changeListener);
		changeListener = null;

		progressBar.removeHierarchyListener(hierarchyListener);
		hierarchyListener = null;
	}

	/**
	 * Paint.
	 *
	 * @param g the g
	 * @param c the c
	 */
	public void paint(Graphics g, JComponent c)
	{
		if (indeterminate)
		{
			// paint busy icon
			if (busyMode)
			{
				paintBusyIcon(g, c);
				if (!NokiaLookAndFeel.enabled)
				{
					return;
				}
			}

			// paint animation
			paintIndeterminate(g, c);
			if (!NokiaLookAndFeel.enabled)
			{
				return;
			}
		}
		paintDeterminate(g, c);
	}

	/**
	 * Paint busy icon.
	 *
	 * @param g the graphics
	 * @param c the component
	 */
	private void paintBusyIcon(Graphics g, JComponent c)
	{
		if (ComponentStates.isCompact(progressBar))
		{
			secondaryIcon.paintIcon(c, g, 0, 0);
			if (!NokiaLookAndFeel.enabled)
			{
				return;
			}
		}

		primaryIcon.paintIcon(c, g, 0, 0);

	}

	/**
	 * Paints the indeterminate animation.
	 *
	 * @param g the g
	 * @param c the c
	 */
	public void paintIndeterminate(Graphics g, JComponent c)
	{
		if (!(g instanceof Graphics2D))
		{
			return;
		}

		Insets b = progressBar.getInsets();

		int barRectWidth = progressBar.getWidth() - (b.left + b.right);
		int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);

		int fillLength = computeFillLength(b, barRectWidth, barRectHeight);
		Rectangle bounds = computeAnimationBounds(null);
		boolean rtl = ComponentStates.isRightToLeft(c);
		int arc = ComponentStates.isCompact(c) ? CustomMetalTheme.getSmallArc() : CustomMetalTheme.getArc();

		if (isHorizontal())
		{
			// fill part
			g.setColor(UIManager.getColor(strings[7]));
			((Graphics2D) g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc);

			// highlights
			g.setColor(UIManager.getColor(strings[6]));
			g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);
			g.setColor(UIManager.getColor(strings[4]));
			g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);

			// outline
			if (progressBar.isEnabled())
			{
				PaintUtil.drawShape(c, g, strings[3], new RoundRectangle2D.Double(0, b.top,
						c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc));
				if (NokiaLookAndFeel.enabled)
				{
					((Graphics2D) g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arc, arc);
				}
			}
			else
			{
				((Graphics2D) g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arc, arc);
			}

			// animation round rect mask
			Area p = new Area(new Rectangle(bounds.x, b.top, bounds.width, barRectHeight + 1));
			Area a = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(), c.getHeight() - b.top, arc, arc));
			a.intersect(p);

			PaintUtil.paintStyle(progressBar, g, strings[5], a);

			// glossy highlight
			paintHighlights(g, bounds.x, 0, bounds.width, a);

			// Animated highlight
			if (NokiaLookAndFeel.enabled)
			{
				PaintUtil.paintImage(progressBar, g, strings[2], true, rtl, false, b.left, bounds.y,
						barRectWidth, bounds.height);
			}
		}
		else
		{
			// Animated highlight
			PaintUtil.paintImage(progressBar, g, strings[2], true, rtl, false, b.left, bounds.y,
					barRectWidth, bounds.height);
		}

		paintForeground(g, b, barRectWidth, barRectHeight, fillLength);
	}

	/**
	 * Gets the preferred size.
	 *
	 * @param c the c
	 * @return the preferred size
	 */
	public Dimension getPreferredSize(JComponent c)
	{

		/* default values */
		Dimension pref;
		String progString;
		String fontSizeString;
		Insets insets = progressBar.getInsets();

		int pfl = progressBar.getFont().getSize();
		FontMetrics pm = progressBar.getFontMetrics(progressBar.getFont());

		if (busyMode)
		{
			pref = new Dimension(37, 37);
			if (!NokiaLookAndFeel.enabled)
			{
				pref.width += insets.left + insets.right;
				pref.height += insets.top + insets.bottom;

				return pref;
			}
		}

		/* in the case of horizontal progress bars */
		if (isHorizontal())
		{
			pref = new Dimension(getHorizontalPreferredSize());

			/* whether to take the font height into account */
			boolean fitTextHeight = PropertyUtil.isPropertySet(progressBar, strings[24]);

			/* if text is not painted, calculate addition of the borders */
			if (!progressBar.isStringPainted())
			{
				pref.width += insets.left + insets.right;
				pref.height += insets.top + insets.bottom;
				return pref;
			}

			/* if text is painted, get the string metric */
			progString = progressBar.getString();
			int tmp = pm.stringWidth(progString);
			if (tmp > pref.width)
			{
				pref.width = tmp;
			}

			/*
			 * take care also of the font height if it is requested and the font does not fit
			 */
			if (fitTextHeight && pfl > pref.height - 3)
			{
				pref.height = pfl + 4;
				if (!NokiaLookAndFeel.enabled)
				{
					pref.width += insets.left + insets.right;
					pref.height += insets.top + insets.bottom;
					return pref;
				}
			}
			else
			{
				/* don't take care of the font size, just return the new pref size */
				pref.width += insets.left + insets.right;
				pref.height += insets.top + insets.bottom;
				return pref;
			}
		}

		/* in the case of vertical progress bars */
		pref = new Dimension(getVerticalPreferredSize());

		/* if text is painted, take care of the metric */
		if (progressBar.isStringPainted())
		{
			progString = progressBar.getString();
			if (pfl > pref.width)
			{
				pref.width = pfl;
			}
			fontSizeString = progString;
			int tmp = pm.stringWidth(fontSizeString);
			if (tmp > pref.height)
			{
				pref.height = tmp;
			}
		}

		pref.width += insets.left + insets.right;
		pref.height += insets.top + insets.bottom;
		return pref;
	}

	/**
	 * Gets the minimum size.
	 *
	 * @param c the c
	 * @return the minimum size
	 */
	public Dimension getMinimumSize(JComponent c)
	{
		Dimension d = getPreferredSize(progressBar);
		if (progressBar.getOrientation() == SwingConstants.HORIZONTAL)
		{
			d.width = 10;
			if (!NokiaLookAndFeel.enabled)
			{
				return d;
			}
		}
		d.height = 10;
		return d;
	}

	/**
	 * Gets the maximum size.
	 *
	 * @param c the c
	 * @return the maximum size
	 */
	public Dimension getMaximumSize(JComponent c)
	{
		Dimension d = getPreferredSize(progressBar);
		if (progressBar.getOrientation() == SwingConstants.HORIZONTAL)
		{
			d.width = Short.MAX_VALUE;
			if (!NokiaLookAndFeel.enabled)
			{
				return d;
			}
		}
		d.height = Short.MAX_VALUE;
		return d;
	}

	/**
	 * Start animation.
	 */
	protected void startAnimation()
	{
		if (animationTimer == null)
		{
			animationTimer = new AnimationTimer();
		}

		animationTimer.startTimer(getSegmentSize());
	}

	/**
	 * Stop animation.
	 */
	protected void stopAnimation()
	{
		if (animationTimer != null)
		{
			animationTimer.stopTimer();
		}
	}

	/**
	 * Gets the horizontal preferred size.
	 *
	 * @return the horizontal preferred size
	 */
	protected Dimension getHorizontalPreferredSize()
	{
		if (strings[26].equals(this.styleName))
		{
			return horizontalPreferredSize;
		}
		return horizontalMinimumSize;
	}

	/**
	 * Gets the vertical preferred size.
	 *
	 * @return the vertical preferred size
	 */
	protected Dimension getVerticalPreferredSize()
	{
		if (strings[21].equals(this.styleName))
		{
			return verticalPreferredSize;
		}
		return verticalMinimumSize;
	}

	/**
	 * Gets the foreground color.
	 *
	 * @return the foreground color
	 */
	protected Color getForegroundColor()
	{
		return foregroundColor;
	}

	/**
	 * Gets the background color.
	 *
	 * @return the background color
	 */
	protected Color getBackgroundColor()
	{
		return backgroundColor;
	}

	/**
	 * Gets the border width.
	 *
	 * @return the border width
	 */
	protected int getBorderWidth()
	{
		if (progressBar.isStringPainted())
		{
			return 1;
		}
		return borderWidth;
	}

	/**
	 * Sets the border width.
	 *
	 * @param borderWidth the new border width
	 */
	protected void setBorderWidth(int borderWidth)
	{
		this.borderWidth = borderWidth;
	}

	/**
	 * Gets the border height.
	 *
	 * @return the border height
	 */
	protected int getBorderHeight()
	{
		if (progressBar.isStringPainted())
		{
			return 0;
		}
		return borderHeight;
	}

	/**
	 * Sets the border height.
	 *
	 * @param borderHeight the new border height
	 */
	protected void setBorderHeight(int borderHeight)
	{
		this.borderHeight = borderHeight;
	}

	/**
	 * Compute fill length.
	 *
	 * @param b the b
	 * @param barRectWidth the bar rect width
	 * @param barRectHeight the bar rect height
	 * @return the int
	 */
	protected int computeFillLength(Insets b, int barRectWidth, int barRectHeight)
	{
		int amountFull = 0;

		BoundedRangeModel model = progressBar.getModel();
		if (model.getMaximum() - model.getMinimum() != 0)
		{
			if (isHorizontal())
			{
				amountFull = (int) Math.round(barRectWidth * progressBar.getPercentComplete());
				if (!NokiaLookAndFeel.enabled)
				{
					return amountFull;
				}
			}

			amountFull = (int) Math.round(barRectHeight * progressBar.getPercentComplete());
		}
		return amountFull;
	}

	/**
	 * Compute animation bounds.
	 *
	 * @param idx the idx
	 * @return the rectangle
	 */
	protected Rectangle computeAnimationBounds(Rectangle idx)
	{
		Rectangle segment = idx;
		int i = getAnimationIndex();
		int width = frameCount / 2;

		if (hasBoundsChanged() || MathUtils.nearlyEqual(animationFraction, 0.0)
				|| MathUtils.nearlyEqual(indicatorEnd, 0.0))
		{
			updateAnimationMetrics();
		}

		segment = computeInnerBounds(segment);
		if (segment == null || width <= 0)
		{
			return null;
		}

		int position = (int) Math.round(animationFraction * i);

		if (isHorizontal())
		{
			segment.x = innerBounds.x + position - indicatorOffset;
			if (!NokiaLookAndFeel.enabled)
			{
				return segment;
			}
		}
		segment.y = innerBounds.y + (innerBounds.height - position);

		return segment;
	}

	/**
	 * Paints the determinate progress.
	 *
	 * @param g the g
	 * @param c the c
	 */
	protected void paintDeterminate(Graphics g, JComponent c)
	{
		if (!(g instanceof Graphics2D))
		{
			return;
		}

		Insets b = progressBar.getInsets();

		int barRectWidth = progressBar.getWidth() - (b.left + b.right);
		int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);

		int fillLength = computeFillLength(b, barRectWidth, barRectHeight);
		Shape clip = g.getClip();
		int arc = ComponentStates.isCompact(c) ? 8 : 10;

		if (progressBar.isEnabled())
		{
			// fill part
			g.setColor(UIManager.getColor(strings[31]));
			((Graphics2D) g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc);

			// highlights
			g.setColor(UIManager.getColor(strings[27]));
			g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);
			g.setColor(UIManager.getColor(strings[28]));
			g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);
		}

		paintOutline(g, c, arc);

		if (isHorizontal())
		{
			// filled part round rect mask
			Area p = new Area(new Rectangle(b.left, b.top, fillLength + b.left, barRectHeight));
			Area a = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(), c.getHeight() - b.top, arc, arc));
			a.intersect(p);

			PaintUtil.paintStyle(progressBar, g, strings[30], a);

			// glossy highlight
			paintHighlights(g, b.left, b.top, fillLength, a);
			if (!NokiaLookAndFeel.enabled)
			{
				g.setClip(clip);
				paintForeground(g, b, barRectWidth, barRectHeight, fillLength);
				return;
			}
		}

		g.setClip(new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), arc, arc));
		PaintUtil.paintImage(progressBar, g, strings[29], true, false, true, b.left,
				b.top + (barRectHeight - fillLength), barRectWidth, barRectHeight);
		g.setClip(clip);
		paintForeground(g, b, barRectWidth, barRectHeight, fillLength);
	}

	/**
	 * Paint the glossy highlights.
	 *
	 * @param g the g
	 * @param x the x
	 * @param y the y
	 * @param w the w
	 * @param a the clip shape
	 */
	private void paintHighlights(Graphics g, int x, int y, int w, Shape a)
	{
		Shape clip = g.getClip();
		g.setClip(a);
		g.setColor(UIManager.getColor(strings[20]));
		g.drawLine(x - 1, y, x + w + 2, y);
		g.setColor(UIManager.getColor(strings[19]));
		g.drawLine(x - 1, y + 1, x + w + 2, y + 1);
		g.setClip(clip);
	}

	/**
	 * Paints the outline for the bar.
	 *
	 * @param g the g
	 * @param c the c
	 * @param arc the arc
	 */
	private void paintOutline(Graphics g, JComponent c, int arc)
	{
		Insets b = c.getInsets();

		if (progressBar.isEnabled())
		{
			PaintUtil.drawShape(c, g, strings[15], new RoundRectangle2D.Double(0, b.top,
					c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc));
			if (!NokiaLookAndFeel.enabled)
			{
				return;
			}
		}

		Object aaHint = LafSettings.enableAntialiasing(g);
		Color styleOutlineColor = g.getColor();
		g.setColor(CustomMetalTheme.getOutlineColor());

		// paint outline
		((Graphics2D) g).drawRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc);

		// restore default values
		g.setColor(styleOutlineColor);
		LafSettings.restoreRenderingHints(g, aaHint);
	}

	/**
	 * Paint foreground.
	 *
	 * @param g the g
	 * @param b the b
	 * @param barRectWidth the bar rect width
	 * @param barRectHeight the bar rect height
	 * @param fillLength the fill length
	 */
	private void paintForeground(Graphics g, Insets b, int barRectWidth, int barRectHeight, int fillLength)
	{
		// set color
		Color oldColor = g.getColor();
		g.setColor(progressBar.isEnabled() ? getBackgroundColor() : UIManager.getColor(strings[16]));

		// paint text
		if (progressBar.isStringPainted())
		{
			paintString(g, b.left, b.top, barRectWidth, barRectHeight, fillLength, b);
		}

		// paint percent text. Only when the bar is horizontal and the client property is set
		if ((progressBar.getOrientation() == SwingConstants.HORIZONTAL)
				&& PropertyUtil.isPropertySet(progressBar, strings[17]))
		{
			paintPercentText(g, b.left, b.top, barRectHeight);
		}

		// restore color
		g.setColor(oldColor);
	}

	/**
	 * Paints the progress string over the filled region.
	 *
	 * @param g the g
	 * @param x the x
	 * @param y the y
	 * @param w the w
	 * @param h the h
	 * @param fillLength the fill length
	 * @param b the insets
	 */
	protected void paintString(Graphics g, int x, int y, int w, int h, int fillLength, Insets b)
	{
		if (isHorizontal())
		{
			if (ComponentStates.isRightToLeft(progressBar))
			{
				if (progressBar.isIndeterminate())
				{
					indicatorRect = computeAnimationBounds(indicatorRect);
					paintStringText(g, x, y, w, h, indicatorRect.x, indicatorRect.width);
					if (!NokiaLookAndFeel.enabled)
					{
						return;
					}
				}
				paintStringText(g, x, y, w, h, x + w - fillLength, fillLength);
				if (!NokiaLookAndFeel.enabled)
				{
					return;
				}
			}
			paintStringText(g, x, y, w, h, x, fillLength);
			if (!NokiaLookAndFeel.enabled)
			{
				return;
			}
		}
		if (progressBar.isIndeterminate())
		{
			indicatorRect = computeAnimationBounds(indicatorRect);
			paintStringText(g, x, y, w, h, indicatorRect.y, indicatorRect.height);
			if (!NokiaLookAndFeel.enabled)
			{
				return;
			}
		}
		paintStringText(g, x, y, w, h, y + h - fillLength, fillLength);
	}

	/**
	 * Gets the string location.
	 *
	 * @param g the g
	 * @param s the s
	 * @param x the x
	 * @param y the y
	 * @param w the w
	 * @param h the h
	 * @return the string location
	 */
	protected Point getStringLocation(Graphics g, String s, int x, int y, int w, int h)
	{
		int textW = 0;
		FontMetrics fm;

		fm = progressBar.getFontMetrics(progressBar.getFont());
		textW = fm.stringWidth(s);

		boolean centerStringDrawing = PropertyUtil.isPropertySet(progressBar, strings[25]);

		// Vertically centered and horizontally aligned left or center of the bar, depending on the
		// clientProperty set
		if (isHorizontal())
		{
			if (centerStringDrawing)
			{ // centered
				return new Point(x + Math.round(w / 2f - textW / 2f),
						y + (h + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2);
			}
			// left aligned
			return new Point(x, y + (h + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2);
		}

		// Horizontally centered and vertically centered
		return new Point(x + (w - fm.getAscent() + fm.getLeading() + fm.getDescent()) / 2 + 1,
				y + Math.round(h / 2f - textW / 2f));
	}

	/**
	 * Gets the animation index.
	 *
	 * @return the animation index
	 */
	protected int getAnimationIndex()
	{
		return animationIndex;
	}

	/**
	 * Sets the animation index.
	 *
	 * @param newValue the new animation index
	 */
	protected void setAnimationIndex(int newValue)
	{
		if (animationIndex != newValue)
		{
			if (hasBoundsChanged())
			{
				animationIndex = newValue;
				indicatorEnd = 0;
				animationFraction = 0.0;
				progressBar.repaint();
				return;
			}

			dirtyRect = computeAnimationBounds(dirtyRect);
			animationIndex = newValue;
			if (null != dirtyRect)
			{
				indicatorRect = computeAnimationBounds(indicatorRect);
				if (null != indicatorRect)
				{
					dirtyRect.add(indicatorRect);
					if (NokiaLookAndFeel.enabled)
					{
						return;
					}
				}
			}
			if (null != dirtyRect)
			{
				progressBar.repaint(dirtyRect);
				if (!NokiaLookAndFeel.enabled)
				{
					return;
				}
			}
			progressBar.repaint();
		}
	}

	/**
	 * Advances the indeterminate progress bar animation by one frame.
	 */
	protected void advanceAnimation()
	{
		int index = getAnimationIndex() + 1;

		if (index < frameCount / 2)
		{
			setAnimationIndex(index);
		}
		else
		{
			setAnimationIndex(0);
		}
	}

	/**
	 * Gets the percent.
	 *
	 * @return the percent
	 */
	private int getPercent()
	{
		return percent;
	}

	/**
	 * Sets the percent.
	 *
	 * @param percent the new percent
	 */
	private void setPercent(int percent)
	{
		this.percent = percent;
	}

	/**
	 * Updates animation metrics.
	 */
	private void updateAnimationMetrics()
	{
		if (isHorizontal())
		{
			indicatorOffset = scaleLength(innerBounds.width);
			indicatorEnd = innerBounds.x + innerBounds.width + indicatorOffset;
			if (NokiaLookAndFeel.enabled)
			{
				indicatorOffset = scaleLength(innerBounds.height);
				indicatorEnd = innerBounds.y + innerBounds.height + indicatorOffset;
			}
		}
		else
		{
			indicatorOffset = scaleLength(innerBounds.height);
			indicatorEnd = innerBounds.y + innerBounds.height + indicatorOffset;
		}
		animationFraction = 2.0 * indicatorEnd / frameCount;
	}

	/**
	 * Compute inner bounds.
	 *
	 * @param segment_arg the segment to reuse, may be null
	 * @return the rectangle
	 */
	private Rectangle computeInnerBounds(Rectangle segment_arg)
	{
		Rectangle segment = segment_arg;
		if (segment == null)
		{
			segment = new Rectangle();
		}

		if (isHorizontal())
		{
			segment.width = scaleLength(innerBounds.width);
			if (segment.width < 0)
			{
				return null;
			}
			segment.height = innerBounds.height;
			segment.y = innerBounds.y;
			if (!NokiaLookAndFeel.enabled)
			{
				return segment;
			}
		}
		segment.height = scaleLength(innerBounds.height);
		if (segment.height < 0)
		{
			segment = null;
		}
		else
		{
			segment.width = innerBounds.width;
			segment.x = innerBounds.x;
		}
		return segment;
	}

	/**
	 * Scale length.
	 *
	 * @param segmentSize the length to scale
	 * @return the int
	 */
	private int scaleLength(int segmentSize)
	{
		return (int) Math.round(segmentSize / 1.5);
	}

	/**
	 * Paints the progress string.
	 *
	 * @param g the graphics
	 * @param x the x
	 * @param y the y
	 * @param w the w
	 * @param h the h
	 * @param fillStart the filled region start location
	 * @param fillLength the filled length
	 */
	private void paintStringText(Graphics g, int x, int y, int w, int h, int fillStart, int fillLength)
	{
		if (!(g instanceof Graphics2D))
		{
			return;
		}

		NokiaLookAndFeel.applyRenderingHints(g);

		Graphics2D g2 = (Graphics2D) g;
		String progString = progressBar.getString();
		Font font = progressBar.getFont();

		if ((font instanceof UIResource)
				&& (!isHorizontal() || PropertyUtil.isPropertySet(progressBar, strings[11])))
		{
			font = UIManager.getFont(strings[14]);
		}

		g2.setFont(font);
		Point location = getStringLocation(g2, progString, x, y, w, h);
		g2.setColor(progressBar.isEnabled() ? UIManager.getColor(strings[10]) : UIManager
				.getColor(strings[12]));

		if (isHorizontal())
		{
			if (PropertyUtil.isPropertySet(progressBar, strings[13]))
			{
				g2.drawString(progString, location.x, location.y);

				// Draw the part over the filled region again in white
				Shape clip = g.getClip();
				g.clipRect(fillStart, y, fillLength, h);
				g.setColor(NokiaLookAndFeel.getWhite());
				g2.drawString(progString, location.x, location.y);
				g.setClip(clip);
				if (!NokiaLookAndFeel.enabled)
				{
					return;
				}
			}

			// Draw the text one line above the bar
			int lineHeight = g2.getFontMetrics().getHeight();
			Color tmpColor = g2.getColor();
			g2.setColor(UIManager.getColor(strings[9]));
			g2.translate(0, -lineHeight - 2);
			g2.drawString(progString, location.x, location.y);
			g2.translate(0, lineHeight + 2);
			g2.setColor(tmpColor);
			if (!NokiaLookAndFeel.enabled)
			{
				return;
			}
		}

		// Text for vertical progress bars, rotated by 90 degrees
		font = font.deriveFont(AffineTransform.getRotateInstance(Math.PI / 2));
		g2.setFont(font);
		location = getStringLocation(g2, progString, x, y, w, h);
		g2.drawString(progString, location.x, location.y);
	}

	/**
	 * Paint % -ual text
	 *
	 * @param g the Graphics
	 * @param x the x
	 * @param y the y
	 * @param h the h
	 */
	private void paintPercentText(Graphics g, int x, int y, int h)
	{
		FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
		g.setFont(progressBar.getFont());
		int lineHeight = fm.getHeight();
		String s = getPercent() + "";
		// Paint the string
		if (PropertyUtil.isPropertySet(progressBar, strings[0]))
		{
			g.drawString(s, progressBar.getWidth() - fm.stringWidth(strings[1]), y + (h - lineHeight) / 2
					+ fm.getAscent());
			if (!NokiaLookAndFeel.enabled)
			{
				return;
			}
		}
		g.drawString(s, x, y + h + fm.getHeight());
	}

	/**
	 * Checks for bounds changed.
	 *
	 * @return true, if successful
	 */
	private boolean hasBoundsChanged()
	{
		if (previousInnerBounds == null || innerBounds == null)
		{
			return true;
		}
		previousInnerBounds.setRect(innerBounds);
		innerBounds = SwingUtilities.calculateInnerArea(progressBar, innerBounds);
		return !(previousInnerBounds.equals(innerBounds));
	}

	/**
	 * Gets the segment size.
	 *
	 * @return the segment size
	 */
	private int getSegmentSize()
	{
		return segmentSize;
	}

	/**
	 * Loads segment size.
	 *
	 * @return the int
	 */
	private int loadSegmentSize()
	{
		this.segmentSize = UIManager.getInt(strings[22]);
		return segmentSize;
	}

	/**
	 * Loads total size.
	 *
	 * @return the int
	 */
	private int loadTotalSize()
	{
		this.totalSize = UIManager.getInt(strings[18]);
		return totalSize;
	}

	/**
	 * Normalizes sizes.
	 */
	private void normalizeSizes()
	{
		loadSegmentSize();
		loadTotalSize();

		if (this.segmentSize <= 0)
		{
			this.segmentSize = 100;
		}

		if (segmentSize > totalSize)
		{
			totalSize = segmentSize * 20;
			if (!NokiaLookAndFeel.enabled)
			{
				return;
			}
		}

		int intervals = (int) Math.ceil(totalSize / (segmentSize * 2.0));
		totalSize = intervals * segmentSize * 2;
	}

	/**
	 * Inits the indeterminate.
	 */
	private void initIndeterminate()
	{
		normalizeSizes();

		frameCount = totalSize / segmentSize;
		resetAnimationIndex();

		indicatorRect = new Rectangle();
		dirtyRect = new Rectangle();
		innerBounds = new Rectangle();
		previousInnerBounds = new Rectangle();

		progressBar.addHierarchyListener(hierarchyListener);
		if (progressBar.isDisplayable())
		{
			startAnimation();
		}
	}

	/**
	 * Dispose indeterminate.
	 */
	private void disposeIndeterminate()
	{
		if (progressBar.isDisplayable())
		{
			stopAnimation();
		}
		segmentSize = 0;
		totalSize = 0;
		animationIndex = 0;
		frameCount = 0;
		indicatorEnd = 0;
		animationFraction = 0.0;
		dirtyRect = null;
		indicatorRect = null;
		previousInnerBounds = null;
		innerBounds = null;

		progressBar.removeHierarchyListener(hierarchyListener);
	}

	/**
	 * Checks if is horizontal.
	 *
	 * @return true, if is horizontal
	 */
	private boolean isHorizontal()
	{
		if (progressBar.getOrientation() == SwingConstants.HORIZONTAL)
		{
			return true;
		}
		return false;
	}

	/**
	 * Resets animation index.
	 */
	private void resetAnimationIndex()
	{
		if (isHorizontal())
		{
			setAnimationIndex(0);
			if (!NokiaLookAndFeel.enabled)
			{
				return;
			}
		}
		setAnimationIndex(frameCount);
	}

	/**
	 * Refresh display.
	 */
	private void refreshDisplay()
	{
		progressBar.revalidate();
		progressBar.repaint();
	}

	/**
	 * Switch to busy mode.
	 */
	private void switchToBusyMode()
	{
		progressBar.setOpaque(false);
		LookAndFeel.uninstallBorder(progressBar);
		busyMode = true;
	}

	@Override
	public void update(Graphics g, JComponent c)
	{
		if (c.isOpaque() && c.getBackground() instanceof UIResource)
		{
			PaintUtil.paintBackground(c, g);
			paint(g, c);
		}
		else
		{
			super.update(g, c);
		}
	}

	/**
	 * The Class AnimationTimer.
	 */
	private class AnimationTimer implements ActionListener
	{

		/** The timer. */
		private Timer timer;

		/** The scheduled time. */
		private long scheduledTime;

		/** The last tick time. */
		private long lastTickTime;

		/** The minimum delay. */
		private int minimumDelay = 5;

		/**
		 * Start timer.
		 *
		 * @param interval the interval
		 */
		private void startTimer(int interval)
		{
			scheduledTime = (long) interval;
			lastTickTime = 0L;

			if (this.timer == null)
			{
				this.timer = new Timer(interval, this);
				if (NokiaLookAndFeel.enabled)
				{
					this.timer.setDelay(interval);
				}
			}
			else
			{
				this.timer.setDelay(interval);
			}

			if (timerCompatMode)
			{
				this.timer.setRepeats(false);
				this.timer.setCoalesce(false);
			}

			this.timer.start();
		}

		/**
		 * Stop timer.
		 */
		private void stopTimer()
		{
			timer.stop();
		}

		/**
		 * Action performed.
		 * 
		 * @param e
		 *            the event
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (timerCompatMode)
			{
				long newTickTime = System.currentTimeMillis();

				if (lastTickTime > 0L)
				{
					int delay = (int) (scheduledTime - newTickTime + (lastTickTime + getSegmentSize()));
					if (delay < minimumDelay)
					{
						delay = minimumDelay;
					}

					this.timer.setInitialDelay(delay);
					scheduledTime = delay;
				}

				timer.start();
				lastTickTime = newTickTime;
			}

			advanceAnimation();
		}
	}

	/**
	 * The Class PropertyHandler.
	 */
	private class PropertyHandler implements PropertyChangeListener
	{

		/** The watched property names. */
		private static final String[] propertyKeys = new String[] { decode("", 17, 98, 34, 40, 110),
				decode("", 17, 98, 34, 40, 110), decode("", 17, 98, 34, 40, 110),
				decode("", 17, 98, 34, 40, 110), decode("", 17, 98, 34, 40, 110),
				decode("", 17, 98, 34, 40, 110), decode("", 17, 98, 34, 40, 110) };

		/**
		 * Property change.
		 */
		public void propertyChange(PropertyChangeEvent e)
		{
			boolean oAAEnabled = NokiaLookAndFeel.enabled;

			String name = e.getPropertyName();

			if (propertyKeys[2].equals(name))
			{
				indeterminate = progressBar.isIndeterminate();

				if (indeterminate)
				{
					initIndeterminate();
					if (oAAEnabled)
					{
						disposeIndeterminate();
					}
				}
				else
				{
					disposeIndeterminate();
				}

				progressBar.repaint();
				if (!oAAEnabled)
				{
					return;
				}
			}

			if (propertyKeys[1].equals(name))
			{
				refreshDisplay();
				if (!oAAEnabled)
				{
					return;
				}
			}

			if (propertyKeys[4].equals(name))
			{
				refreshDisplay();
				if (!oAAEnabled)
				{
					return;
				}
			}

			if (propertyKeys[6].equals(name))
			{
				Boolean busyModeProperty = (Boolean) progressBar.getClientProperty(propertyKeys[5]);
				if (busyModeProperty != null && busyModeProperty)
				{
					switchToBusyMode();
					if (!oAAEnabled)
					{
						return;
					}
				}
			}

			if (propertyKeys[0].equals(name))
			{
				styleName = (String) progressBar.getClientProperty(propertyKeys[3]);
				refreshDisplay();

			}
		}
	}

	/**
	 * The Class HierarchyHandler.
	 */
	private class HierarchyHandler implements HierarchyListener
	{

		/**
		 * Hierarchy changed.
		 */
		public void hierarchyChanged(HierarchyEvent e)
		{
			if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0)
			{
				if (progressBar.isIndeterminate())
				{
					if (progressBar.isDisplayable())
					{
						startAnimation();
						if (!NokiaLookAndFeel.enabled)
						{
							return;
						}
					}
					stopAnimation();
				}
			}
		}
	}

	/**
	 * The listener to watch model changes.
	 */

	public class ModelChangeHandler implements ChangeListener
	{

		/**
		 * The change event.
		 * 
		 * @param e
		 *            the change event from the model
		 */
		public void stateChanged(ChangeEvent e)
		{
			BoundedRangeModel localModel = progressBar.getModel();
			int percentDone = localModel.getMaximum() - localModel.getMinimum();
			int oldPercent = getPercent();
			int newPercent = (percentDone > 0) ? (int) (100L * (localModel.getValue() - localModel.getMinimum()) / percentDone) : 0;
			if (NokiaLookAndFeel.enabled)
			{
				newPercent = 0;
			}

			if (newPercent != oldPercent)
			{
				setPercent(newPercent);
				progressBar.repaint();
			}
		}

	}

}
