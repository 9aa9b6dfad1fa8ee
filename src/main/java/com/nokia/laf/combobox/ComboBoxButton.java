/*
 * Paints a combo box's arrow button for the look and feel. paintComponent routes everything
 * through paintButtonContents, which paints the UI background, the combo icon, an optional top
 * highlight line, a coloured divider and the drop or indicator background, then stamps the
 * selected item with the combo's renderer through the shared CellRendererPane. UIManager keys and
 * property names come from a static strings table, which the static initializer fills once and
 * which also supplies the shared drop icon. As a property listener, the button recomputes
 * icon-only mode for some names and copies tooltip changes into a combo client property unless its
 * own painting caused them.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.CustomMetalTheme;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.IconUtil;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RectangularShape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;

public class ComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener {

	/**
	 * Width in pixels of the right-hand area that paintBackground clips to, so the focus-area
	 * style only shows at the button end.
	 */
	private static final int ICON_AREA_WIDTH = 52;
	/**
	 * Shared by every instance and loaded once in the static initializer; paintBackground draws it
	 * over the focus area.
	 */
	private static Icon dropIcon;
	/**
	 * True only while paintButtonContents copies the renderer's tooltip onto the combo box, so
	 * propertyChange can skip that self-made change.
	 */
	private boolean updatingTooltip = false;
	/**
	 * UIManager keys and property names, looked up by fixed index throughout; assigned once in the
	 * static block.
	 */
	private final static String[] strings;

	// decodes the string table and loads the drop icon
	static {
		// Sized 25 to cover every index used, the highest being 24.
		String[] s = new String[25];

		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		s[8] = decode("");
		s[9] = decode("");
		s[10] = decode("");
		s[11] = decode("");
		s[12] = decode("");
		s[13] = decode("");
		s[14] = decode("");
		s[15] = decode("");
		s[16] = decode("");
		s[17] = decode("");
		s[18] = decode("");
		s[19] = decode("");
		s[20] = decode("");
		s[21] = decode("");
		s[22] = decode("");
		s[23] = decode("");
		s[24] = decode("");

		strings = s;
		String iconString = decode("");
		dropIcon = LafSettings.loadIcon(iconString);
	}

	/**
	 * XORs each character with a key picked by its position modulo 5, so the key repeats every
	 * five characters, and interns the result so equal names share one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 120;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The listener repaints the whole combo box on mouse enter and exit so that hover-dependent
	 * colours are picked again. updateIconOnly runs last so icon-only mode matches the editable
	 * and read-only state from the start.
	 */
	public ComboBoxButton(JComboBox comboBox, Icon listIcon, boolean editable, CellRendererPane cellRendererPane, JList listBox, boolean isAlqua) {
		super(comboBox, listIcon, editable, cellRendererPane, listBox);
		this.addMouseListener(new MouseAdapter() {

					@Override
					public void mouseEntered(MouseEvent e) {
						comboBox.repaint();
					}

					@Override
					public void mouseExited(MouseEvent e) {
						comboBox.repaint();
					}
				});
		updateIconOnly();
	}

	/**
	 * Enabling restores the UIManager background; disabling leaves the current background as it
	 * is.
	 */
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (b) {
			this.setBackground(UIManager.getColor(strings[0]));
		}
	}

	public void paintButtonContents(Graphics g2) {
		boolean fallBack = SearchComboPopup.testMode;

		// RTL && LTR Support
		boolean cbRightToLeft = ComponentStates.isRightToLeft(comboBox);

		if (this.ui != null) {
			// Paints through a copy of the Graphics so colour, clip or transform changes made by
			// the UI delegate don't leak into the later painting; the copy is disposed even if
			// update throws.
			Graphics g3 = g2 == null ? null : g2.create();
			try {
				ui.update(g3, this);
			} finally {
				if (g3 != null) {
					g3.dispose();
				}
			}
		}

		Insets insets = getInsets();

		int width = this.getWidth() - (insets.left + insets.right);
		int height = this.getHeight() - (insets.top + insets.bottom);

		// With no inner room the method stops. The icon is still drawn at x 0, centred vertically,
		// only for a negative width: a 10 px button with insets 6 and 6 gives width -2 and paints
		// it, while width exactly 0 paints nothing.
		if (height <= 0 || width <= 0) {
			// not enough width: only the combo icon is painted
		    if (width<0)
             comboIcon.paintIcon(this, g2, 0, getHeight() / 2 - comboIcon.getIconHeight()/ 2);
			return;
		}

		int left = insets.left;
		int top = insets.top;
		int right = left + (width - 1);
		int bottom = top + (height - 1);
		int x = cbRightToLeft ? right : left;
		int iconWidth = 0;
		// Holds the combo's read-only state; it only affects the right-to-left icon position
		// below.
		boolean armedPressedAndEnabled = ComponentStates.isReadOnly(comboBox);

		if (comboIcon != null) {

			iconWidth = comboIcon.getIconWidth();
			int iconHeight = comboIcon.getIconHeight();

			int iconX;
			int iconY;
			// Icon-only mode centres the icon on the whole button, ignoring insets, nudged 2 px
			// left and 1 px down: a 20x20 button with an 8x8 icon gives x 4, y 7.
			if (iconOnly && !fallBack) {
				iconX = this.getWidth() / 2 - iconWidth / 2 - 2;
				iconY = this.getHeight() / 2 - iconHeight / 2 + 1;
			} else {
				int yDiff = bottom - top;
				int y = top + yDiff / 2;
				iconY = y - iconHeight / 2;
				if (cbRightToLeft) {
					// In right-to-left layout the icon sits a quarter of the button height in from
					// the last inner column: left 2, width 30, height 20 gives 27, and read-only
					// moves it to 29, never below 2.
					iconX = left + (width - 1) - (this.getHeight() / 4) + 1;
					if (armedPressedAndEnabled) {
						iconX += 2;
						iconX = Math.max(2, iconX);
						if (fallBack) {
							iconX = left;
						}
					}
				} else {
					iconX = left;
				}
			}
			comboIcon.paintIcon(this, g2, iconX, iconY);
		}

		// Metal specific
		if (!LafSettings.isInverted(comboBox) && comboBox.isEnabled() && !ComponentStates.isReadOnly(comboBox)) {
			if (!comboBox.isPopupVisible()) {
				paintTopLine(g2);
			}
		}

		// Leaves the graphics colour set to the divider's second line.
		paintDivider(g2, height);// sets also the color

		if (!comboBox.isEditable())
			paintBackground((Graphics2D) g2, this, comboBox.getSelectedItem());

		if (!iconOnly && comboBox != null) {
			ListCellRenderer renderer = comboBox.getRenderer();
			Component rendererComponent;

			// Passed to the renderer as the selected flag, so a pressed or inverted combo shows
			// its value styled as selected; index -1 is Swing's marker for the combo's display
			// area.
			boolean renderPressedLook = this.getModel().isPressed() || LafSettings.isInverted(comboBox);

			rendererComponent = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, renderPressedLook, false);
			// to disable painting the previous current selected item
			if (rendererComponent instanceof JComponent) {
				((JComponent) rendererComponent).setOpaque(false);
			}
			rendererComponent.setFont(rendererPane.getFont());

			boolean applyStateColors = true;
			// While armed and pressed, state colours are skipped; an opaque button instead takes
			// the pressed background from UIManager.
			if (this.model.isArmed() && this.model.isPressed()) {
				applyStateColors = false;
				if (isOpaque()) {
					rendererComponent.setBackground(UIManager.getColor(strings[24]));
					applyStateColors = fallBack;
				}
			}
			if (applyStateColors) {
				// Disabled combos get the disabled foreground and, if opaque, the disabled
				// background; enabled ones take the combo's own background.
				if (!comboBox.isEnabled()) {
					if (isOpaque()) {
						rendererComponent.setBackground(UIManager.getColor(strings[18]));
					}
					rendererComponent.setForeground(UIManager.getColor(strings[16]));
					if (fallBack) {
						rendererComponent.setBackground(comboBox.getBackground());
					}
				} else {
					rendererComponent.setBackground(comboBox.getBackground());
				}
			}
			if (getModel().isRollover()) {
				rendererComponent.setForeground(LafSettings.isInverted(comboBox) ? NokiaLookAndFeel.getWhite() : CustomMetalTheme.getRolloverForeground());
			}
			// Runs after the rollover colour, so pressed or inverted white wins over rollover.
			if (renderPressedLook) {
				rendererComponent.setForeground(NokiaLookAndFeel.getWhite());
			}
			// Removes the icon's width from the renderer's space; left-to-right painting starts
			// after the icon, right-to-left starts at left and leaves the icon room on the right.
			width -= iconWidth;

			boolean shouldValidate = false;
			// The renderer's enabled state is saved here and restored after painting, because the
			// same renderer also paints the popup list.
			boolean componentE = rendererComponent.isEnabled();
			// JPanel renderers ask the pane to validate them so their children are laid out before
			// stamping.
			if (rendererComponent instanceof JPanel) {
				shouldValidate = true;
			}

			if (rendererComponent instanceof JLabel) {
				((JLabel) rendererComponent).putClientProperty(strings[22], LafSettings.isInverted(comboBox));
				rendererComponent.setEnabled(comboBox.isEnabled());
				if ((comboBox.isEnabled())) {
					((JLabel) rendererComponent).putClientProperty(strings[20], LafSettings.isInverted(comboBox) ? Color.BLACK : CustomMetalTheme.getLabelForeground());
				}
			}

			if (cbRightToLeft) {
				rendererPane.paintComponent(g2, rendererComponent, this, left, top, width, height, shouldValidate);
				if (fallBack) {
					rendererPane.paintComponent(g2, rendererComponent, this, left + iconWidth, top, width, height, shouldValidate);
				}
			} else {
				rendererPane.paintComponent(g2, rendererComponent, this, left + iconWidth, top, width, height, shouldValidate);
			}
			rendererComponent.setEnabled(componentE);

			// to revert rendering properties to defaults

			if (rendererComponent instanceof JComponent) {
				// Resets opacity and clears the client properties set for this paint, so popup
				// list cells don't inherit the button's look.
				JComponent jc = (JComponent) rendererComponent;
				jc.setOpaque(true);
				jc.putClientProperty(strings[15], false);
				jc.putClientProperty(strings[19], null);
				// The renderer's tooltip is copied only when the combo property at index 21 is
				// unset; the flag brackets the call so propertyChange ignores the resulting event.
				if (comboBox.getClientProperty(strings[21]) == null) {
					updatingTooltip = true;
					comboBox.setToolTipText(jc.getToolTipText());
					updatingTooltip = false;
				}
				jc.putClientProperty(strings[23], null);
				jc.putClientProperty(strings[17], null);
			}
		}
	}

	/**
	 * Draws a white line at y 1, inset by half the button-area width: with divX 20 and width 100,
	 * non-editable combos get x 11 to 89, editable ones x 0 to 87.
	 */
	private void paintTopLine(Graphics g) {
		int divX = CustomMetalTheme.getButtonAreaWidth(comboBox);
		g.setColor(NokiaLookAndFeel.getWhite());
		if (comboBox.isEditable()) {
			g.drawLine(0, 1, getWidth() - (divX / 2) - 3, 1);
			if (SearchComboPopup.testMode)
				g.drawLine((divX / 2) + 1, 1, getWidth() - (divX / 2) - 1, 1);
		} else {
			g.drawLine((divX / 2) + 1, 1, getWidth() - (divX / 2) - 1, 1);
		}
	}

	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
		// For an editable, enabled, hovered combo with its popup closed, the two left corner
		// pixels get the rollover border colour; the old colour is restored afterwards.
		if (comboBox.isEditable() && comboBox.isEnabled() && (super.getModel().isRollover() || isEditorHighlighted()) && !comboBox.getUI().isPopupVisible(comboBox)) {
			Color temp = g.getColor();
			g.setColor(CustomMetalTheme.getRolloverBorderColor());
			g.drawLine(0, 0, 0, 0);
			g.drawLine(0, super.getHeight() - 1, 0, super.getHeight() - 1);
			g.setColor(temp);
		}
	}

	/**
	 * Paints in priority order: an indicator, then the drop-button focus area with the drop icon,
	 * then an optional arrow icon; each earlier case returns unless fallBack is set.
	 */
	public void paintBackground(Graphics2D g, JComponent c, Object value) {
		boolean fallBack = SearchComboPopup.testMode;

		boolean isFocusAreaPainted = PropertyUtil.getBoolean(c, strings[2], true);
		// horizontal offset needed for indicator painting
		int defaultHorizontalOffsetWhenNoFocusArea = -(Math.min(23, getHeight()) - 7);

		if (ComponentStates.hasIndicator(comboBox)) {
			// Indicator combos placed directly in a JTable paint no background here.
			if (comboBox.getParent() instanceof JTable ) {
				return;
			}
			PaintUtilBridge.paintIndicator(g, c, defaultHorizontalOffsetWhenNoFocusArea);
			if (!fallBack)
				return;
		}
		if (ComponentStates.hasDropButton(comboBox) && isFocusAreaPainted) {
            RectangularShape r = LafSettings.createFocusAreaShape(c, 1, 0);

            Shape oldclip = g.getClip();
            // must clip to the button area at the right
            g.clipRect(c.getWidth() - ICON_AREA_WIDTH, 0, ICON_AREA_WIDTH + 100, c.getHeight());
            if (c.isEnabled()) {
				PaintUtil.paintStyle(c, g, strings[1], r);
				if (fallBack) {
					g.setColor(UIManager.getColor(strings[4]));
					g.fill(r);
				}
            } else {
				g.setColor(UIManager.getColor(strings[4]));
				g.fill(r);
			}
            g.setClip(oldclip);
            paintIconAt(g, c, dropIcon, defaultHorizontalOffsetWhenNoFocusArea, 0);

           if (!fallBack)
                return;
        }

        // Arrow icon only for non-editable combos whose client property is exactly TRUE; with
        // focus and no high-contrast mode it is tinted with the colour parsed from the table.
        if (Boolean.TRUE.equals(comboBox.getClientProperty(strings[3]))
                && !comboBox.isEditable()) {
            ImageIcon icon =IconFactory.getIcon(c,
                    IconFactory
                            .comboArrow());
            if (comboBox.isFocusOwner() && !PlatformUtil.isHighContrast()) {
                icon = IconUtil.tint(c, icon, Color
                   .decode(strings[5]));
            }
            paintIconAt(g, c, icon, defaultHorizontalOffsetWhenNoFocusArea, 0);
        }

	}

    private static void paintIconAt(Graphics2D g, JComponent c, Icon icon, final int iconOffSetX,
            final int iconOffSetY) {
        // Places the icon 19 px left of the right edge plus the offset: width 100 and offset -16
        // give x 65, centred vertically.
        icon.paintIcon(c,
                g,
                c.getWidth() - 21 + iconOffSetX + 2,
                c.getHeight() / 2 - icon.getIconHeight()
                        / 2 + iconOffSetY);
    }

	private void paintDivider(Graphics g, int height) {
		boolean fallBack = SearchComboPopup.testMode;

		Color color = UIManager.getColor(strings[8]);// default partial line
														// color
		chooseColor: {
			if (!comboBox.isEnabled() || ComponentStates.isReadOnly(comboBox)) {
				color = CustomMetalTheme.getDisabledBorderColor();
				if (!fallBack)
					break chooseColor;
			}
			if ((super.getModel().isRollover() || isEditorHighlighted()) && !comboBox.getUI().isPopupVisible(comboBox)
					&& (!LafSettings.isCompactStyle(comboBox) || comboBox.getParent() instanceof JTableHeader)) {
				color = CustomMetalTheme.getRolloverBorderColor();
				if (!fallBack)
					break chooseColor;
			}
			if (comboBox.isFocusOwner()) {
				color = UIManager.getColor(strings[7]);
			}
		}// end : Divider color painting

		g.setColor(color);

		int dividerX = getDividerX();
		// Using the same value for both ends keeps the divider vertical.
		int dividerY = dividerX;

		g.drawLine(dividerX, 0, dividerY, height);

		boolean focused = comboBox.isFocusOwner();
		if (focused) {
			g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
		}
		// Unfocused enabled combos get a white second line and focused ones the theme focus
		// colour; it is drawn only for enabled, non-read-only combos.
		if ((!focused || fallBack) && comboBox.isEnabled()) {
			g.setColor(NokiaLookAndFeel.getWhite());
		}
		if (comboBox.isEnabled() && !ComponentStates.isReadOnly(comboBox)) {
			g.drawLine(dividerX - 1, 0, dividerY - 1, height);
		}
	}

	/**
	 * Compact non-editable combos place the divider 14 px from the right, editable active ones at
	 * 0, others at width - min(height, 23) + 1, e.g. width 120 and height 30 give 98.
	 */
	private int getDividerX() {
		if (LafSettings.isCompactStyle(comboBox) && !comboBox.isEditable()) {
			return getWidth() - 14;
		}
		if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentStates.isReadOnly(comboBox)) {
			return 0;
		}
		return getWidth() - Math.min(getHeight(), 23) + 1;
	}

	/**
	 * True only for an editable combo whose editor component is hovered and lacks the property at
	 * index 6.
	 */
	private boolean isEditorHighlighted() {
		Component c = comboBox.getEditor().getEditorComponent();
		return (comboBox.isEditable() && c instanceof JComponent && ComponentStates.isHovered((JComponent)c) && !PropertyUtil.isPropertySet((JComponent) c, strings[6])); 
	}

	/**
	 * All button painting goes through paintButtonContents rather than Metal's own painting.
	 */
	@Override
	public void paintComponent(Graphics g2) {
		paintButtonContents(g2);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// These property names recompute icon-only mode; a tooltip change is stored on the combo
		// only if paintButtonContents did not cause it.
		if (strings[13].equals(e.getPropertyName()) || strings[14].equals(e.getPropertyName()) || strings[11].equals(e.getPropertyName())) {
			updateIconOnly();
			if (!SearchComboPopup.testMode)
				return;
		}
		if (e.getPropertyName().equals(strings[10])) {
			if (!updatingTooltip) {
				comboBox.putClientProperty(strings[12], e.getNewValue());
			}
		}
	}

	@Override
	public String getUIClassID() {
		// UIManager uses this ID to find the button's UI delegate.
		return strings[9];
	}

	/**
	 * Editable combos that are disabled or read-only leave icon-only mode; editable active ones
	 * enter it, and non-editable ones keep their setting. Revalidating lets the layout follow the
	 * button's new size.
	 */
	private void updateIconOnly() {
		if ((!comboBox.isEnabled() || ComponentStates.isReadOnly(comboBox)) && comboBox.isEditable()) {
			setIconOnly(false);
			if (!SearchComboPopup.testMode) {
				comboBox.revalidate();
				return;
			}

		}
		if (comboBox.isEditable()) {
			setIconOnly(!ComponentStates.isReadOnly(comboBox));
		}
		comboBox.revalidate();
	}
}
