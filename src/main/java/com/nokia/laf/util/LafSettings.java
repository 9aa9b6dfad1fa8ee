/*
 * Static helpers that the look and feel uses while installing and painting components. Colours
 * come from the UIManager defaults, CustomMetalTheme and ColorPalette. Outlines are built as
 * RoundRectangle2D or GeneralPath shapes whose arcs mostly come from CustomMetalTheme, and
 * painting either draws straight on the Graphics or hands a shape and colours to PaintUtil. Text
 * work builds on SwingUtilities and BasicGraphicsUtils: layoutCompoundLabel places the text,
 * clipString shortens it and drawStringWithMnemonic draws it with its underline. Two pairs share
 * state and must be called in order: enableAntialiasing returns a token that restoreRenderingHints
 * takes back, and applyLabelMode saves the label's font in a client property that restoreLabel
 * reads and clears.
 */
package com.nokia.laf.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.JTableHeader;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.CustomMetalTheme;
import com.nokia.widgets.util.ComponentStates;

/**
 * Static helpers of the look and feel: named colours and colour arithmetic, shape factories,
 * painting and text drawing, UI install helpers and rendering-state save/restore. The public
 * boolean fields are switches that stay false.
 */
public class LafSettings {

	public static boolean active;
	public static boolean alternate;
	public static boolean alternateFilter;
	public static boolean alternateMode;
	public static boolean countInstances;
	public static boolean debugFlag;
	public static boolean enabled;
	public static boolean flag;
	public static boolean flipped;
	public static boolean flowFlag;
	public static boolean flowToggle;
	public static boolean inverted;
	public static boolean layoutFlag;
	public static boolean reversed;
	public static boolean switchState;
	public static boolean toggleEnabled;
	public static boolean toggleFlag;
	public static boolean toggleState;
	public static boolean toggled;

	/** Sides of a shape (compass directions of SwingConstants) that are drawn straight, not rounded. */
	private static final int NORTH = SwingConstants.NORTH;
	private static final int EAST = SwingConstants.EAST;
	private static final int SOUTH = SwingConstants.SOUTH;
	private static final int WEST = SwingConstants.WEST;

	/**
	 * Used only by clipString, which subtracts the width of these three characters from the room
	 * before it keeps any character of the text.
	 */
	private static final String ELLIPSIS = "...";
	/** Client-property key of the font a label had before {@link #applyLabelMode}. */
	private static final Object SAVED_FONT_KEY = new Object();
	/** Alpha of the veil painted over disabled components. */
	private static final int OVERLAY_ALPHA = 96;

	// ---- colours

	/** The colour that the look-and-feel defaults hold under the name, or null. */
	public static Color getColor(String name) {
		// Null both when the key is absent and when its value is not a Color, so callers must
		// check the result.
		return UIManager.getColor(name);
	}

	/** The named colour with the given alpha, or null when the name is not known. */
	public static Color getColor(String name, int alpha) {
		Color color = getColor(name);
		return color == null ? null : withAlpha(color, alpha);
	}

	public static Color withAlpha(Color color, int alpha) {
		// The alpha is clamped to 0..255, so 300 becomes 255 and -5 becomes 0, where the Color
		// constructor would throw IllegalArgumentException. The input's own alpha is dropped. A
		// null colour throws NullPointerException, which getColor(name, alpha) avoids by checking
		// first.
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.max(0, Math.min(255, alpha)));
	}

	/** Black with the given alpha, the colour of drop shadows. */
	public static Color shadowColor(int alpha) {
		return withAlpha(Color.BLACK, alpha);
	}

	public static Color getBorderColor(JScrollPane scrollPane) {
		// The view is null when the viewport is missing or empty; then only the pane's own enabled
		// state decides the border colour.
		Component view = scrollPane.getViewport() != null ? scrollPane.getViewport().getView() : null;
		if (!scrollPane.isEnabled() || view != null && !view.isEnabled()) {
			return CustomMetalTheme.getDisabledBorderColor();
		}
		return CustomMetalTheme.getBorderColor();
	}

	public static Color getGridColor(JTable table) {
		// A null table falls back to the theme's grid colour.
		return table != null ? table.getGridColor() : CustomMetalTheme.getGridColor();
	}

	/** The track of a scroll bar beside a table takes the background of the view. */
	public static Color getTableTrackColor(JScrollPane scrollPane) {
		Component view = scrollPane.getViewport() != null ? scrollPane.getViewport().getView() : null;
		// With no view, the pane's own background is used.
		return view != null ? view.getBackground() : scrollPane.getBackground();
	}

	// ---- icons and images

	public static Icon getIcon(String key) {
		return UIManager.getIcon(key);
	}

	/** An icon from a resource next to this class, or null when there is none. */
	public static Icon loadIcon(String name) {
		// A relative name is resolved against this class's package; a name starting with a slash
		// is looked up from the root of the class path.
		URL url = LafSettings.class.getResource(name);
		return url == null ? null : new ImageIcon(url);
	}

	/** An image from a resource next to this class, or null when there is none. */
	public static Image loadImage(String name) {
		URL url = LafSettings.class.getResource(name);
		// The Toolkit loads the image lazily, so it may not be fully loaded when it is returned.
		return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
	}

	public static boolean isDefaultIcon(Icon icon) {
		// Null and look-and-feel icons (UIResource) count as default, so a caller may replace them
		// but leaves an icon the application set.
		return icon == null || icon instanceof UIResource;
	}

	// ---- component states

	public static boolean isVisible(Component c) {
		return c != null && c.isVisible();
	}

	public static Object getScrollBarState(JScrollBar scrollBar) {
		// A null or hidden scroll bar gives FALSE.
		return Boolean.valueOf(isVisible(scrollBar));
	}

	/** Compact combo boxes, and combo boxes that edit a table cell, are drawn in the compact style. */
	public static boolean isCompactStyle(JComboBox<?> comboBox) {
		// A combo box whose direct parent is a JTable, as a cell editor's is, counts as compact
		// whatever its own setting.
		return ComponentStates.isCompact(comboBox) || comboBox.getParent() instanceof JTable;
	}

	/** The combo box is drawn inverted (pressed) while its popup shows. */
	public static boolean isInverted(JComboBox<?> comboBox) {
		return comboBox.isPopupVisible();
	}

	public static boolean isFocused(JComboBox comboBox) {
		// Focus may sit on the editor component of an editable combo box rather than on the box
		// itself; both count as focused.
		if (comboBox.isFocusOwner()) {
			return true;
		}
		Component editor = comboBox.getEditor() != null ? comboBox.getEditor().getEditorComponent() : null;
		// A non-editable box is not counted as focused even if its editor component owns focus.
		return comboBox.isEditable() && editor != null && editor.isFocusOwner();
	}

	/** Window decorations of dialogs are compact; those of frames are not. */
	public static boolean isCompactDecoration(JRootPane rootPane) {
		// Only FRAME is not compact, so NONE and every dialog and option-pane style give true.
		return rootPane.getWindowDecorationStyle() != JRootPane.FRAME;
	}

	public static boolean isDark(JRootPane rootPane) {
		Color bg = rootPane.getBackground();
		// Weighted brightness on a 0..255 scale, since the weights add up to 1000. White gives 255
		// and is not dark; pure blue (0,0,255) gives 28 and is dark. A null background counts as
		// light.
		return bg != null && (bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114) / 1000 < 128;
	}

	/** Whether the look and feel decorates the window of this root pane. */
	public static boolean usesCustomBorder(JRootPane rootPane) {
		// NONE means the window system, not the look and feel, draws the window's frame.
		return rootPane != null && rootPane.getWindowDecorationStyle() != JRootPane.NONE;
	}

	public static boolean isOptionPaneRoot(JRootPane rootPane) {
		if (rootPane == null) {
			return false;
		}
		// Only direct children of the content pane are examined, so a JOptionPane nested deeper is
		// not found.
		for (Component child : rootPane.getContentPane().getComponents()) {
			if (child instanceof JOptionPane) {
				return true;
			}
		}
		return false;
	}

	/** The info tip of a component is suppressed while it is disabled or not showing. */
	public static boolean isTipSuppressed(Component c) {
		// The tip shows only while the component is both enabled and showing.
		return !c.isEnabled() || !c.isShowing();
	}

	/** A table with a look-and-feel background paints its empty area when disabled. */
	public static boolean hasDisabledBackground(JTable table) {
		// True only when the background came from the look-and-feel defaults; a colour the
		// application set is left to the application.
		return table.getBackground() instanceof UIResource;
	}

	public static boolean isHeaderActive(JTableHeader header) {
		// A missing header counts as inactive.
		return header != null && header.isEnabled();
	}

	public static boolean isEmphasized(JComponent c) {
		// Only a JButton that is its root pane's default button is emphasized.
		return c instanceof JButton && ((JButton) c).isDefaultButton();
	}

	public static boolean isPressedStyle(AbstractButton button) {
		// The && binds first. A button is drawn pressed only while pressed and armed, so dragging
		// the mouse off it disarms it and drops the pressed look; a toggle button is also drawn
		// pressed while selected.
		return button.getModel().isPressed() && button.getModel().isArmed()
				|| button instanceof JToggleButton && button.isSelected();
	}

	public static boolean isDisabledBackgroundPainted(AbstractButton button) {
		return button.isContentAreaFilled();
	}

	public static boolean isEnabled(AbstractButton button) {
		// Only the direct parent is consulted; a button with no parent depends on itself alone.
		return button.isEnabled() && (button.getParent() == null || button.getParent().isEnabled());
	}

	public static boolean isSelected(AbstractButton button) {
		return button.getModel().isSelected();
	}

	/** A click with the platform's menu-shortcut modifier (Ctrl, or Command on a Mac). */
	public static boolean isCommandClick(MouseEvent e) {
		// Uses the extended modifier masks on both sides, so the old getModifiers bits are never
		// mixed in.
		return (e.getModifiersEx() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0;
	}

	// ---- install helpers

	public static void initButton(AbstractButton button) {
		button.setRolloverEnabled(true);
	}

	/** Installs the colours and font held under the prefix, where the button has no own values. */
	public static void applyStyle(AbstractButton button, String prefix) {
		// The prefix is joined to each key with no separator, so it must carry its own. Each value
		// is installed only when the button's current value is a UIResource, which keeps colours
		// and fonts the application set.
		Color bg = UIManager.getColor(prefix + "background");
		if (bg != null && button.getBackground() instanceof UIResource) {
			button.setBackground(bg);
		}
		Color fg = UIManager.getColor(prefix + "foreground");
		if (fg != null && button.getForeground() instanceof UIResource) {
			button.setForeground(fg);
		}
		Font font = UIManager.getFont(prefix + "font");
		if (font != null && button.getFont() instanceof UIResource) {
			button.setFont(font);
		}
	}

	/** Binds the platform's copy, cut, paste and select-all shortcuts. */
	public static void installKeyBindings(JTextComponent c) {
		// The platform shortcut mask is read once and combined with each letter.
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		// The no-argument getInputMap is the map used while the component has focus; any existing
		// binding for these keystrokes is replaced.
		InputMap map = c.getInputMap();
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, mask), DefaultEditorKit.copyAction);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, mask), DefaultEditorKit.cutAction);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, mask), DefaultEditorKit.pasteAction);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, mask), DefaultEditorKit.selectAllAction);
	}

	/** Gives the text component a cut/copy/paste/select-all popup menu, unless it has one. */
	public static void installPopupMenu(JTextComponent c) {
		// A popup menu the application installed is kept untouched.
		if (c.getComponentPopupMenu() != null) {
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		String[] names = { DefaultEditorKit.cutAction, DefaultEditorKit.copyAction, DefaultEditorKit.pasteAction,
				DefaultEditorKit.selectAllAction };
		for (String name : names) {
			// Actions are looked up in the component's action map, and missing ones are skipped,
			// so the menu can end up with fewer than four items, or none, and is still installed.
			Action action = c.getActionMap().get(name);
			if (action != null) {
				menu.add(action);
			}
		}
		c.setComponentPopupMenu(menu);
	}

	public static void installToolTip(JTableHeader header) {
		// Registering makes the shared ToolTipManager ask the header for its tip text on hover;
		// uninstallToolTip undoes it and should be called when the UI is removed.
		ToolTipManager.sharedInstance().registerComponent(header);
	}

	public static void uninstallToolTip(JTableHeader header) {
		ToolTipManager.sharedInstance().unregisterComponent(header);
	}

	/** Shows the text cursor while the mouse is over an editable cell. */
	public static void setEditableHover(Component c) {
		// clearEditableHover pairs with this call.
		c.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
	}

	public static void clearEditableHover(Component c) {
		// A null cursor makes the component use its parent's cursor again.
		c.setCursor(null);
	}

	/** Gives a renderer label the font the defaults hold for the mode; {@link #restoreLabel} undoes it. */
	public static void applyLabelMode(JLabel label, String mode) {
		// The old font is saved only when the mode names a font. Calling this twice without
		// restoreLabel overwrites the saved font with the first mode's font, so restoreLabel would
		// then bring back that one.
		Font font = UIManager.getFont(mode);
		if (font != null) {
			label.putClientProperty(SAVED_FONT_KEY, label.getFont());
			label.setFont(font);
		}
	}

	public static void restoreLabel(JLabel label) {
		Object font = label.getClientProperty(SAVED_FONT_KEY);
		if (font instanceof Font) {
			label.setFont((Font) font);
			// The saved font is cleared, so a second restoreLabel does nothing.
			label.putClientProperty(SAVED_FONT_KEY, null);
		}
	}

	/** Shows the characters from start to end of the label's text on the highlight colour. */
	public static void highlightRange(JLabel label, int start, int end, Color color) {
		String text = label.getText();
		// Any invalid or empty range, null text or null colour leaves the label unchanged; for
		// example start 3, end 3 draws nothing.
		if (text == null || color == null || start < 0 || end > text.length() || start >= end) {
			return;
		}
		// The alpha is masked off and the rest printed as six hex digits with leading zeros, so
		// 0x00FF00 gives "#00ff00"; translucent colours show opaque.
		String rgb = String.format("#%06x", color.getRGB() & 0xffffff);
		// The text becomes HTML, so each piece is escaped to keep characters such as < showing
		// literally rather than being read as markup.
		label.setText("<html>" + escape(text.substring(0, start)) + "<span style=\"background-color:" + rgb + "\">"
				+ escape(text.substring(start, end)) + "</span>" + escape(text.substring(end)) + "</html>");
	}

	private static String escape(String s) {
		// The ampersand is replaced first; otherwise the ampersands introduced by &lt; and &gt;
		// would be escaped a second time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- sizes and layout

	public static Dimension getPreferredSize(AbstractButton button, int textIconGap) {
		return BasicGraphicsUtils.getPreferredButtonSize(button, textIconGap);
	}

	/** Preferred size of the button; a square one when asked for. */
	public static Dimension computePreferredSize(AbstractButton button, int textIconGap, boolean square) {
		// The Dimension returned by BasicGraphicsUtils is changed in place and returned.
		Dimension d = getPreferredSize(button, textIconGap);
		if (square) {
			// A square button takes the larger side; 80 by 24 becomes 80 by 80.
			int side = Math.max(d.width, d.height);
			d.setSize(side, side);
		}
		return d;
	}

	/** A rectangle of the size, centred in the bounds' area (less insets, when given). */
	public static Rectangle centerRectangle(Rectangle bounds, int width, int height, Object insets) {
		// Coordinates are relative to the component, so bounds.x and bounds.y are ignored. An
		// insets argument that is not an Insets is treated as none.
		int x = 0;
		int y = 0;
		int w = bounds.width;
		int h = bounds.height;
		if (insets instanceof Insets) {
			Insets i = (Insets) insets;
			x = i.left;
			y = i.top;
			w -= i.left + i.right;
			h -= i.top + i.bottom;
		}
		// Example: bounds 100 by 40, insets 5 on every side, size 20 by 10 gives w 90, h 30, so x
		// = 5 + 35 = 40 and y = 5 + 10 = 15. A size larger than the area gives a negative offset.
		return new Rectangle(x + (w - width) / 2, y + (h - height) / 2, width, height);
	}

	public static void clearBounds(Rectangle r) {
		r.setBounds(0, 0, 0, 0);
	}

	public static void clipToBounds(Graphics g, Rectangle bounds) {
		// Clips to the bounds' size at the origin, intersected with the current clip; the clip
		// stays reduced after the call.
		g.clipRect(0, 0, bounds.width, bounds.height);
	}

	public static String[] splitLines(String text) {
		// Splits on LF and CRLF; a lone CR is not a break. The limit -1 keeps trailing empty
		// strings, so "a\n" gives two lines and "" gives one.
		return text.split("\r?\n", -1);
	}

	public static String clipText(String text, FontMetrics fm, int width) {
		// Clips at the end of the text.
		return clipString(text, fm, width, SwingConstants.RIGHT);
	}

	/**
	 * Shortens the text to the width with an ellipsis: at its start for LEFT, in its middle
	 * for CENTER, else at its end.
	 */
	public static String clipString(String text, FontMetrics fm, int width, int position) {
		// Null text, or text that already fits, is returned unchanged.
		if (text == null || SwingUtilities.computeStringWidth(fm, text) <= width) {
			return text;
		}
		// If the ellipsis alone does not fit, the ellipsis is still returned, even though it is
		// wider than the width.
		int room = width - SwingUtilities.computeStringWidth(fm, ELLIPSIS);
		if (room <= 0) {
			return ELLIPSIS;
		}
		// LEADING is treated like LEFT whatever the component's orientation.
		if (position == SwingConstants.LEFT || position == SwingConstants.LEADING) {
			int i = text.length();
			// Grows the kept suffix one character at a time from the end while it fits; each step
			// measures the whole substring again.
			while (i > 0 && fm.stringWidth(text.substring(i - 1)) <= room) {
				i--;
			}
			return ELLIPSIS + text.substring(i);
		}
		if (position == SwingConstants.CENTER) {
			int head = 0;
			int tail = text.length();
			boolean front = true;
			// Adds characters alternately to the front and the back. With "abcdef" and room for
			// four characters, head ends at 2 and tail at 4, giving "ab...ef".
			while (head < tail) {
				int nh = front ? head + 1 : head;
				int nt = front ? tail : tail - 1;
				// Stops at the first character that does not fit, even if one from the other end
				// would still fit.
				if (fm.stringWidth(text.substring(0, nh)) + fm.stringWidth(text.substring(nt)) > room) {
					break;
				}
				head = nh;
				tail = nt;
				front = !front;
			}
			return text.substring(0, head) + ELLIPSIS + text.substring(tail);
		}
		// RIGHT, TRAILING and every other position value clip at the end, keeping the longest
		// prefix that fits.
		int i = 0;
		while (i < text.length() && fm.stringWidth(text.substring(0, i + 1)) <= room) {
			i++;
		}
		return text.substring(0, i) + ELLIPSIS;
	}

	/**
	 * Lays out the label's icon and text in the view rectangle. The text rectangle gets the
	 * given height (several lines); without clipping the text is returned whole.
	 */
	public static String layoutCompoundLabel(JLabel label, FontMetrics fm, String text, Icon icon,
			int verticalAlignment, int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition,
			Rectangle viewR, Rectangle iconR, Rectangle textR, int gap, int textHeight, boolean clip) {
		// Fills iconR and textR and returns the text, clipped with an ellipsis when it does not
		// fit in viewR.
		String result = SwingUtilities.layoutCompoundLabel(label, fm, text, icon, verticalAlignment,
				horizontalAlignment, verticalTextPosition, horizontalTextPosition, viewR, iconR, textR, gap);
		// Without clipping, the full text is restored and textR is widened to its whole width,
		// which may reach past viewR.
		if (!clip && text != null && !text.equals(result)) {
			result = text;
			textR.width = SwingUtilities.computeStringWidth(fm, text);
		}
		// Grows the text rectangle for several lines while keeping its alignment. Example:
		// textR.height 16, textHeight 48, CENTER moves y up by 16 and sets height 48; BOTTOM moves
		// y up by 32; TOP keeps y and grows downward.
		if (textHeight > textR.height) {
			if (verticalAlignment == SwingConstants.CENTER) {
				textR.y -= (textHeight - textR.height) / 2;
			} else if (verticalAlignment == SwingConstants.BOTTOM) {
				textR.y -= textHeight - textR.height;
			}
			textR.height = textHeight;
		}
		return result;
	}

	/** {@link #layoutCompoundLabel}, with the text rectangle given before the icon rectangle. */
	public static void layoutText(JLabel label, FontMetrics fm, String text, Icon icon, int verticalAlignment,
			int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition, Rectangle viewR,
			Rectangle textR, Rectangle iconR, int gap, int textHeight, boolean clip) {
		// Passes iconR and textR in the order layoutCompoundLabel expects.
		layoutCompoundLabel(label, fm, text, icon, verticalAlignment, horizontalAlignment, verticalTextPosition,
				horizontalTextPosition, viewR, iconR, textR, gap, textHeight, clip);
	}

	/** Lays out the whole label inside its insets: viewR gets the inner area, iconR and textR their parts. */
	public static void layoutLabel(JLabel label, FontMetrics fm, Rectangle iconR, Rectangle textR,
			Rectangle bounds, boolean clip) {
		Insets i = label.getInsets();
		// The view is the label's area inside its insets, in the label's own coordinates.
		Rectangle viewR = new Rectangle(i.left, i.top, label.getWidth() - (i.left + i.right),
				label.getHeight() - (i.top + i.bottom));
		String text = label.getText();
		// Every line counts toward the text height, so three lines at a font height of 15 give a
		// text rectangle 45 high.
		int lines = text == null ? 1 : splitLines(text).length;
		// A disabled label lays out with its disabled icon, matching what is painted.
		layoutCompoundLabel(label, fm, text, label.isEnabled() ? label.getIcon() : label.getDisabledIcon(),
				label.getVerticalAlignment(), label.getHorizontalAlignment(), label.getVerticalTextPosition(),
				label.getHorizontalTextPosition(), viewR, iconR, textR, label.getIconTextGap(),
				fm.getHeight() * lines, clip);
		// The bounds receive a copy of the text rectangle.
		bounds.setBounds(textR);
	}

	// ---- text drawing

	/** Draws the text with the mnemonic underlined; true when the mnemonic was drawn. */
	public static boolean drawString(JLabel label, Graphics g, String text, int x, int y, int mnemonic,
			int mnemonicIndex) {
		// The label's foreground is left set on the Graphics after the call.
		g.setColor(label.getForeground());
		return drawStringWithMnemonic(g, text, mnemonic, x, y, mnemonicIndex);
	}

	public static boolean drawStringWithMnemonic(Graphics g, String text, int mnemonic, int x, int y,
			int mnemonicIndex) {
		int index = mnemonicIndex;
		// An explicit index wins; otherwise the first case-insensitive match of the mnemonic is
		// underlined, so "Open" with mnemonic 'p' underlines index 1. A zero mnemonic with no
		// index underlines nothing.
		if (index < 0 && mnemonic != 0) {
			index = text.toUpperCase().indexOf(Character.toUpperCase((char) mnemonic));
		}
		// An index past the end is dropped so no underline is drawn.
		if (index >= text.length()) {
			index = -1;
		}
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, index, x, y);
		// True exactly when a character was underlined.
		return index >= 0;
	}

	/** Draws the text with the characters from start to end on the selection colour. */
	public static boolean drawStringRange(Graphics g, String text, int x, int y, int mnemonicIndex, int start,
			int end) {
		FontMetrics fm = g.getFontMetrics();
		// Clamped so that 0 <= s <= e <= length; "hello" with start 1 and end 10 gives s = 1, e =
		// 5, and a reversed range gives zero width.
		int s = Math.max(0, Math.min(start, text.length()));
		int e = Math.max(s, Math.min(end, text.length()));
		int x1 = x + fm.stringWidth(text.substring(0, s));
		int x2 = x + fm.stringWidth(text.substring(0, e));
		// The caller's colour is saved around the fill, so the text is drawn in it and not in the
		// selection colour.
		Color fg = g.getColor();
		g.setColor(ColorPalette.getSelectionBackground());
		// y is the baseline, so the highlight starts one ascent above it and spans the font
		// height.
		g.fillRect(x1, y - fm.getAscent(), x2 - x1, fm.getHeight());
		g.setColor(fg);
		// A zero mnemonic means only mnemonicIndex can underline.
		return drawStringWithMnemonic(g, text, 0, x, y, mnemonicIndex);
	}

	/**
	 * Draws the text in the colour, over a copy in the shadow colour that is one pixel below
	 * (direction 1) or above (-1).
	 */
	public static boolean drawString(Graphics g, String text, int mnemonicIndex, int x, int y, Color color,
			Color shadow, int direction) {
		// The shadow is drawn first so the main text covers it, and it gets no underline;
		// direction is used as a pixel offset, so any integer shifts it that far.
		if (shadow != null) {
			g.setColor(shadow);
			BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, -1, x, y + direction);
		}
		// A null colour keeps the Graphics' current colour for the main text.
		if (color != null) {
			g.setColor(color);
		}
		return drawStringWithMnemonic(g, text, 0, x, y, mnemonicIndex);
	}

	/** Underlines the text placed beside the icon in the view. */
	public static void paintDecorations(Graphics g, JComponent c, String text, Icon icon, int horizontalTextPosition,
			Rectangle viewR, Rectangle iconR, int gap) {
		if (text == null || text.isEmpty()) {
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		// Text left of the icon, centred, LEFT or LEADING starts at the view's left edge; only
		// RIGHT, or TRAILING in a left-to-right component, moves it past the icon and gap.
		int x = viewR.x;
		if (icon != null && (horizontalTextPosition == SwingConstants.RIGHT
				|| horizontalTextPosition == SwingConstants.TRAILING && c.getComponentOrientation().isLeftToRight())) {
			x = iconR.x + iconR.width + gap;
		}
		// The line sits one pixel below the vertically centred baseline. Example: view y 0, height
		// 20, ascent 12, descent 3 gives (20 + 12 - 3) / 2 + 1 = 15.
		int y = viewR.y + (viewR.height + fm.getAscent() - fm.getDescent()) / 2 + 1;
		g.setColor(c.getForeground());
		// Only the first line's width is underlined; the -1 ends the line on the text's last
		// pixel.
		g.drawLine(x, y, x + SwingUtilities.computeStringWidth(fm, splitLines(text)[0]) - 1, y);
	}

	// ---- rendering state

	private static final class GraphicsState {
		final RenderingHints hints;
		final Color color;
		final Font font;
		final Paint paint;
		final Stroke stroke;
		final Composite composite;

		GraphicsState(Graphics2D g) {
			// Cloned so later hint changes cannot alter the snapshot.
			hints = (RenderingHints) g.getRenderingHints().clone();
			color = g.getColor();
			font = g.getFont();
			paint = g.getPaint();
			stroke = g.getStroke();
			composite = g.getComposite();
		}

		void restore(Graphics2D g) {
			// setRenderingHints replaces all hints, so hints added after the snapshot are removed
			// too.
			g.setRenderingHints(hints);
			g.setPaint(paint);
			g.setColor(color);
			g.setFont(font);
			g.setStroke(stroke);
			g.setComposite(composite);
		}
	}

	/** Saves the graphics state and switches antialiasing on; {@link #restoreRenderingHints} takes the result. */
	public static Object enableAntialiasing(Graphics g) {
		// A plain Graphics gets no antialiasing and a null token, which restoreRenderingHints
		// ignores, so callers can pair the calls without checking.
		if (!(g instanceof Graphics2D)) {
			return null;
		}
		Graphics2D g2 = (Graphics2D) g;
		// The state is captured before antialiasing is switched on, so restoring turns it back off
		// when it was off.
		GraphicsState state = new GraphicsState(g2);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		return state;
	}

	public static void restoreRenderingHints(Graphics g, Object state) {
		// Any other token, including null, is ignored.
		if (state instanceof GraphicsState && g instanceof Graphics2D) {
			((GraphicsState) state).restore((Graphics2D) g);
		}
	}

	// ---- shapes

	/**
	 * A rectangle with rounded corners, except the corners next to the straight sides (compass
	 * directions NORTH, EAST, SOUTH, WEST of SwingConstants).
	 */
	private static Shape roundedShape(double x, double y, double w, double h, double arc, int... straight) {
		// Values other than the four sides are ignored, and a side given twice has no extra
		// effect.
		boolean n = false, e = false, s = false, wst = false;
		for (int side : straight) {
			n |= side == NORTH;
			e |= side == EAST;
			s |= side == SOUTH;
			wst |= side == WEST;
		}
		// The corner radius is half the arc, clamped to half the shorter side and to zero.
		// Example: arc 12, w 40, h 8 gives min(6, 4) = 4.
		double r = Math.max(0, Math.min(arc / 2, Math.min(w, h) / 2));
		// A corner is square when either side meeting at it is straight, so NORTH squares the
		// top-left and top-right corners.
		double tl = n || wst ? 0 : r;
		double tr = n || e ? 0 : r;
		double br = s || e ? 0 : r;
		double bl = s || wst ? 0 : r;
		GeneralPath p = new GeneralPath();
		// Traced clockwise from the top edge; each quadTo uses the corner as control point, and a
		// zero radius collapses it to a square corner.
		p.moveTo(x + tl, y);
		p.lineTo(x + w - tr, y);
		p.quadTo(x + w, y, x + w, y + tr);
		p.lineTo(x + w, y + h - br);
		p.quadTo(x + w, y + h, x + w - br, y + h);
		p.lineTo(x + bl, y + h);
		p.quadTo(x, y + h, x, y + h - bl);
		p.lineTo(x, y + tl);
		p.quadTo(x, y, x + tl, y);
		p.closePath();
		return p;
	}

	public static RectangularShape createShape(JComponent c) {
		return new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), CustomMetalTheme.getArc(),
				CustomMetalTheme.getArc());
	}

	public static RectangularShape createShape(JComponent c, int x, int y, int w, int h) {
		return new RoundRectangle2D.Double(x, y, w, h, CustomMetalTheme.getArc(), CustomMetalTheme.getArc());
	}

	public static RectangularShape createRoundRect(JComponent c, int x, int y, int w, int h, int arc) {
		return new RoundRectangle2D.Double(x, y, w, h, arc, arc);
	}

	public static Shape createRoundRect(JComponent c, int x, int y, int w, int h, int arc, int straightSide) {
		return roundedShape(x, y, w, h, arc, straightSide);
	}

	public static Shape createRoundRect(JComponent c, int x, int y, int w, int h, int arc, int straightSide,
			int otherStraightSide) {
		return roundedShape(x, y, w, h, arc, straightSide, otherStraightSide);
	}

	/** The rounded outline without its straight side, as an open path. */
	public static Shape createRoundRectOpen(JComponent c, int x, int y, int w, int h, int arc, int openSide) {
		// Same clamp as roundedShape, in floating point so an odd arc keeps its half pixel.
		double r = Math.max(0, Math.min(arc / 2.0, Math.min(w, h) / 2.0));
		GeneralPath p = new GeneralPath();
		double x2 = x + w;
		double y2 = y + h;
		// Each branch draws the other three sides, starting at one end of the open side and ending
		// at its other end. SOUTH and any other value take the last branch, open at the bottom.
		if (openSide == NORTH) {
			p.moveTo(x2, y);
			p.lineTo(x2, y2 - r);
			p.quadTo(x2, y2, x2 - r, y2);
			p.lineTo(x + r, y2);
			p.quadTo(x, y2, x, y2 - r);
			p.lineTo(x, y);
		} else if (openSide == EAST) {
			p.moveTo(x2, y2);
			p.lineTo(x + r, y2);
			p.quadTo(x, y2, x, y2 - r);
			p.lineTo(x, y + r);
			p.quadTo(x, y, x + r, y);
			p.lineTo(x2, y);
		} else if (openSide == WEST) {
			p.moveTo(x, y);
			p.lineTo(x2 - r, y);
			p.quadTo(x2, y, x2, y + r);
			p.lineTo(x2, y2 - r);
			p.quadTo(x2, y2, x2 - r, y2);
			p.lineTo(x, y2);
		} else {
			p.moveTo(x, y2);
			p.lineTo(x, y + r);
			p.quadTo(x, y, x + r, y);
			p.lineTo(x2 - r, y);
			p.quadTo(x2, y, x2, y + r);
			p.lineTo(x2, y2);
		}
		return p;
	}

	public static Shape createRect(Component c, int x, int y, int w, int h) {
		return new Rectangle(x, y, w, h);
	}

	/** The frame of a scroll pane; inside=true keeps it one pixel in, for drawing. */
	public static Shape createFrameShape(JScrollPane scrollPane, int x, int y, int w, int h, int arc,
			int straightSide, boolean inside) {
		// With inside true, width and height shrink by one, so an outline stroked one pixel wide
		// stays within the w by h pixels; x and y are kept.
		int d = inside ? 1 : 0;
		return roundedShape(x, y, w - d, h - d, arc, straightSide);
	}

	/** The area of the combo box's drop button at its right, inset by dx and dy. */
	public static RectangularShape createFocusAreaShape(JComponent c, int dx, int dy) {
		// The rectangle spans the whole component, inset by dx and dy on each side; the extra -1
		// keeps its stroke inside. Example: width 30, dx 2 gives x 2, width 25.
		return new RoundRectangle2D.Double(dx, dy, c.getWidth() - 2 * dx - 1, c.getHeight() - 2 * dy - 1,
				CustomMetalTheme.getArcSize(), CustomMetalTheme.getArcSize());
	}

	public static Shape createButtonOutline(AbstractButton button) {
		int arc = CustomMetalTheme.getComponentArc(button);
		// Sized one pixel less than the button so a one-pixel stroke stays inside it.
		return new RoundRectangle2D.Double(0, 0, button.getWidth() - 1, button.getHeight() - 1, arc, arc);
	}

	public static Shape getDefaultShape(JComponent c) {
		int arc = CustomMetalTheme.getComponentArc(c);
		// Example: a 100 by 30 component gives a rectangle from x 2 to 99 and y 1 to 28.
		return new RoundRectangle2D.Double(2, 1, c.getWidth() - 3, c.getHeight() - 3, arc, arc);
	}

	public static Shape getComponentArea(JComponent c) {
		int arc = CustomMetalTheme.getComponentArc(c);
		return new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), arc, arc);
	}

	public static Shape createArea(Component c, int x, int y, int w, int h) {
		int arc = CustomMetalTheme.getArc();
		return new RoundRectangle2D.Double(x, y, w, h, arc, arc);
	}

	/** The band below y with a small notch pointing up at x. */
	public static GeneralPath createNotchPath(Graphics g, JComponent c, int x, int y) {
		// The notch is 8 pixels high and 16 wide. Example: x 50, y 10 puts its tip at (50, 10) and
		// its base at y 18 from x 42 to 58; the band then fills to the component's bottom.
		int notch = 8;
		GeneralPath p = new GeneralPath();
		p.moveTo(0, y + notch);
		p.lineTo(x - notch, y + notch);
		p.lineTo(x, y);
		p.lineTo(x + notch, y + notch);
		p.lineTo(c.getWidth(), y + notch);
		p.lineTo(c.getWidth(), c.getHeight());
		p.lineTo(0, c.getHeight());
		p.closePath();
		return p;
	}

	// ---- painting

	public static void drawRect(Graphics g, Color color, int x, int y, int w, int h) {
		g.setColor(color);
		// Graphics.drawRect covers w + 1 by h + 1 pixels.
		g.drawRect(x, y, w, h);
	}

	public static void draw3DRect(Graphics g, Color light, Color dark, int x, int y, int w, int h) {
		// Light top and left edges, dark right and bottom edges; the dark lines overwrite the
		// shared corner pixels.
		g.setColor(light);
		g.drawLine(x, y, x + w, y);
		g.drawLine(x, y, x, y + h);
		g.setColor(dark);
		g.drawLine(x + w, y, x + w, y + h);
		g.drawLine(x, y + h, x + w, y + h);
	}

	public static void drawBorder(Graphics g, Color color, int x, int y, int w, int h) {
		// Passing w - 1 and h - 1 keeps the border within exactly w by h pixels.
		drawRect(g, color, x, y, w - 1, h - 1);
	}

	public static void drawOutline(Graphics g, int x, int y, int w, int h) {
		// Uses whatever colour is already set on the Graphics.
		g.drawRect(x, y, w, h);
	}

	public static void drawFocusRect(Graphics g, int x, int y, int w, int h) {
		g.setColor(MetalLookAndFeel.getFocusColor());
		g.drawRect(x, y, w, h);
	}

	public static void paintFocusRect(Graphics g, Component c, int x, int y, int w, int h, Rectangle clip) {
		if (clip != null) {
			// The clip is intersected on the Graphics passed in and stays reduced after the call.
			g.clipRect(clip.x, clip.y, clip.width, clip.height);
		}
		g.setColor(MetalLookAndFeel.getFocusColor());
		((Graphics2D) g).draw(new RoundRectangle2D.Double(x, y, w, h, CustomMetalTheme.getArcSize(),
				CustomMetalTheme.getArcSize()));
	}

	/** Fills the area inside the insets with the gradient, with rounded corners. */
	public static void paintGradient(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc) {
		PaintUtil.fillGradient(g, colors, inner(insets, x, y, w, h, arc), true);
	}

	/** Fills the frame between the outer rectangle and the area inside the insets with the gradient. */
	public static void paintGradientFrame(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h,
			int arc) {
		// The frame is the outer rectangle minus the inner rounded area. Example: 100 by 40 with
		// insets 2 leaves a ring two pixels wide with rounded inner corners.
		Area frame = new Area(new Rectangle(x, y, w, h));
		frame.subtract(new Area(inner(insets, x, y, w, h, arc)));
		PaintUtil.fillGradient(g, colors, frame, true);
	}

	/** Draws the rounded outline of the area inside the insets with the gradient. */
	public static void paintEdge(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc) {
		// A one-pixel stroke turns the outline into a thin ring straddling it, which PaintUtil
		// then fills with the gradient.
		Shape outline = new BasicStroke(1f).createStrokedShape(inner(insets, x, y, w, h, arc));
		PaintUtil.fillGradient(g, colors, outline, true);
	}

	private static Shape inner(Insets i, int x, int y, int w, int h, int arc) {
		// Insets larger than the size give a negative width or height, which yields an empty
		// shape.
		return new RoundRectangle2D.Double(x + i.left, y + i.top, w - (i.left + i.right), h - (i.top + i.bottom), arc,
				arc);
	}

	public static void fillGradient(Graphics2D g, Color[] colors, int x, int y, int w, int h) {
		PaintUtil.fillGradient(g, colors, new Rectangle(x, y, w, h), true);
	}

	public static void paintTableShape(Graphics2D g, JTable table, Shape shape) {
		PaintUtil.fill(g, table.getBackground(), shape);
	}

	/** Paints the background of an opaque component in its background colour. */
	public static void paintBackground(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			PaintUtil.paintBackground(c, g);
		}
	}

	public static void paintBackground(Graphics g, AbstractButton button, int x, int y, int w, int h, Color[] colors) {
		int arc = CustomMetalTheme.getComponentArc(button);
		PaintUtil.fillGradient(g, colors, new RoundRectangle2D.Double(x, y, w, h, arc, arc), true);
	}

	public static void paintButtonBackground(Graphics g, AbstractButton button, int x, int y, int w, int h) {
		int arc = CustomMetalTheme.getComponentArc(button);
		PaintUtil.fill(g, button.getBackground(), new RoundRectangle2D.Double(x, y, w, h, arc, arc));
	}

	public static void paintButtonBorder(Graphics g, AbstractButton button, Color color) {
		// Uses createButtonOutline, so the border stays within the button's bounds; the colour is
		// left set on the Graphics.
		g.setColor(color);
		((Graphics2D) g).draw(createButtonOutline(button));
	}

	public static void paintButtonOutline(Graphics2D g, AbstractButton button, int x, int y, int w, int h) {
		int arc = CustomMetalTheme.getComponentArc(button);
		g.draw(new RoundRectangle2D.Double(x, y, w, h, arc, arc));
	}

	/** Four lines of fading shadow below a bar. */
	public static void paintBottomShadow(Graphics2D g, int x, int y, int w) {
		Color old = g.getColor();
		// Alpha falls from 48 to 6 over rows y to y + 3, one line per row.
		int[] alphas = { 48, 30, 16, 6 };
		for (int i = 0; i < alphas.length; i++) {
			g.setColor(shadowColor(alphas[i]));
			g.drawLine(x, y + i, x + w, y + i);
		}
		// The caller's colour is put back after the shadow lines.
		g.setColor(old);
	}

	public static void paintScrollBottom(Graphics2D g, int x, int y, int w) {
		g.setColor(CustomMetalTheme.getBorderColor());
		g.drawLine(x, y, x + w, y);
	}

	/** Paints the title bar of a decorated window in the active or inactive frame colour. */
	public static void paintTitleBar(Graphics2D g, JRootPane rootPane, int x, int y, int w, int h) {
		Window window = SwingUtilities.getWindowAncestor(rootPane);
		// A root pane not yet in a window is painted as active.
		Color base = window == null || window.isActive() ? ColorPalette.FRAME : ColorPalette.getInactive();
		// The gradient runs from a brighter copy of the base colour to the base colour.
		PaintUtil.fillGradient(g, new Color[] { base.brighter(), base }, new Rectangle(x, y, w, h), true);
	}

	/** Continues the table's row stripes below its last row. */
	public static void paintEmptyArea(Graphics g, JTable table, Rectangle bounds) {
		// The floor of 1 keeps the loop from running forever on a zero row height.
		int rowHeight = Math.max(1, table.getRowHeight());
		int rows = table.getRowCount();
		// Assumes uniform row heights from y 0 and continues row parity, so even rows get the
		// background and odd ones ColorPalette.ROW. Example: row height 20, 3 rows, bounds ending
		// at 100: stripes at y 60 (row 3, ROW) and 80 (row 4, background).
		for (int y = rows * rowHeight, row = rows; y < bounds.y + bounds.height; y += rowHeight, row++) {
			g.setColor(row % 2 == 0 ? table.getBackground() : ColorPalette.ROW);
			g.fillRect(bounds.x, y, bounds.width, rowHeight);
		}
	}

	/** Shows the message in the middle of a tree that has no rows. */
	public static void paintEmptyText(Graphics g, JTree tree, String message) {
		// Nothing is drawn once the tree has any row, or when there is no message.
		if (message == null || message.isEmpty() || tree.getRowCount() > 0) {
			return;
		}
		// Centred within the visible rectangle, so the message stays in view while scrolled.
		// Example: visible height 100 and ascent 12 put the baseline at 56.
		Rectangle r = tree.getVisibleRect();
		FontMetrics fm = g.getFontMetrics(tree.getFont());
		g.setFont(tree.getFont());
		g.setColor(ColorPalette.getDisabledColor());
		g.drawString(message, r.x + (r.width - fm.stringWidth(message)) / 2, r.y + (r.height + fm.getAscent()) / 2);
	}

	public static void paintRollover(Graphics g, Component c, int x, int y, int w, int h, Rectangle cellRect) {
		PaintUtil.fill(g, ColorPalette.HOVER, new RoundRectangle2D.Double(x, y, w, h, CustomMetalTheme.getArcSize(),
				CustomMetalTheme.getArcSize()));
	}

	public static void paintSelection(Graphics2D g, Rectangle r) {
		PaintUtil.fill(g, ColorPalette.getSelectionBackground(), r);
	}

	/** A small triangle pointing left, its tip at x, centred on y. */
	public static void paintMarker(Graphics g, JComponent c, int x, int y, int size) {
		g.setColor(ColorPalette.MARKER);
		// The tip is at (x, y) and the back edge at x + size / 2 spans y ± size / 2; size 8 gives
		// (x, y), (x + 4, y - 4), (x + 4, y + 4).
		g.fillPolygon(new int[] { x, x + size / 2, x + size / 2 }, new int[] { y, y - size / 2, y + size / 2 }, 3);
	}

	/** A veil over a disabled component, so it reads as disabled. */
	public static void paintOverlay(Graphics g, JComponent c) {
		// Enabled components get no overlay, and a null background is skipped.
		if (c.isEnabled() || c.getBackground() == null) {
			return;
		}
		g.setColor(withAlpha(c.getBackground(), OVERLAY_ALPHA));
		// Covers the whole component with its own background at alpha 96, washing out what was
		// painted before.
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
	}
}
