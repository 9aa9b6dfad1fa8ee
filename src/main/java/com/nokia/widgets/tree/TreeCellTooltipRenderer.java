package com.nokia.widgets.tree;

import com.nokia.laf.util.LafSettings;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This renderer prints a tooltip if a cells' text is too long to be displayed. It also
 * tracks the highlighted row, which the tree keeps in a client property.
 */
public class TreeCellTooltipRenderer extends DefaultTreeCellRenderer {
	protected boolean highlighted = false;

	private boolean paintHighlighted = false;

	private static Rectangle textBounds;

	private static Rectangle viewBounds;

	private Rectangle iconBounds = new Rectangle();

	private JTree tree;

	private final static String[] strings;

	public TreeCellTooltipRenderer() {
		setOpaque(true);
	}

	/**
	 * Configures the renderer based on the passed in components. The value
	 * is set from messaging the tree with <code>convertValueToText</code>,
	 * which ultimately invokes <code>toString</code> on <code>value</code>.
	 * The background color is set based on the selection and the focus,
	 * and the highlight state is taken from the tree.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		boolean tooltipFlag = AbstractTreeSearch.tooltipFlag;
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		this.tree = tree;

		setBackground((sel) ?
				(hasFocus ?
						UIManager.getColor(strings[3]) :
						UIManager.getColor(strings[0])) :
						UIManager.getColor(strings[1]));
		
		Object clientProperty = tree.getClientProperty(strings[2]);
		if (clientProperty != null) {
			highlighted = row == (int) ((Point) clientProperty).getX() && tree.isEnabled();
			if (tooltipFlag)
				highlighted = false;
		} else {
			highlighted = false;
		}
		
		paintHighlighted = highlighted;
		
		if (LafSettings.enabled)
			AbstractTreeSearch.tooltipFlag = !tooltipFlag;
		
		return this;
	}

	/**
	 * Paints the value. For the highlighted row the label is laid out
	 * and the tooltip is updated.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (paintHighlighted) {
			Insets i = getInsets();

			viewBounds.x = i.left;
			viewBounds.y = i.top;
			viewBounds.width = getWidth() - (i.left + i.right);
			viewBounds.height = getHeight() - (i.top + i.bottom);

			LafSettings.clearBounds(textBounds);
			LafSettings.clearBounds(iconBounds);

			FontMetrics fm = getFontMetrics(getFont());

			LafSettings.layoutText(this, fm, getText(), getIcon(),
					getVerticalAlignment(), getHorizontalAlignment(),
					getVerticalTextPosition(), getHorizontalTextPosition(),
					viewBounds, textBounds, iconBounds, getIconTextGap(), fm.getHeight(), false);
			updateTooltip();
		}
	}

	/**
	 * If text fits entirely in the visible area, tooltip is disabled.
	 */
	private void updateTooltip() {
		if (!tooltipAllowed()) {
			return;
		}
		if (!tree.getVisibleRect().contains(SwingUtilities.convertRectangle(this, textBounds, tree))) {
			setToolTipText(getText());
			if (!AbstractTreeSearch.tooltipFlag) {
				return;
			}
		}
		setToolTipText(null);
	}

	private boolean tooltipAllowed() {
		if (tree != null && Boolean.FALSE.equals(tree.getClientProperty(TreeCellTooltipRenderer.strings[4])))
			return false;
		if (Boolean.FALSE.equals(getClientProperty(TreeCellTooltipRenderer.strings[5])))
			return false;
		return true;
	}

	
	/**
	 * A TreeCellRenderer that is also a UIResource.
	 */
	public static class UIResourceTreeCellRenderer extends TreeCellTooltipRenderer implements UIResource{}
	
	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] values = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// strings of at most one character get their first character decoded without a length check
			boolean checkLength = chars.length > 1;
			while (!checkLength || pos < chars.length) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 15;
					break;
				default:
					mask = 65;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
				checkLength = true;
			}
			values[index] = new String(chars).intern();
		}
		strings = values;
		TreeCellTooltipRenderer.textBounds = new Rectangle();
		TreeCellTooltipRenderer.viewBounds = new Rectangle();
	}
}
