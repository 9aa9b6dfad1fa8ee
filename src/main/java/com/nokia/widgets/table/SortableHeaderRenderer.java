package com.nokia.widgets.table;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.ThemedButtonUI;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.PropertyUtil;
import com.nokia.widgets.util.ScaleUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Header renderer for tables.
 * The header is painted as a toggle button control.
 * Group header cells can use a font supplied through a client property
 * of the table instance.
 */
public class SortableHeaderRenderer extends JToggleButton implements TableCellRenderer {
	/**
	 * The header this renderer was last used for.
	 */
	protected JTableHeader tableHeader;
	// Icons
	/**
	 * Icon representing sorting in ascending order.
	 */
	protected final static Icon ascendingIcon;
	/**
	 * Icon representing sorting in descending order.
	 */
	protected final static Icon descendingIcon;
	/**
	 * Group-Header flag
	 */
	private boolean groupHeader = false;
	/**
	 * Badge count
	 */
	private int badgeCount = -1;
	/**
	 * Whether the indicator icon is painted at the trailing edge of the cell.
	 */
	private boolean sortIndicator=false;
	
	/**
	 * Keeps track of if the horizontal alignment of the cell has already
	 * been specified.
	 */
	protected boolean alignmentSet = false;
	/**
	 * Default margin.
	 */
	protected static final Insets defaultMargin;
	/**
	 * Margin for compact header.
	 */
	protected static final Insets compactMargin;

	private static final String[] lookupStrings;
	
	static {
		// Decode the lookup keys
		String[] encoded = new String[]{"", "", "", "", "", "", "", "", ""};
		lookupStrings = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++) {
			char[] chars = encoded[k].toCharArray();
			for (int n = 0; n < chars.length; n++) {
				int mask;
				switch (n % 5) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 62;
					break;
				default:
					mask = 45;
					break;
				}
				chars[n] = (char) (chars[n] ^ mask);
			}
			lookupStrings[k] = new String(chars).intern();
		}
		defaultMargin = new Insets(4, 8, 3, 8);
		compactMargin = new Insets(3, 4, 2, 4);
		ascendingIcon = new ArrowIcon(4, 4,
				NokiaLookAndFeel.getControlTextColor(),
				SwingConstants.NORTH);
		descendingIcon = new ArrowIcon(4, 4,
				NokiaLookAndFeel.getControlTextColor(),
				SwingConstants.SOUTH);
	}

	/**
	 * Default constructor.
	 */
	public SortableHeaderRenderer() {
		setUI(new HeaderButtonUI());
		putClientProperty(lookupStrings[8], Boolean.TRUE);
		setOpaque(false);
		setIconTextGap(5);
	}

	/**
	 * Sets a custom horizontal alignment of the text within the cell.
	 * @param alignment
	 * 			See SwingConstants
	 */
	public SortableHeaderRenderer(int alignment) {
		this();
		setHorizontalAlignment(alignment);
	}

	/**
	 * Indicates that this header renderer instance is operating as a 
	 * group header.
	 */
	public void setGroupHeaderRenderer() {
		groupHeader = true;
	}

	/**
	 * Updates the UI.
	 */
	public void updateUI() {
		setUI(new HeaderButtonUI());
	}

	/**
	 * Sets the horizontal alignment of the icon and text within the cell.
	 * 
	 * @param alignment the alignment
	 */
	public void setHorizontalAlignment(int alignment) {
		super.setHorizontalAlignment(alignment);
		alignmentSet = true;
	}

	/**
	 * Returns the table cell renderer for the specified table and value.
	 * 
	 * @param table Table
	 * @param value Object representing value. If the value is an icon, it is 
	 * painted using setIcon(), otherwise setText is used.
	 * @param isSelected <code>true</code> if selected, <code>false</code> 
	 * otherwise
	 * @param hasFocus <code>true</code> if has focus, <code>false</code> 
	 * otherwise
	 * @param row Row index
	 * @param column Column index
	 * @return Component to be used for table rendering
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Class columnClass;
		Color headerForeground;

		setText(null);
		setIcon(null);
		setRolloverIcon(null);
		if (value instanceof Icon) {
			setIcon((Icon)value);
			if(!alignmentSet) {
				setHorizontalAlignment(SwingConstants.CENTER);
				alignmentSet = false;
			}
		} 
		else if (value != null) {
			setText(value.toString());
		}

		setMargin(ComponentStates.isCompact(table) ? compactMargin : defaultMargin);
		setBorder(UIManager.getBorder(lookupStrings[2]));
		if(table == null || table.getTableHeader() == null) {
			return this;
		}
		sortIndicator = Boolean.TRUE.equals(table.getTableHeader().getClientProperty(lookupStrings[6]));
		badgeCount=0;
		if(PropertyUtil.getBoolean(table,lookupStrings[7],false) && table.getRowCount()>0) {
			badgeCount=countEditableCells(table,column);
		}
		JTableHeader header = table.getTableHeader();
		Object horizontalBorderProperty = table.getClientProperty(lookupStrings[0]);
		boolean headerRollover = isHeaderRollover(column, header);
		if(horizontalBorderProperty == null || Boolean.TRUE.equals(horizontalBorderProperty)) {
			putClientProperty(lookupStrings[4], headerRollover);
		}
		setHorizontalTextPosition(SwingConstants.LEADING);
		setRolloverEnabled(true);
		tableHeader = header;
		headerForeground = tableHeader.getForeground();
		getModel().setRollover(headerRollover);
		setForeground(table.isEnabled() ? headerForeground : UIManager.getColor(lookupStrings[3]));
		setBackground(tableHeader.getBackground());	
		if(groupHeader) {
			Object groupHeaderFont = table.getClientProperty(lookupStrings[5]);
			if(groupHeaderFont != null && groupHeaderFont instanceof Font) {
				setFont((Font)groupHeaderFont);
				setBorder(BorderFactory.createEmptyBorder());
				setForeground( UIManager.getColor( lookupStrings[1] ) ); 	
				setBackground( Color.WHITE );
			}
			else {
				setFont(tableHeader.getFont().deriveFont(Font.BOLD));	
			}
		}
		else
			setFont(tableHeader.getFont());

		if (!alignmentSet && table != null) {
			if (column >= 0 && column < table.getColumnCount()) {
				columnClass = table.getColumnClass(column);
				if (columnClass != null) {
					if (Number.class.isAssignableFrom(columnClass)) {
						setHorizontalAlignment(SwingConstants.RIGHT);
					}
					// default to center alignment for booleans
					else if (Boolean.class.isAssignableFrom(columnClass)) {
						setHorizontalAlignment(SwingConstants.CENTER);
					}
					else {
						setHorizontalAlignment(SwingConstants.LEADING);
					}
					// reset the alignment flag to false (not set)
					alignmentSet = false;
				}
			}
		}
		if(groupHeader)
			setHorizontalAlignment(SwingConstants.LEADING);
		
		setEnabled(tableHeader.isEnabled() && table.isEnabled() && !groupHeader);
		TableColumnModel cm = tableHeader.getColumnModel();
		if (column < cm.getColumnCount() && column >= 0) {
			int modelColumn = cm.getColumn(column).getModelIndex();

			if (LafSettings.isDefaultIcon(getIcon()) && !groupHeader) {
				BadgeIcon icon = new BadgeIcon();
				setIcon(icon);
				setRolloverIcon(icon);
				setDisabledIcon(icon);
			}
			if (table.getModel() != null && table.getModel() instanceof ExtendedTableModel && !groupHeader) {
				ExtendedTableModel headerModel = (ExtendedTableModel) table.getModel();
				setEnabled(headerModel.isColumnSelectable(modelColumn));
				updateHeaderIcon(headerModel, modelColumn);
				setMnemonic(headerModel.getMnemonic(modelColumn));
				// check for mnemonic index
				int mnemonicIndex = headerModel.getMnemonicIndex(modelColumn);
				if (mnemonicIndex > 0) {
					setDisplayedMnemonicIndex(mnemonicIndex);
				}
			} else {
				setBackground(tableHeader.getBackground());
			}

			// set the icon text gap if an icon is available
			setIconTextGap(getIcon() != null && getIcon().getIconWidth() > 0 ? 5 : 0);
		}

		return this;
	}
	
	private int countEditableCells(JTable table, int column) {
		if(!table.isEnabled())
			return 0;
		TableModel dataModel=table.getModel();
		if(!(dataModel instanceof ColumnStateModel))
			return 0;
		ColumnStateModel tableModel=(ColumnStateModel) dataModel;
		int numberOfCells=0;
		int modelColumn=table.convertColumnIndexToModel(column);
		for(int row=0; row<table.getRowCount(); row++) {
			if(tableModel.isCellEditable(row, modelColumn) && (!tableModel.isSpanned(row,modelColumn) ||
					(tableModel.isMerged(row,modelColumn) && tableModel.isSelectable(row,modelColumn))))
				numberOfCells++;
		}
		return numberOfCells;
	}

	/**
	 * Returns whether the given column of the header is rolled over.
	 */
	protected boolean isHeaderRollover(int column, JTableHeader header) {
		return ComponentStates.isColumnRollover(header, column);
	}

	/**
	 * Updates the sort icon in the header.
	 * 
	 * @param model the table model.
	 * @param index the column index
	 */
	private void updateHeaderIcon(ExtendedTableModel model, int index) {
		Icon origIcon = getIcon();
		if (origIcon != null && !(origIcon instanceof UIResource)) {
			// Don't replace custom icons
			return;
		}
		boolean ascending = model.getSortOrder(index) == 1;
		BadgeIcon icon = new BadgeIcon();
		if (model.getSortColumn() == index) {
			icon.setBaseIcon(ascending ? ascendingIcon : descendingIcon);
		}
		else if (model.getSecondarySortColumn() == index) {
			icon.setBaseIcon(ascending ? ascendingIcon : descendingIcon);
		}
		else if (model.getTertiarySortColumn() == index) {
			icon.setBaseIcon(ascending ? ascendingIcon : descendingIcon);
		}
		else {
			icon.setBaseIcon(null);
		}
		setIcon(icon);
		setRolloverIcon(icon);
	}

	/**
	 * Header-specific button UI
	 */
	class HeaderButtonUI extends ThemedButtonUI {
		private static final String[] uiLookupStrings;

		static {
			// Decode the lookup keys
			String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
			uiLookupStrings = new String[encoded.length];
			for (int k = 0; k < encoded.length; k++) {
				char[] chars = encoded[k].toCharArray();
				for (int n = 0; n < chars.length; n++) {
					int mask;
					switch (n % 5) {
					case 0:
						mask = 70;
						break;
					case 1:
						mask = 52;
						break;
					case 2:
						mask = 16;
						break;
					case 3:
						mask = 117;
						break;
					default:
						mask = 53;
						break;
					}
					chars[n] = (char) (chars[n] ^ mask);
				}
				uiLookupStrings[k] = new String(chars).intern();
			}
		}

		/**
		 * We have no keyboard actions for headers
		 */
		protected void installKeyboardActions(AbstractButton b) {
			// do nothing
		}

		/**
		 * Returns the color to be used for disabled text, which varies according
		 * to whether the header is disabled or not.
		 * 
		 * @return the color to use for disabled text
		 */
		protected Color getDisabledTextColor() {
			// The header should be active if the associated table is enabled,
			// irregardless of whether the header is or not. Therefore we override
			// and base the color on the header's "enabled" status 
			if (tableHeader != null && tableHeader.getTable() != null && tableHeader.getTable().isEnabled()) {
				return tableHeader.getForeground();
			}
			return super.getDisabledTextColor();
		}

		public void update(Graphics g, JComponent c) {
			sortIndicator = PropertyUtil.getBoolean(c, uiLookupStrings[4], false);
			if (!((AbstractButton) c).isContentAreaFilled()) {
				paint(g, c);
				return;
			}
			JTableHeader tableHeader = SortableHeaderRenderer.this.tableHeader;
			if (tableHeader == null) {
				Container parent = SortableHeaderRenderer.this.getParent().getParent();
				if (parent instanceof JTableHeader) {
					tableHeader = (JTableHeader) parent;
				}
			}
			boolean disabled = ((tableHeader != null && !tableHeader.isEnabled()) 
					|| (tableHeader != null && tableHeader.getTable() != null && !tableHeader.getTable().isEnabled()));
			if (c.isOpaque()) {
				PaintUtil.paintBackground(tableHeader, g);
			}

			Object state = LafSettings.enableAntialiasing(g);
			boolean rolloverEnabled = (tableHeader != null && tableHeader.getTable() != null) ? Boolean.TRUE.equals(tableHeader.getTable().getClientProperty(uiLookupStrings[2]))
					: false;
			c.putClientProperty(uiLookupStrings[1], rolloverEnabled);
			Shape shape = createButtonShape(c, rolloverEnabled);
			Color normal = SortableHeaderRenderer.this.getBackground() instanceof UIResource ? NokiaLookAndFeel.getWhite()
					: SortableHeaderRenderer.this.getBackground();

			if (disabled) {
				g.setColor(LafSettings.isHeaderActive(tableHeader) ? UIManager.getColor(uiLookupStrings[3])
						: ColorPalette.getDisabledColor());
				((Graphics2D) g).fill(shape);
				LafSettings.restoreRenderingHints(g, state);
				paint(g, c);
				return;
			} else {
				PaintUtil.paintGradient(c, g, new Color[] { normal, normal }, shape);
			}

			boolean sorted = Boolean.TRUE.equals(c.getClientProperty(uiLookupStrings[5]));
			Color sortedEnd = SortableHeaderRenderer.this.getBackground() instanceof javax.swing.plaf.UIResource ? UIManager
					.getColor( uiLookupStrings[0]) : SortableHeaderRenderer.this.getBackground();
			Color sortedUnderline=UIManager.getColor( uiLookupStrings[6] );
			PaintUtil.paintGradient( c, g, new Color[]{normal, sorted?sortedUnderline:sortedEnd}, 
					new Rectangle2D.Double(1, c.getHeight()/3+3, c.getWidth()-2, 2*c.getHeight()/3-3) );
			LafSettings.restoreRenderingHints(g, state);
			paint(g, c);
		}

		private Shape createButtonShape(JComponent c, boolean rolloverEnabled) {
			boolean primary = (Boolean.TRUE.equals(c.getClientProperty(uiLookupStrings[10])) && !rolloverEnabled);
			boolean paintTriangle = Boolean.TRUE.equals(c.getClientProperty(uiLookupStrings[11]));
			int cornerRadius = ColorPalette.getCornerRadius();

			if (primary) {
				if (paintTriangle) {
					return LafSettings.createRoundRectOpen(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, cornerRadius,
							5);
				} else {
					return LafSettings.createRoundRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, cornerRadius,
							3, 5);
				}
			} else if (paintTriangle) {
				return LafSettings.createRoundRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, cornerRadius,
						7, 5);
			}
			return new Rectangle2D.Double(1, 1, c.getWidth(), c.getHeight());
		}

		protected void paintText(Graphics g, AbstractButton b, final Rectangle textRect, String text) {
			super.paintText(g, b, textRect, text);
			if((tableHeader != null && tableHeader.getToolTipText() == null) && 
					Boolean.TRUE.equals(b.getClientProperty(uiLookupStrings[9]))
							&& getText() != null) {
				if((text != null && !getText().equals(text)) && (text.endsWith(uiLookupStrings[7]) 
						|| text.startsWith(uiLookupStrings[8]))) {
					setToolTipText(getText());
				} else {
					setToolTipText(null);
				}
			}
		}
	}
	private class BadgeIcon implements Icon, UIResource {
		private final int gap=4;
		private Icon baseIcon;
		private static final String[] iconLookupStrings;

		static {
			// Decode the lookup keys
			String[] encoded = new String[]{"", ""};
			iconLookupStrings = new String[encoded.length];
			for (int k = 0; k < encoded.length; k++) {
				char[] chars = encoded[k].toCharArray();
				for (int n = 0; n < chars.length; n++) {
					int mask;
					switch (n % 5) {
					case 0:
						mask = 6;
						break;
					case 1:
						mask = 25;
						break;
					case 2:
						mask = 105;
						break;
					case 3:
						mask = 11;
						break;
					default:
						mask = 115;
						break;
					}
					chars[n] = (char) (chars[n] ^ mask);
				}
				iconLookupStrings[k] = new String(chars).intern();
			}
		}

		public void setBaseIcon(Icon baseIcon) {
			this.baseIcon=baseIcon;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			int iconOffsetX=x;
			if(badgeCount>0) {
				iconOffsetX+=paintBadge(c, g, x, y);
				iconOffsetX+=gap;
			}
			// Paint sort arrow
			if(baseIcon!=null)
				baseIcon.paintIcon(c, g, iconOffsetX, y+(c.getHeight()/2-getIconHeight()/2)+3);
			if(sortIndicator) {
				Icon iconFilter=IconFactory.getFilterIcon();
				iconFilter.paintIcon(c, g, c.getWidth()-iconFilter.getIconWidth()-gap, 
						SortableHeaderRenderer.this.getHeight()/2-iconFilter.getIconHeight()/2);
			}
		}
		private int paintBadge(Component c, Graphics g, int x, int y) {
			Object originalState=LafSettings.enableAntialiasing(g);
			int sizeX=badgeWidth();
			float fontSize=ScaleUtil.scale(10);
			int sizeY=(int)(fontSize+6);
			RectangularShape badge = LafSettings.createRoundRect((JComponent)c,x,y,sizeX, sizeY, 14);
			g.setColor(UIManager.getColor( iconLookupStrings[0]));
			((Graphics2D)g).fill(badge);
			g.setColor(UIManager.getColor(iconLookupStrings[1]));
			Font oldFont=g.getFont();
			g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));
			FontMetrics metrics=g.getFontMetrics();
			int textSize=metrics.stringWidth(String.valueOf(badgeCount));
			// Paint badge count
			g.drawString(String.valueOf(badgeCount),x+sizeX/2-textSize/2,y+metrics.getAscent());
			g.setFont(oldFont);
			LafSettings.restoreRenderingHints(g, originalState);
			return sizeX;
		}
		private int badgeWidth() {
			int sizeX=ScaleUtil.scale(14+(5*(String.valueOf(badgeCount).length()-1)));
			return sizeX;
		}

		@Override
		public int getIconWidth() {
			int width=0;
			if(badgeCount>0) {
				width+=badgeWidth();
				if(baseIcon!=null)
					width+=gap;
			}
			if(baseIcon!=null) {
				width+=baseIcon.getIconWidth();
			}
			if(sortIndicator) {
				width+=IconFactory.getFilterIcon().getIconWidth()+1;
				if(baseIcon==null) {
					width-=gap;
				}
			}
			return width;
		}

		@Override
		public int getIconHeight() {
			return 16;
		}

	}
}
