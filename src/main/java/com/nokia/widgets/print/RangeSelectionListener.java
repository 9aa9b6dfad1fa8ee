/*
 * Enables the page range field exactly while the range radio button is selected, checked again on
 * every item state change.
 */
package com.nokia.widgets.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The range field can be edited only while printing a range is chosen.
 */
class RangeSelectionListener implements ItemListener
{

	private final PrintDialog dialog;

	RangeSelectionListener(PrintDialog dialog)
	{
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		dialog.rangeField.setEnabled(dialog.rangeRadio.isSelected());
	}
}
