/*
 * Draws one of three icons, picked by the state of the button model it paints on. Sizes always
 * come from the normal icon, so layout does not change with state.
 */
package com.nokia.laf;

import com.nokia.laf.util.LafSettings;
import java.awt.Component;
import java.awt.Graphics;
import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.plaf.UIResource;

/**
 * An icon that paints one of three icons by the state of the button it is painted for: normal,
 * rollover or pressed.
 */
public class StateIcons implements Icon, UIResource {

	/**
	 * All three are resolved by name once, in create, and are fixed afterwards.
	 */
	private final Icon normal;
	private final Icon rollover;
	private final Icon pressed;

	private StateIcons(Icon normal, Icon rollover, Icon pressed) {
		this.normal = normal;
		this.rollover = rollover;
		this.pressed = pressed;
	}

	/**
	 * Creates the icon from the names of its normal, rollover and pressed icons.
	 */
	public static Icon create(String normal, String rollover, String pressed) {
		// Each name is looked up through LafSettings when the icon is created.
		return new StateIcons(LafSettings.getIcon(normal), LafSettings.getIcon(rollover), LafSettings.getIcon(pressed));
	}

	private Icon getIcon(Component c) {
		if (c instanceof AbstractButton) {
			ButtonModel model = ((AbstractButton) c).getModel();
			// Pressed is checked before rollover, so a button both hovered and pressed shows the
			// pressed icon.
			if (model.isPressed()) {
				return pressed;
			}
			if (model.isRollover()) {
				return rollover;
			}
		}
		// Components that are not buttons always get the normal icon.
		return normal;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		getIcon(c).paintIcon(c, g, x, y);
	}

	public int getIconWidth() {
		// Width and height come only from the normal icon, so the reported size stays the same in
		// every state.
		return normal.getIconWidth();
	}

	public int getIconHeight() {
		return normal.getIconHeight();
	}
}
