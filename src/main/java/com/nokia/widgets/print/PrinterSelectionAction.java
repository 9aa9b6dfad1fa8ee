/*
 * When another printer is chosen, the dialog shows its default status first and then refreshes, so
 * details of the previous printer are not left on screen.
 */
package com.nokia.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Another printer was chosen: shows the default status until the printer's
 * status, sizes and trays are loaded.
 */
class PrinterSelectionAction implements ActionListener
{

	private final PrintDialog dialog;

	PrinterSelectionAction(PrintDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.showDefaultStatus();
		dialog.refresh();
	}
}
