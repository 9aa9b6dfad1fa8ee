/*
 * Listener for the print dialog's OK button; it only calls the dialog's startPrinting, which
 * carries out the print with the chosen settings.
 */
package com.nokia.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button of the print dialog: prints with the chosen settings.
 */
class PrintAction implements ActionListener
{

	private final PrintDialog dialog;

	PrintAction(PrintDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.startPrinting();
	}
}
