/*
 * Puts a scroll pane holding a JTable next to a toggle button that sits alongside the table
 * header. The info row array and the toggle's state are stored as client properties on the table.
 * The constructor takes the JTable from the scroll pane's viewport, so that view must be a JTable
 * or the cast fails. Toggling the button calls itemStateChanged, which writes a Boolean client
 * property. InfoRowLayout lines the toggle up with the header and gives the scroll pane the rest
 * of the width, on the left or the right depending on the component orientation.
 */
package com.nokia.widgets.table;

import com.nokia.laf.CustomMetalTheme;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.buttons.SegmentedToggleButton;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.CombinedIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.IconUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;

public class TableInfoPanel extends BasePanel implements ItemListener {
	private JTable table;
	private JScrollPane scrollPane;
	private JToggleButton infoToggle;
	/**
	 * A value of -1 means unset. Any value of 1 or less is read again on each layout, so a header
	 * with no height yet is measured on a later pass.
	 */
	private int headerHeight = -1;
	private static final String[] strings;

	static {
		final String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Decoded with the key 121, 66, 117, 109, 121. Index 0 marks the table, index 1 names
			// the toggle, index 3 holds the toggle state, setInfoRow writes under index 2 and
			// getInfoRow reads index 4.
			strings[i] = decode(encoded[i], 121, 66, 117, 109, 121);
		}
	}

	// Strings are stored XOR-encoded with a repeating five-value key
	private static String decode(final String encoded, final int k0, final int k1,
			final int k2, final int k3, final int k4) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = k0;
					break;
				case 1:
					key = k1;
					break;
				case 2:
					key = k2;
					break;
				case 3:
					key = k3;
					break;
				default:
					key = k4;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public TableInfoPanel(final JScrollPane scrollPane, final Object[] initialInfo) {
		setLayout(new InfoRowLayout());

		// The table must be assigned before setInfoRow runs, because setInfoRow writes onto the
		// table.
		this.table = (JTable)scrollPane.getViewport().getView();
		this.table.putClientProperty(strings[0], Boolean.TRUE);
		setInfoRow(initialInfo);

		// add returns the component it was given, so the fields hold the same scroll pane and
		// toggle that the layout positions.
		this.scrollPane = (JScrollPane)add(scrollPane);
		infoToggle = (JToggleButton)add(new InfoToggleButton());
		infoToggle.setName(strings[1]);
	}

	public Object[] getInfoRow() {
		// Returns the array stored under the index 4 key, or null if nothing was put there.
		return (Object[])table.getClientProperty(strings[4]);
	}

	public void setInfoRow(Object[] data) {
		table.putClientProperty(strings[2], data);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// ItemEvent.SELECTED is 1, so this stores true while the toggle is selected and false
		// otherwise.
		table.putClientProperty(strings[3], e.getStateChange() == 1);
	}

	private class InfoToggleButton extends SegmentedToggleButton {
		/**
		 * Decoded with its own key and passed to setSegmentPosition in the constructor.
		 */
		private static final String strings = decode("", 49, 117, 8, 63, 66);

		public InfoToggleButton() {
			final int n = ExtendedTable.toggleFlag;
			BufferedImage buffImg = IconUtil.toImage(this,
					IconFactory.getInfoIcon());

			// The info icon is turned into an image and scaled to 14 by 14 pixels. The same icon
			// is then shared by both combined icons.
			final ImageIcon buttonIcon = new ImageIcon(IconUtil.scale(buffImg, 14, 14));

			// The selected and unselected icons pair the info icon with an arrow whose last
			// ArrowIcon argument differs (5 here, 3 below). Both use a 4-pixel horizontal gap, a
			// 3-pixel vertical gap and the same insets.
			CombinedIcon buttonIconSelected = new CombinedIcon(buttonIcon, new ArrowIcon(
					6, 3, NokiaLookAndFeel.getControlInfo(), 5));
			buttonIconSelected.setHorizontalGap(4);
			buttonIconSelected.setVerticalGap(3);
			final Insets insets = new Insets(1, 2, 1, 4);
			buttonIconSelected.setInsets(insets);

			CombinedIcon buttonIconRollover = new CombinedIcon(buttonIcon, new ArrowIcon(
					6, 3, NokiaLookAndFeel.getControlInfo(), 3));
			buttonIconRollover.setInsets(insets);

			buttonIconRollover.setHorizontalGap(4);
			buttonIconRollover.setVerticalGap(3);

			// content icon
			setIcon(buttonIconRollover);
			setRolloverIcon(buttonIconRollover);

			// selected icon
			setSelectedIcon(buttonIconSelected);
			setRolloverSelectedIcon(buttonIconSelected);

			// Registering the enclosing panel means each toggle updates the table's state client
			// property.
			addItemListener(TableInfoPanel.this);
			setSegmentPosition(strings);
			setFocusable(false);

			// When ExtendedTable.toggleFlag is nonzero, every construction inverts the global
			// LafSettings.flag.
			if (n != 0) {
				LafSettings.flag = !LafSettings.flag;
			}
		}

		@Override
		protected void paintBorder(Graphics g) {
			super.paintBorder(g);
			// While the button is not rolled over, a separator is drawn at x = getX() + getWidth()
			// - 1, stopping 5 pixels short of the bottom.
			if (!getModel().isRollover()) {
				g.setColor(CustomMetalTheme.getSeparatorColor());
				g.drawLine(getX() + getWidth() - 1, getY(), getX()
						+ getWidth() - 1, getY() + getHeight() - 5);
			}
		}
	}

	private class InfoRowLayout implements LayoutManager {
		@Override
		public void layoutContainer(Container parent) {
			final Insets insets = parent.getInsets();
			final Dimension size = parent.getSize();

			if (headerHeight <= 1) {
				headerHeight = table.getTableHeader().getHeight();
			}

			if (getComponentOrientation().isLeftToRight()) {
				// Left to right: the toggle goes at the left inset, one pixel below the header's
				// top, and 4 pixels taller than the header (a 24-pixel header gives a 28-pixel
				// toggle). The scroll pane starts at the toggle's right edge.
				int topToggle = table.getTableHeader().getY() + 1;
				infoToggle.setLocation(insets.left, topToggle);
				infoToggle.setSize(infoToggle.getPreferredSize().width,
						headerHeight + 4);

				scrollPane.setLocation(infoToggle.getX()
						+ infoToggle.getWidth(), insets.top);
				scrollPane.setSize(size.width - infoToggle.getWidth(),
						size.height);
				// With toggleFlag zero, the left-to-right placement is final. Otherwise the
				// right-to-left placement below overwrites it.
				if (ExtendedTable.toggleFlag == 0) {
					return;
				}
			}
			// Right to left: for a width of 400, a toggle width of 30 and no right inset, the
			// toggle goes to x = 370 and the scroll pane gets a width of 370. Here the toggle is
			// exactly the header's height.
			final int top = table.getTableHeader().getY();
			infoToggle.setLocation(
					size.width - insets.right
					- infoToggle.getPreferredSize().width,
					top);
			infoToggle.setSize(infoToggle.getPreferredSize().width,
					headerHeight);

			scrollPane.setLocation(insets.left, insets.top);
			scrollPane.setSize(size.width - infoToggle.getWidth(), size.height);
		}

		@Override
		public void removeLayoutComponent(Component comn) {
		}

		@Override
		public void addLayoutComponent(final String name, final Component comn) {
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			// The minimum size is the same as the preferred size, so the panel never asks to
			// shrink below its preferred size.
			return preferredLayoutSize(parent);
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			// The two widths are added together and the height comes from the scroll pane alone.
			// The container insets are not included.
			return new Dimension(scrollPane.getPreferredSize().width
					+ infoToggle.getPreferredSize().width,
					scrollPane.getPreferredSize().height);
		}
	}
}
