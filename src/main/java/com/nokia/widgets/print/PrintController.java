/*
 * Collects print settings through setters and applies them when print is called. The constructor
 * looks up, once, the services that accept a Printable; getPrinterNames and getPrintService index
 * that same array. print wraps the Printable in a SimpleDoc and sends it to the chosen service, or
 * to a PostScript stream service writing the output file when one is set. Both paths use
 * attributes that createAttributes builds from the current settings. getMediaSizes, getMediaTrays
 * and getStatus read printer details for the dialog's background loaders.
 */
package com.nokia.widgets.print;

import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterLocation;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterState;
import javax.print.attribute.standard.SheetCollate;

/**
 * Prints a {@link Printable} through javax.print: finds the printers, reads
 * their paper sizes, trays and status, and runs the print job with the
 * chosen settings on a printer or into a PostScript file.
 */
public class PrintController
{

	private static final DocFlavor FLAVOR = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
	private static final String POSTSCRIPT = "application/postscript";

	private final Printable printable;
	/**
	 * Fixed at construction: printers added later are not seen by this controller.
	 */
	private final PrintService[] services;

	/**
	 * Settings default to one portrait, uncollated copy of all pages on the printer's default
	 * paper, with no margins.
	 */
	private int copies = 1;
	private boolean landscape;
	private boolean scaleByPercent = true;
	private MediaSizeName mediaSize;
	private Media mediaTray;
	private double[] margins;
	private boolean collate;
	private URI outputFile;
	private PageRanges pageRanges;

	public PrintController(Printable printable)
	{
		this.printable = printable;
		// Null attributes ask for every service that supports the flavour.
		this.services = PrintServiceLookup.lookupPrintServices(FLAVOR, null);
	}

	public String[] getPrinterNames()
	{
		String[] names = new String[services.length];
		for (int i = 0; i < services.length; i++)
		{
			names[i] = services[i].getName();
		}
		return names;
	}

	/**
	 * @return the printer at the index of {@link #getPrinterNames()}, or null when there is none
	 */
	public PrintService getPrintService(int index)
	{
		// Out-of-range indices, including -1, give null, which print rejects unless an output file
		// is set.
		return index >= 0 && index < services.length ? services[index] : null;
	}

	public void setCopies(int copies)
	{
		this.copies = copies;
	}

	public void setLandscape(boolean landscape)
	{
		this.landscape = landscape;
	}

	/**
	 * Sets the unit of the margins: millimetres when true, inches when false.
	 */
	public void setScaleByPercent(boolean scaleByPercent)
	{
		// true selects MediaPrintableArea.MM in createAttributes, false selects INCH.
		this.scaleByPercent = scaleByPercent;
	}

	public void setMediaSize(MediaSizeName mediaSize)
	{
		this.mediaSize = mediaSize;
	}

	public void setMediaTray(Media mediaTray)
	{
		this.mediaTray = mediaTray;
	}

	public void setMargins(double top, double left, double bottom, double right)
	{
		// Stored in top, left, bottom, right order; createAttributes uses indices 1 and 3 for the
		// width and 0 and 2 for the height.
		this.margins = new double[] { top, left, bottom, right };
	}

	public void setCollate(boolean collate)
	{
		this.collate = collate;
	}

	/**
	 * Prints into this file instead of a printer; null prints to the printer.
	 */
	public void setOutputFile(URI outputFile)
	{
		this.outputFile = outputFile;
	}

	/**
	 * The pages to print; null prints all pages.
	 */
	public void setPageRanges(PageRanges pageRanges)
	{
		this.pageRanges = pageRanges;
	}

	/**
	 * Prints the document on the service, or into the output file when one is set.
	 */
	public void print(PrintService service) throws PrintException
	{
		Doc doc = new SimpleDoc(printable, FLAVOR, null);
		if (outputFile == null)
		{
			if (service == null)
			{
				// Thrown only when printing to a printer; with an output file the service argument
				// is ignored.
				throw new PrintException("No printer");
			}
			service.createPrintJob().print(doc, createAttributes(service));
			return;
		}
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(FLAVOR,
				POSTSCRIPT);
		if (factories.length == 0)
		{
			throw new PrintException("No PostScript output");
		}
		try
		{
			// new File(URI) needs an absolute file URI; an IOException from opening or closing the
			// file is rethrown as a PrintException.
			OutputStream out = new FileOutputStream(new File(outputFile));
			try
			{
				PrintService fileService = factories[0].getPrintService(out);
				fileService.createPrintJob().print(doc, createAttributes(fileService));
			}
			finally
			{
				// Closed in finally, so the file is released even when the job throws.
				out.close();
			}
		}
		catch (IOException e)
		{
			throw new PrintException(e);
		}
	}

	PrintRequestAttributeSet createAttributes(PrintService service)
	{
		PrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
		set.add(new Copies(copies));
		set.add(landscape ? OrientationRequested.LANDSCAPE : OrientationRequested.PORTRAIT);
		set.add(collate ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
		// size and tray share one attribute category: the size wins
		if (mediaSize != null)
		{
			set.add(mediaSize);
		}
		else if (mediaTray != null)
		{
			set.add(mediaTray);
		}
		if (pageRanges != null)
		{
			set.add(pageRanges);
		}
		if (margins != null)
		{
			int units = scaleByPercent ? MediaPrintableArea.MM : MediaPrintableArea.INCH;
			// Without a chosen size, the printer's default media is used. If that default is not a
			// named size, for example a tray, ISO A4 is used.
			Object media = mediaSize != null ? mediaSize : service.getDefaultAttributeValue(Media.class);
			MediaSize size = MediaSize.getMediaSizeForName(media instanceof MediaSizeName ? (MediaSizeName) media
					: MediaSizeName.ISO_A4);
			// Printable width is the paper width less the left and right margins. Example: A4 at
			// 210 mm with 10 mm margins gives 190.
			float width = size.getX(units) - (float) (margins[1] + margins[3]);
			float height = size.getY(units) - (float) (margins[0] + margins[2]);
			// When the margins leave no area, the printable-area attribute is left out.
			if (width > 0 && height > 0)
			{
				// MediaPrintableArea takes x, y, width and height, so x is the left margin and y
				// the top margin.
				set.add(new MediaPrintableArea((float) margins[1], (float) margins[0], width, height, units));
			}
		}
		return set;
	}

	/**
	 * @return the paper sizes that the printer supports
	 */
	List<Media> getMediaSizes(PrintService service)
	{
		return getMedia(service, MediaSizeName.class);
	}

	/**
	 * @return the paper trays of the printer
	 */
	List<Media> getMediaTrays(PrintService service)
	{
		return getMedia(service, MediaTray.class);
	}

	private List<Media> getMedia(PrintService service, Class<? extends Media> kind)
	{
		List<Media> list = new ArrayList<Media>();
		// A null service gives an empty list. Sizes and trays share the Media category, so the
		// supported values are filtered by class.
		Object values = service == null ? null : service.getSupportedAttributeValues(Media.class, FLAVOR, null);
		// instanceof also fails on null, when the service reports no supported media.
		if (values instanceof Media[])
		{
			for (Media media : (Media[]) values)
			{
				if (kind.isInstance(media))
				{
					list.add(media);
				}
			}
		}
		return list;
	}

	/**
	 * @return the status, type, printable area and location of the printer
	 */
	List<String> getStatus(PrintService service)
	{
		// Always four entries, in this order: state, model, printable area and location. An
		// unknown state, area or location gives an empty string.
		List<String> status = new ArrayList<String>();
		Attribute state = service.getAttribute(PrinterState.class);
		// Falls back to whether the printer accepts jobs when it reports no state.
		status.add(text(state != null ? state : service.getAttribute(PrinterIsAcceptingJobs.class)));
		Attribute model = service.getAttribute(PrinterMakeAndModel.class);
		// Without a make and model, the printer's name stands in the second entry.
		status.add(model != null ? model.toString() : service.getName());
		Object area = service.getDefaultAttributeValue(MediaPrintableArea.class);
		status.add(area instanceof MediaPrintableArea ? ((MediaPrintableArea) area).toString(MediaPrintableArea.MM,
				"mm") : "");
		status.add(text(service.getAttribute(PrinterLocation.class)));
		return status;
	}

	private static String text(Attribute attribute)
	{
		return attribute != null ? attribute.toString() : "";
	}
}
