/*
 * Paints a toggle button's border in its pressed look while the button is selected, and otherwise
 * whenever the plain button border counts it as pressed.
 */
package com.nokia.laf.borders;

import java.awt.Component;

import javax.swing.AbstractButton;

/**
 * The button border of toggle buttons: a selected toggle button is painted pressed.
 */
public class ToggleButtonBorder extends ButtonBorder {

	@Override
	protected boolean isButtonPressed(Component c) {
		return (c instanceof AbstractButton && ((AbstractButton) c).isSelected()) || super.isButtonPressed(c);
	}
}
