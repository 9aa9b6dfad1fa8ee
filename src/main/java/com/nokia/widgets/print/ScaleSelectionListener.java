/*
 * On any item state change of the scale choice, asks the dialog to update its margins; the
 * conversion itself is done by the dialog.
 */
package com.nokia.widgets.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Converts the margins when the scaling mode changes.
 */
class ScaleSelectionListener implements ItemListener
{

	private final PrintDialog dialog;

	ScaleSelectionListener(PrintDialog dialog)
	{
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		dialog.updateMargins();
	}
}
