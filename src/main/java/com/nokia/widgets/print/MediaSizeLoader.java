/*
 * Background daemon thread that asks the dialog's controller for the paper sizes of the printer
 * that was selected when the loader was built. It then passes the list to the dialog on the event
 * dispatch thread.
 */
package com.nokia.widgets.print;

import java.util.List;

import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.swing.SwingUtilities;

/**
 * Reads the paper sizes of the chosen printer in the background and puts
 * them into the dialog.
 */
class MediaSizeLoader extends Thread
{

	private final PrintDialog dialog;
	private final PrintService service;

	MediaSizeLoader(PrintDialog dialog)
	{
		this.dialog = dialog;
		// Taken in the constructor, so a later change of selection doesn't change which printer
		// this run reads.
		this.service = dialog.getSelectedPrintService();
		// A daemon thread, so a slow printer query does not keep the JVM alive.
		setDaemon(true);
	}

	public void run()
	{
		final List<Media> sizes = dialog.controller.getMediaSizes(service);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				dialog.updateMediaSizes(sizes);
			}
		});
	}
}
