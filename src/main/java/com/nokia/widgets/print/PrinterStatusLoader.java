/*
 * Daemon thread that reads the status lines of the printer selected at construction, through the
 * controller, and hands them to the dialog on the event dispatch thread. With no printer selected
 * it skips the query, and the dialog shows its default status.
 */
package com.nokia.widgets.print;

import java.util.List;

import javax.print.PrintService;
import javax.swing.SwingUtilities;

/**
 * Reads the status of the chosen printer in the background and shows it in
 * the dialog; without a printer the dialog shows its default status.
 */
class PrinterStatusLoader extends Thread
{

	private final PrintDialog dialog;
	private final PrintService service;

	PrinterStatusLoader(PrintDialog dialog)
	{
		this.dialog = dialog;
		this.service = dialog.getSelectedPrintService();
		setDaemon(true);
	}

	public void run()
	{
		// status is null only when no printer was selected.
		final List<String> status = service == null ? null : dialog.controller.getStatus(service);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (status == null)
				{
					dialog.showDefaultStatus();
				}
				else
				{
					dialog.updateStatus(status);
				}
			}
		});
	}
}
