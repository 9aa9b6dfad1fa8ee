package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import com.nokia.laf.combobox.SearchComboPopup;
import com.nokia.laf.scrollbar.ScrollBarButton;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.util.PropertyUtil;

/**
 * The look and feel definition of the scroll bars used in the application.
 */
public class ThemedScrollBarUI extends BasicScrollBarUI implements PropertyChangeListener {

	private static Color baseColor;

	private int buttonSize;

	private JButton decreaseButton;

	private JButton increaseButton;

	/**
	 * UI defaults keys and client property names used by this UI.
	 */
	private static final String[] UI_PROPERTIES;

	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		UI_PROPERTIES = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			UI_PROPERTIES[n] = decode(encoded[n]);
	}

	/**
	 * Decodes one of the encoded property names.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			final int mask;
			switch (index % 5) {
			case 0:
				mask = 76;
				break;
			case 1:
				mask = 76;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 15;
				break;
			default:
				mask = 92;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * @see javax.swing.plaf.ComponentUI#createUI
	 */
	public static javax.swing.plaf.ComponentUI createUI(final javax.swing.JComponent c) {
		return new ThemedScrollBarUI();
	}

	protected boolean thumbHovered = false;

	protected boolean wasThumbHovered = false;

	protected boolean thumbPressed = false;

	/**
	 * @see BasicScrollBarUI#installDefaults
	 */
	protected void installDefaults() {
		// Get the configured button size
		buttonSize = UIManager.getInt(UI_PROPERTIES[11]);
		if (buttonSize <= 0)
			buttonSize = 17;
		super.installDefaults();

		if (!Boolean.TRUE.equals(scrollbar.getClientProperty(
				UI_PROPERTIES[10]))) {
			// Set a custom unit increment value if necessary
			final int unitIncrement = UIManager
					.getInt(UI_PROPERTIES[13]);
			if (unitIncrement > 0) {
				scrollbar.removePropertyChangeListener(this);
				scrollbar.setUnitIncrement(unitIncrement);
				scrollbar.addPropertyChangeListener(this);
			}
		}

		scrollbar.putClientProperty(
				UI_PROPERTIES[12], Boolean.TRUE);
		scrollbar.setOpaque(false);
	}

	/**
	 * @see BasicScrollBarUI#uninstallDefaults
	 */
	protected void uninstallDefaults() {
		super.uninstallDefaults();
		if (scrollbar != null)
			scrollbar.removePropertyChangeListener(this);
	}

	///////////////////////////////////////////////////////
	/// Overridden methods for painting
	///////////////////////////////////////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#update(java.awt.Graphics,
	 *      javax.swing.JComponent)
	 */
	public void update(final Graphics g, final JComponent c) {
		// Paint the background
		if (scrollbar.isOpaque()
				&& !PropertyUtil.isPropertySet(c,
						UI_PROPERTIES[19]))
			PaintUtil.paintBackground(c, g);

		// Paint the background rectangle
		final Color old = g.getColor();
		g.setColor(c.getBackground());

		if (isVertical()) {
			PaintUtil
					.paintBackground(c, g, UI_PROPERTIES[18],
							1, buttonSize - 1, c.getWidth() - 1,
							c.getHeight() - 2 * buttonSize + 1);
			if (!NokiaLookAndFeel.enabled) {
				g.setColor(old);
				paint(g, c);
				return;
			}

		}
		PaintUtil
				.paintHorizontalBackground(c, g, UI_PROPERTIES[17],
						buttonSize - 1, 1, c.getWidth() - 2
								* buttonSize + 1, c.getHeight() - 2);
		g.setColor(old);
		paint(g, c);
	}

	/**
	 * @see BasicScrollBarUI#configureScrollBarColors
	 */
	protected void configureScrollBarColors() {
		super.configureScrollBarColors();
		if (baseColor == null)
			baseColor = UIManager
					.getColor(UI_PROPERTIES[2]);
	}

	/**
	 * Create the decrease button.
	 * 
	 * @see BasicScrollBarUI#createDecreaseButton
	 */
	protected JButton createDecreaseButton(final int orientation) {
		decreaseButton = new ScrollBarButton(orientation, buttonSize);
		return decreaseButton;
	}

	/**
	 * Create the increase button.
	 * 
	 * @see BasicScrollBarUI#createIncreaseButton
	 */
	protected JButton createIncreaseButton(final int orientation) {
		increaseButton = new ScrollBarButton(orientation, buttonSize);
		return increaseButton;
	}

	/**
	 * Propagate the paint command as necessary.
	 * 
	 * @see javax.swing.plaf.ComponentUI#paint
	 */
	public void paint(final Graphics g, final JComponent c) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		super.paint(g, c);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Paints the track.
	 * 
	 * @see BasicScrollBarUI#paintTrack
	 */
	protected void paintTrack(final Graphics g, final JComponent c,
			final Rectangle r) {
		// Draw sides.
		g.translate(r.x, r.y);
		final Color baseLeft = getBaseTrackColor(c);
		final Color base = getTrackColor(c);
		if (isVertical()) {
			paintVerticalTrack(g, c, r, baseLeft, base);
			if (NokiaLookAndFeel.enabled)
				paintHorizontalTrack(g, c, r, baseLeft, base);
		} else
			paintHorizontalTrack(g, c, r, baseLeft, base);
		g.translate(-r.x, -r.y);
	}

	private Color getBaseTrackColor(final JComponent c) {
		return c.isEnabled() ? baseColor : baseColor;
	}

	private Color getTrackColor(final JComponent c) {
		if (c.getParent() instanceof JScrollPane
				&& ((JScrollPane) c.getParent()).getViewport().getView() instanceof JTable)
			return LafSettings.getTableTrackColor((JScrollPane) c.getParent());
		else if (PropertyUtil
				.isPropertySet(c, UI_PROPERTIES[16])
				&& c.getParent() != null
				&& c.getParent().getParent() instanceof SearchComboPopup
				&& LafSettings
						.isFocused(((SearchComboPopup) c.getParent()
								.getParent()).getComboBox()))
			return NokiaLookAndFeel.getCurrentTheme()
					.getFocusColor();
		else
			return getBaseTrackColor(c);
	}

	private void paintHorizontalTrack(final Graphics g,
			final JComponent c, final Rectangle r, final Color baseLeft,
			final Color base) {
		g.setColor(baseLeft);
		final int breadth = getTrackBreadth(r);
		g.drawLine(0, 0, r.width, 0);
		g.setColor(base);
		g.drawLine(0, r.height - 1, r.width, r.height - 1);
		g.setColor(UIManager
				.getColor(UI_PROPERTIES[8]));
		final RoundRectangle2D.Double back = new RoundRectangle2D.Double(0,
				cornerRadius, r.width, breadth, arc, arc);
		PaintUtil.fillHorizontalShape(c, g,
				UI_PROPERTIES[9], back);
	}

	private void paintVerticalTrack(final Graphics g,
			final JComponent c, final Rectangle r, final Color baseLeft,
			final Color base) {
		g.setColor(baseLeft);
		final int breadth = getTrackBreadth(r);
		g.drawLine(0, 0, 0, r.height);
		g.setColor(base);
		g.drawLine(r.width - 1, 0, r.width - 1, r.height);
		g.setColor(UIManager
				.getColor(UI_PROPERTIES[0]));
		final RoundRectangle2D.Double back = new RoundRectangle2D.Double(
				cornerRadius, 0, breadth, r.height, arc, arc);
		PaintUtil.paintStyle(c, g,
				UI_PROPERTIES[1], back);
	}

	private int getTrackBreadth(final Rectangle r) {
		return isVertical() ? r.width - 2 * cornerRadius : r.height - 2
				* cornerRadius;
	}

	protected static final int cornerRadius = 5;

	protected static final int arc = CustomMetalTheme.getArcSize();

	/**
	 * Paints the thumb including the gripper.
	 * 
	 * @see BasicScrollBarUI#paintThumb
	 */
	protected void paintThumb(final Graphics g, final JComponent c,
			final Rectangle r) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.translate(r.x, r.y);
		Color[] colors = thumbHovered ? (Color[]) UIManager
				.get(UI_PROPERTIES[4])
				: (Color[]) UIManager
						.get(UI_PROPERTIES[5]);
		if (thumbPressed)
			colors = (Color[]) UIManager
					.get(UI_PROPERTIES[3]);
		final int breadth = getTrackBreadth(r);
		if (isVertical()) {
			final RoundRectangle2D.Double filled = new RoundRectangle2D.Double(
					cornerRadius, 0, breadth, r.height, arc, arc);
			PaintUtil.paintGradient(c, g, colors, filled);
			if (thumbHovered) {
				g.translate(-r.x, -r.y);
				return;
			}

			// Draw the thumb separator
			g.setColor(UIManager
					.getColor(UI_PROPERTIES[6]));
			g.drawLine(cornerRadius, 3, cornerRadius, r.height - 4);
			if (!NokiaLookAndFeel.enabled) {
				g.translate(-r.x, -r.y);
				return;
			}

		}
		final RoundRectangle2D.Double filled = new RoundRectangle2D.Double(0,
				cornerRadius, r.width, breadth, arc, arc);
		PaintUtil
				.fillHorizontalGradient(c, g, colors, filled);

		if (!thumbHovered) {
			// Draw the thumb separator
			g.setColor(UIManager
					.getColor(UI_PROPERTIES[7]));
			g.drawLine(3, cornerRadius, r.width - 4, cornerRadius);
		}

		g.translate(-r.x, -r.y);

	}

	private boolean isVertical() {
		if (scrollbar.getOrientation() == BasicScrollBarUI.VERTICAL)
			return true;
		else
			return false;
	}

	/**
	 * Create the track mouse listener.
	 * 
	 * @see BasicScrollBarUI#createTrackListener
	 */
	protected TrackListener createTrackListener() {
		return new TrackMouseListener();
	}

	/**
	 * Tracks whether the thumb is hovered or pressed and repaints it when
	 * that state changes.
	 */
	protected class TrackMouseListener extends TrackListener {

		/**
		 * Creates a new track mouse listener
		 */
		protected TrackMouseListener() {
			super();
		}

		/**
		 * Invoked when the mouse is pressed over a component. Direction and
		 * scroll type are determined.
		 * 
		 * @param e
		 *            the mouse event
		 */
		public void mousePressed(final MouseEvent e) {
			super.mousePressed(e);
			if (!scrollbar.isEnabled())
				return;
			thumbPressed = thumbRect.contains(currentMouseX, currentMouseY);
			scrollbar.repaint(thumbRect);
		}

		public void mouseReleased(final MouseEvent e) {
			super.mouseReleased(e);
			thumbPressed = false;
			scrollbar.repaint(thumbRect);
		}

		public void mouseEntered(final MouseEvent e) {
			thumbHovered = wasThumbHovered = false;
			if (getThumbBounds().contains(e.getX(), e.getY()))
				thumbHovered = true;
		}

		public void mouseExited(final MouseEvent e) {
			thumbHovered = false;
			if (thumbHovered != wasThumbHovered) {
				scrollbar.repaint(thumbRect);
				wasThumbHovered = thumbHovered;
			}
		}

		public void mouseDragged(final MouseEvent e) {
			if (getThumbBounds().contains(e.getX(), e.getY()))
				thumbHovered = true;
			super.mouseDragged(e);
			if (scrollbar.getOrientation() == BasicScrollBarUI.HORIZONTAL)
				scrollbar.repaint();
		}

		public void mouseMoved(final MouseEvent e) {
			if (getThumbBounds().contains(e.getX(), e.getY())) {
				thumbHovered = true;

				if (thumbHovered == wasThumbHovered) {
					return;
				}
				scrollbar.repaint(thumbRect);
				wasThumbHovered = thumbHovered;
				if (!NokiaLookAndFeel.enabled)
					return;
			}
			thumbHovered = false;
			if (thumbHovered != wasThumbHovered) {
				scrollbar.repaint(thumbRect);
				wasThumbHovered = thumbHovered;
			}
		}
	}

	/**
	 * Marks the scroll bar with a client property when the watched property
	 * changes.
	 */
	public void propertyChange(final PropertyChangeEvent e) {
		if (UI_PROPERTIES[14].equals(e
				.getPropertyName()))
			if (scrollbar != null)
				scrollbar
						.putClientProperty(
								UI_PROPERTIES[15],
								Boolean.TRUE);
	}

	/**
	 * @see BasicScrollBarUI#scrollByUnit
	 */
	protected void scrollByUnit(final int direction) {
		super.scrollByUnit(direction);
		scrollbar.repaint();
	}

	protected void layoutVScrollbar(final JScrollBar sb) {
		//
		// Lays out the buttons, the track and the thumb. The thumb gets
		// empty bounds when it would fill the whole track.
		//
		final Dimension sbSize = sb.getSize();
		final Insets sbInsets = sb.getInsets();

		/*
		 * Width and left edge of the buttons and thumb.
		 */
		final int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
		final int itemX = sbInsets.left;

		/*
		 * Nominal locations of the buttons, assuming their preferred sizes will
		 * fit.
		 */
		int decrButtonH = decrButton.getPreferredSize().height;
		final int decrButtonY = sbInsets.top;

		int incrButtonH = incrButton.getPreferredSize().height;
		int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);

		/*
		 * The thumb must fit within the height left over after we subtract the
		 * preferredSize of the buttons and the insets.
		 */
		final float trackH = sbSize.height
				- (sbInsets.top + sbInsets.bottom + (decrButtonH + incrButtonH));

		final float min = sb.getMinimum();
		final float extent = sb.getVisibleAmount();
		final float range = sb.getMaximum() - min;
		final float value = sb.getValue();

		int thumbH = (range <= 0) ? getMaximumThumbSize().height
				: (int) (trackH * (extent / range));
		thumbH = Math.max(thumbH, getMinimumThumbSize().height);
		thumbH = Math.min(thumbH, getMaximumThumbSize().height);

		int thumbY = incrButtonY - thumbH;
		if (sb.getValue() < (sb.getMaximum() - sb.getVisibleAmount())) {
			final float thumbRange = trackH - thumbH;
			thumbY = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));
			thumbY += decrButtonY + decrButtonH;
		}

		/*
		 * If the buttons don't fit, allocate half of the available space to
		 * each and move the lower one (incrButton) down.
		 */
		final float sbAvailableHeight = sbSize.height - (sbInsets.top + sbInsets.bottom);
		if (sbAvailableHeight < (decrButtonH + incrButtonH)) {
			decrButtonH = incrButtonH = (int) sbAvailableHeight / 2;
			incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
		}

		decrButton.setBounds(itemX, decrButtonY, itemW, decrButtonH);

		incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);

		/*
		 * Update the trackRect field.
		 */
		final int itrackY = decrButtonY + decrButtonH;
		final int itrackH = incrButtonY - itrackY;
		trackRect.setBounds(itemX, itrackY, itemW, itrackH);

		if (thumbH >= (int) trackH) {
			setThumbBounds(0, 0, 0, 0);
			if (!NokiaLookAndFeel.enabled)
				return;
		}
		if (thumbY + thumbH > incrButtonY - 1)
			thumbY = incrButtonY - 1 - thumbH;
		if (thumbY < decrButtonY + decrButtonH + 1)
			thumbY = decrButtonY + decrButtonH + 1;
		setThumbBounds(itemX, thumbY, itemW, thumbH);
	}

	protected void layoutHScrollbar(final JScrollBar sb) {
		//
		// Lays out the buttons, the track and the thumb. The thumb gets
		// empty bounds when it would fill the whole track.
		//
		final boolean enabled = NokiaLookAndFeel.enabled;
		super.layoutHScrollbar(sb);

		final Dimension sbSize = sb.getSize();
		final Insets sbInsets = sb.getInsets();

		/*
		 * Height and top edge of the buttons and thumb.
		 */
		final int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
		final int itemY = sbInsets.top;

		final boolean ltr = sb.getComponentOrientation().isLeftToRight();

		final JButton ltrButton = ltr ? decrButton : incrButton;
		final JButton rtlButton = ltr ? incrButton : decrButton;

		int ltrButtonW = ltrButton.getPreferredSize().width;
		int rtlButtonW = rtlButton.getPreferredSize().width;

		/*
		 * Nominal locations of the buttons, assuming their preferred sizes will
		 * fit.
		 */
		final int ltrButtonX = sbInsets.left;
		int rtlButtonX = sbSize.width - (sbInsets.right + rtlButtonW);

		/*
		 * The thumb must fit within the width left over after we subtract the
		 * preferredSize of the buttons and the insets.
		 */
		final float trackW = sbSize.width
				- (sbInsets.left + sbInsets.right + (ltrButtonW + rtlButtonW));

		final float min = sb.getMinimum();
		final float max = sb.getMaximum();
		final float extent = sb.getVisibleAmount();
		final float range = max - min;
		final float value = sb.getValue();

		int thumbW = (range <= 0) ? getMaximumThumbSize().width
				: (int) (trackW * (extent / range));
		thumbW = Math.max(thumbW, getMinimumThumbSize().width);
		thumbW = Math.min(thumbW, getMaximumThumbSize().width);

		int thumbX = ltr ? rtlButtonX - thumbW : ltrButtonX + ltrButtonW;
		if (sb.getValue() < max - sb.getVisibleAmount()) {
			final float thumbRange = trackW - thumbW;
			if (ltr) {
				if (enabled)
					thumbX = (int) (0.5f + (thumbRange * ((max - extent - value) / (range - extent))));
				else
					thumbX = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));
			} else
				thumbX = (int) (0.5f + (thumbRange * ((max - extent - value) / (range - extent))));
			thumbX += ltrButtonX + ltrButtonW;
		}

		/*
		 * If the buttons don't fit, allocate half of the available space to
		 * each and move the right one over.
		 */
		final int sbAvailableWidth = sbSize.width - (sbInsets.left + sbInsets.right);
		if (sbAvailableWidth < (ltrButtonW + rtlButtonW)) {
			ltrButtonW = rtlButtonW = sbAvailableWidth / 2;
			rtlButtonX = sbSize.width - (sbInsets.right + rtlButtonW);
		}

		ltrButton.setBounds(ltrButtonX, itemY, ltrButtonW, itemH);
		rtlButton.setBounds(rtlButtonX, itemY, rtlButtonW, itemH);

		/*
		 * Update the trackRect field.
		 */
		final int itrackX = ltrButtonX + ltrButtonW;
		final int itrackW = rtlButtonX - itrackX;
		trackRect.setBounds(itrackX, itemY, itrackW, itemH);

		if (thumbW >= (int) trackW) {
			setThumbBounds(0, 0, 0, 0);
			if (!enabled)
				return;
		}
		if (thumbX + thumbW > rtlButtonX - 1)
			thumbX = rtlButtonX - 1 - thumbW;
		if (thumbX < ltrButtonX + ltrButtonW + 1)
			thumbX = ltrButtonX + ltrButtonW + 1;
		setThumbBounds(thumbX, itemY, thumbW, itemH);
	}

}
