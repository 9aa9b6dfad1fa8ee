/*
 * Listener for the print dialog's Cancel button: it disposes the dialog it was built with and
 * prints nothing.
 */
package com.nokia.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Cancel button of the print dialog: closes it without printing.
 */
class CancelAction implements ActionListener
{

	private final PrintDialog dialog;

	CancelAction(PrintDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}
}
