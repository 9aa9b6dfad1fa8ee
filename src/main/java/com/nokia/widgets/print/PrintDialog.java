package com.nokia.widgets.print;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.ComboBox;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.FormLayout;
import com.nokia.widgets.layout.PaddedLayout;
import com.nokia.widgets.ButtonBarPanel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.TabPane;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.spinner.EnhancedSpinner;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog for choosing print settings and printing a document.
 */
public class PrintDialog extends JDialog
{
	/** Default number of copies. */
	private static final int DEFAULT_COPIES = 1;

	/** Default level of scaling as a percentage. */
	private static final double DEFAULT_SCALE = 25.0;

	/** Factor applied to the margins when the scaling mode changes. */
	private static final double DEFAULT_SCALE_VALUE = 25.0;

	/** Tabs for property choices. */
	private TabPane tabs;

	/** Interface to print operation. */
	PrintController controller;

	// GUI controls

	/** Caption one control. */
	private FormLabel captionOne;

	/** Caption two control. */
	private FormLabel captionTwo;

	/** Caption three control. */
	private FormLabel captionThree;

	/** Caption four control. */
	private FormLabel captionFour;

	/** Combo box for available printers. */
	private ComboBox printerCombo;

	/** Combo box for all loaded media. */
	private ComboBox mediaCombo;

	/** Combo box for all loaded printer trays. */
	private ComboBox trayCombo;

	/** Checkbox for printing to file. */
	private JCheckBox fileCheckBox;

	/** Checkbox for collating copies. */
	JCheckBox collateCheckBox;

	/** Radio button for printing all pages. */
	private JRadioButton allPagesRadio;

	/** Radio button for printing a selection of pages. */
	private JRadioButton selectionRadio;

	/** Radio button for printing a range of pages. */
	JRadioButton rangeRadio;

	/** Radio button for portrait page orientation. */
	private JRadioButton portraitRadio;

	/** Radio button for landscape page orientation. */
	private JRadioButton landscapeRadio;

	/** Radio button for scaling by percentage. */
	private JRadioButton percentRadio;

	/** Radio button for scaling by page size. */
	private JRadioButton fitRadio;

	/** Text field for numbers of pages to print. */
	PTextField rangeField;

	/** Button to begin printing. */
	private DefaultButton okButton;

	/** Button to cancel print. */
	private JButton cancelButton;

	/** The help button related to this dialog. */
	private HelpButton helpButton;

	/** Spinner for number of copies to print. */
	EnhancedSpinner copiesSpinner;

	/** Spinner for top margin. */
	private EnhancedSpinner topSpinner;

	/** Spinner for bottom margin. */
	private EnhancedSpinner bottomSpinner;

	/** Spinner for right margin. */
	private EnhancedSpinner rightSpinner;

	/** Spinner for left margin. */
	private EnhancedSpinner leftSpinner;

	/** Number of pages in the selection. */
	private int pageCount;
	
	/** Instance counter, only updated while LafSettings.enabled is set. */
	public static int instanceCount = 0;

	/** Encoded string table, decoded when the class is loaded. */
	private static final String[] STRINGS;

	static
	{
		final String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			final char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// The first character is always decoded, then the rest.
			do
			{
				final int key;
				switch (pos % 5)
				{
					case 0:
						key = 5;
						break;
					case 1:
						key = 1;
						break;
					case 2:
						key = 98;
						break;
					case 3:
						key = 31;
						break;
					default:
						key = 14;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	/**
	 * Creates the dialog.
	 * 
	 * @param owner
	 *            the parent dialog
	 * @param docToPrint
	 *            the document being printed.
	 */
	public PrintDialog(final Frame owner, final Printable docToPrint)
	{
		super(owner);
		controller = new PrintController(docToPrint);
		initComponents();
	}

	/**
	 * Creates the dialog with the given modality.
	 * 
	 * @param owner
	 *            the parent dialog
	 * @param modal
	 *            depicts modality
	 * @param docToPrint
	 *            the document being printed.
	 */
	public PrintDialog(final Frame owner, final boolean modal, final Printable docToPrint)
	{
		super(owner, modal);
		controller = new PrintController(docToPrint);
		initComponents();
	}

	/**
	 * Constructor with number of pages to print.
	 * 
	 * @param owner
	 *            the parent dialog
	 * @param modal
	 *            depicts modality
	 * @param docToPrint
	 *            the document being printed.
	 * @param numberOfPages
	 *            the number of pages in the selection.
	 */
	public PrintDialog(final Frame owner, final boolean modal, final Printable docToPrint,
			final int numberOfPages)
	{
		super(owner, modal);
		
		int instances = instanceCount;

		controller = new PrintController(docToPrint);

		pageCount = numberOfPages;
		initComponents();
		
		if (LafSettings.enabled) 
		{
			instances ++;
			
			instanceCount = instances;
		}
	}

	/**
	 *Creates the main content of the dialog.
	 */
	private void initComponents()
	{
		setTitle(Messages.getString(STRINGS[15]));

		final JPanel pane = (JPanel) getContentPane();
		pane.add(createTabs(), STRINGS[14]);
		pane.add(createButtonPanel(), STRINGS[16]);

		setDefaults();
		addListeners();

		pack();
		setResizable(false);
	}

	/**
	 *Creates tabbed pane for the dialog.
	 * @return Returns the created tabbed pane.
	 */
	private JTabbedPane createTabs()
	{
		tabs = new TabPane();

		tabs.add(Messages.getString(STRINGS[13]), createGeneralPanel());

		tabs.add(Messages.getString(STRINGS[12]), createLayoutPanel());

		tabs.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));

		return tabs;
	}

	/**
	 * Creates panel for general settings.
	 * @return Returns the created panel.
	 */
	private JPanel createGeneralPanel()
	{
		final JPanel panel = new JPanel();
		final PaddedLayout padded = new PaddedLayout(0);
		padded.setGap(7);
		panel.setLayout(padded);

		// Settings panel
		final JPanel settings = new JPanel();
		settings.setLayout(new FormLayout(3, 12, 2, 0, 0));
		final Dimension spacer = new Dimension(1, 0);

		final FormLabel printerLabel = FormLabel.createLabel(Messages.getString(STRINGS[60]));
		settings.add(printerLabel);
		printerCombo = new ComboBox();
		printerCombo.setPrototypeDisplayValue(STRINGS[59]);
		printerLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[46]));
		printerLabel.setLabelFor(printerCombo);
		settings.add(printerCombo);
		settings.add(Box.createRigidArea(spacer));
		// load in printer types
		loadPrinterNames();

		// Status
		FormLabel labelLeft = FormLabel.createLabel(Messages.getString(STRINGS[54]));
		settings.add(labelLeft);
		captionOne = FormLabel.createValueLabel(Messages.getString(STRINGS[55]));
		settings.add(captionOne);
		settings.add(Box.createRigidArea(spacer));

		// Type & Destination
		labelLeft = FormLabel.createLabel(Messages.getString(STRINGS[56]));
		settings.add(labelLeft);
		captionTwo = FormLabel.createValueLabel(Messages.getString(STRINGS[47]));
		settings.add(captionTwo);
		settings.add(Box.createRigidArea(spacer));

		// Printable Areas Label
		labelLeft = FormLabel.createLabel(Messages.getString(STRINGS[67]));
		settings.add(labelLeft);
		captionThree = FormLabel.createValueLabel(Messages.getString(STRINGS[51]));
		settings.add(captionThree);
		settings.add(Box.createRigidArea(spacer));

		// Location
		labelLeft = FormLabel.createLabel(Messages.getString(STRINGS[48]));
		settings.add(labelLeft);
		captionFour = FormLabel.createValueLabel(Messages.getString(STRINGS[68]));
		settings.add(captionFour);

		// Print to File
		fileCheckBox = new JCheckBox();
		fileCheckBox.setText(Messages.getString(STRINGS[63]));
		fileCheckBox.setMnemonic(Messages.getMnemonic(STRINGS[62]));
		settings.add(fileCheckBox);

		// Range Panel
		final JPanel rangePanel = new JPanel();

		final FormLayout rangeForm = new FormLayout(2);
		rangeForm.setVerticalGap(0);
		rangeForm.setHorizontalGap(0);
		rangeForm.setIndent(10);

		rangePanel.setLayout(rangeForm);

		// Radio Buttons
		allPagesRadio = new JRadioButton();
		allPagesRadio.setText(Messages.getString(STRINGS[58]));
		allPagesRadio.setMnemonic(Messages.getMnemonic(STRINGS[53]));
		rangePanel.add(allPagesRadio);

		rangePanel.add(Box.createRigidArea(new Dimension(10, 0)));

		selectionRadio = new JRadioButton();
		selectionRadio.setText(Messages.getString(STRINGS[66]));
		selectionRadio.setMnemonic(Messages.getMnemonic(STRINGS[65]));
		rangePanel.add(selectionRadio);

		rangePanel.add(Box.createRigidArea(new Dimension(10, 0)));

		rangeRadio = new JRadioButton();
		rangeRadio.setText(Messages.getString(STRINGS[44]));
		rangeRadio.setMnemonic(Messages.getMnemonic(STRINGS[69]));
		rangePanel.add(rangeRadio);

		// Range field
		rangeField = new PTextField();
		rangeField.setColumns(10);
		rangePanel.add(rangeField);

		final ButtonGroup rangeGroup = new ButtonGroup();
		rangeGroup.add(allPagesRadio);
		rangeGroup.add(selectionRadio);
		rangeGroup.add(rangeRadio);

		// Copy Panel
		final JPanel copyPanel = new JPanel();
		final GridBagLayout gridBag = new GridBagLayout();

		copyPanel.setLayout(gridBag);

		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets.set(1, 12, 1, 3);
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		final FormLabel mainLabel = FormLabel.createLabel(Messages.getString(STRINGS[50]));
		gridBagConstraints.gridwidth = 2;
		gridBag.setConstraints(mainLabel, gridBagConstraints);
		copyPanel.add(mainLabel);

		// Copy Number Control
		copiesSpinner = new EnhancedSpinner(new SpinnerNumberModel(DEFAULT_COPIES, 1, 100, 1));
		mainLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[64]));
		mainLabel.setLabelFor(copiesSpinner);

		gridBagConstraints.insets.set(1, 9, 1, 3);
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(copiesSpinner, gridBagConstraints);

		copyPanel.add(copiesSpinner);

		// Collate Copies Checkbox
		collateCheckBox = new JCheckBox();
		collateCheckBox.setText(Messages.getString(STRINGS[57]));
		collateCheckBox.setMnemonic(Messages.getMnemonic(STRINGS[52]));

		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets.set(1, 92, 1, 3);
		gridBag.setConstraints(collateCheckBox, gridBagConstraints);
		copyPanel.add(collateCheckBox);

		// No Collate Control Panel
		final JPanel noneCollatePanel = new JPanel();
		final PaddedLayout paddedNonCollatePanelLayout = new PaddedLayout(0);
		paddedNonCollatePanelLayout.setGap(0);
		paddedNonCollatePanelLayout.setInset(0);
		noneCollatePanel.setLayout(paddedNonCollatePanelLayout);
		noneCollatePanel.add(FormLabel.createLabel(Messages.getString(STRINGS[49])));

		// Assemble the dialog

		panel.add(settings);
		panel.add(FormLabel.createHeader(Messages.getString(STRINGS[61])));
		panel.add(rangePanel);
		panel.add(noneCollatePanel);
		panel.add(FormLabel.createHeader(Messages.getString(STRINGS[45])));
		panel.add(copyPanel);

		return panel;
	}

	/**
	 * Creates panel for layout properties.
	 * @return Returns the created panel.
	 */
	private JPanel createLayoutPanel()
	{
		final JPanel panel = new JPanel(new PaddedLayout());

		final PaddedLayout paddedLayout = new PaddedLayout(0);
		paddedLayout.setGap(7);
		panel.setLayout(paddedLayout);

		// Page size panel
		final JPanel sizePanel = new JPanel();
		final FormLayout sizeLay = new FormLayout(3, 12, 6, 3, 3);
		sizeLay.setLabelAlignment(2);

		sizePanel.setLayout(sizeLay);
		sizePanel.add(Box.createRigidArea(new Dimension(1, 0)));

		final FormLabel sizeLabel = FormLabel.createLabel(Messages.getString(STRINGS[24]));
		sizePanel.add(sizeLabel);
		mediaCombo = new ComboBox();
		mediaCombo.setPrototypeDisplayValue(STRINGS[20]);
		sizeLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[29]));
		sizeLabel.setLabelFor(mediaCombo);

		sizePanel.add(mediaCombo);
		sizePanel.add(Box.createRigidArea(new Dimension(1, 0)));

		final FormLabel trayLabel = FormLabel.createLabel(Messages.getString(STRINGS[42]));
		sizePanel.add(trayLabel);
		trayCombo = new ComboBox();
		trayCombo.setPrototypeDisplayValue(STRINGS[43]);
		trayLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[38]));
		trayLabel.setLabelFor(trayCombo);
		sizePanel.add(trayCombo);

		// Orientation panel
		final JPanel orientPanel = new JPanel();
		final FormLayout orientLay = new FormLayout(2);
		orientLay.setVerticalGap(0);
		orientLay.setHorizontalGap(2);
		orientPanel.setLayout(orientLay);

		orientPanel.add(new JLabel(IconFactory.getPortraitIcon()));

		portraitRadio = new JRadioButton();
		portraitRadio.setText(Messages.getString(STRINGS[41]));
		portraitRadio.setMnemonic(Messages.getMnemonic(STRINGS[35]));
		orientPanel.add(portraitRadio);

		orientPanel.add(new JLabel(IconFactory.getLandscapeIcon()));

		landscapeRadio = new JRadioButton();
		landscapeRadio.setText(Messages.getString(STRINGS[30]));
		landscapeRadio.setMnemonic(Messages.getMnemonic(STRINGS[25]));
		orientPanel.add(landscapeRadio);

		final ButtonGroup orientationGroup = new ButtonGroup();
		orientationGroup.add(portraitRadio);
		orientationGroup.add(landscapeRadio);

		// Scaling panel
		final JPanel scalePanel = new JPanel(new FormLayout(8, 12, 6, 3, 3));
		scalePanel.add(Box.createRigidArea(new Dimension(1, 0)));

		bottomSpinner = new EnhancedSpinner(new SpinnerNumberModel(DEFAULT_SCALE, 0.0, 5000.0, 0.1));

		final FormLabel bottomLabel = FormLabel.createFieldLabel(Messages.getString(STRINGS[40]));
		bottomLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[31]));

		bottomLabel.setLabelFor(bottomSpinner);
		scalePanel.add(bottomLabel);
		scalePanel.add(bottomSpinner);
		scalePanel.add(Box.createRigidArea(new Dimension(1, 0)));

		rightSpinner = new EnhancedSpinner(new SpinnerNumberModel(DEFAULT_SCALE, 0.0, 5000.0, 0.1));

		final FormLabel rightLabel = FormLabel.createFieldLabel(Messages.getString(STRINGS[22]));
		rightLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[34]));
		rightLabel.setLabelFor(rightSpinner);

		scalePanel.add(rightLabel);

		scalePanel.add(rightSpinner);
		scalePanel.add(Box.createRigidArea(new Dimension(1, 0)));

		percentRadio = new JRadioButton();
		percentRadio.setText(Messages.getString(STRINGS[26]));
		percentRadio.setMnemonic(Messages.getMnemonic(STRINGS[23]));

		scalePanel.add(percentRadio);
		scalePanel.add(Box.createRigidArea(new Dimension(1, 0)));

		topSpinner = new EnhancedSpinner(new SpinnerNumberModel(DEFAULT_SCALE, 0.0, 5000.0, 0.1));

		final FormLabel topLabel = FormLabel.createFieldLabel(Messages.getString(STRINGS[28]));
		topLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[33]));
		topLabel.setLabelFor(topSpinner);

		scalePanel.add(topLabel);

		scalePanel.add(topSpinner);
		scalePanel.add(Box.createRigidArea(new Dimension(1, 0)));

		leftSpinner = new EnhancedSpinner(new SpinnerNumberModel(DEFAULT_SCALE, 0.0, 5000.0, 0.1));

		final FormLabel leftLabel = FormLabel.createFieldLabel(Messages.getString(STRINGS[39]));
		leftLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[37]));
		leftLabel.setLabelFor(leftSpinner);

		scalePanel.add(leftLabel);

		scalePanel.add(leftSpinner);
		scalePanel.add(Box.createRigidArea(new Dimension(1, 0)));

		fitRadio = new JRadioButton();
		fitRadio.setText(Messages.getString(STRINGS[32]));
		fitRadio.setMnemonic(Messages.getMnemonic(STRINGS[21]));

		scalePanel.add(fitRadio);

		final ButtonGroup scaleGroup = new ButtonGroup();
		scaleGroup.add(percentRadio);
		scaleGroup.add(fitRadio);

		// Assemble the dialog
		panel.add(FormLabel.createHeader(Messages.getString(STRINGS[19])));
		panel.add(sizePanel);
		panel.add(FormLabel.createHeader(Messages.getString(STRINGS[36])));
		panel.add(orientPanel);
		panel.add(FormLabel.createHeader(Messages.getString(STRINGS[27])));
		panel.add(scalePanel);

		return panel;
	}

	/**
	 *Creates button panel for PrintDialog with ok, cancel & help buttons.
	 * @return Returns the created button panel.
	 */
	private JPanel createButtonPanel()
	{
		okButton = new DefaultButton(Messages.getString(STRINGS[17]));
		okButton.setDefaultButton(true); 
		okButton.addActionListener(new PrintAction(this));

		cancelButton = new JButton(Messages.getString(STRINGS[18]));
		cancelButton.addActionListener(new CancelAction(this));

		helpButton = new HelpButton();
		

		final ButtonBarPanel panel = new ButtonBarPanel();
		panel.add(okButton);
		panel.add(cancelButton);
		panel.add(helpButton);
		return panel;
	}

	/**
	 *Method for adding Action Listeners to components.
	 */
	private void addListeners()
	{
		// Printer Combo listener

		printerCombo.addActionListener(new PrinterSelectionAction(this));

		rangeRadio.addItemListener(new RangeSelectionListener(this));

		percentRadio.addItemListener(new ScaleSelectionListener(this));

		copiesSpinner.addChangeListener(new CopiesChangeListener(this));
	}

	/**
	 *Method for setting default values for components.
	 */
	private void setDefaults()
	{
		percentRadio.setSelected(true);
		allPagesRadio.setSelected(true);
		portraitRadio.setSelected(true);

		topSpinner.setValue(Double.valueOf(DEFAULT_SCALE));
		bottomSpinner.setValue(Double.valueOf(DEFAULT_SCALE));
		rightSpinner.setValue(Double.valueOf(DEFAULT_SCALE));
		leftSpinner.setValue(Double.valueOf(DEFAULT_SCALE));
		copiesSpinner.setValue(Integer.valueOf(DEFAULT_COPIES));

		rangeField.setEnabled(false);
		collateCheckBox.setSelected(true);
		collateCheckBox.setEnabled(false);
		refresh();
	}

	/**
	 * Refresh inputs.
	 */
	final void refresh()
	{
		new MediaSizeLoader(this).start();
		new MediaTrayLoader(this).start();
		new PrinterStatusLoader(this).start();
	}

	/**
	 * Update page sizes.
	 * @param sizes
	 *            About to process these supported sized from a printer.
	 */
	final void updateMediaSizes(final List<Media> sizes)
	{
		int instances = instanceCount;
		
		mediaCombo.removeAllItems();
		
		final Iterator<Media> sizeIterator = sizes.iterator();
		
		boolean b = instances == 0 ? true : false;
		 
		while (b ? sizeIterator.hasNext() : true) {
			
			final Media media = sizeIterator.next();
			
			mediaCombo.addItem(media);
			
			b = true;
		}
		
		mediaCombo.setEnabled(!(sizes.isEmpty()));
	}

	/**
	 * Update trays.
	 * @param sources
	 *            About to process these supported sized from a printer.
	 */
	final void updateMediaTrays(final List<Media> sources)
	{
		int instances = instanceCount;
		
		trayCombo.removeAllItems();
		
		final Iterator<Media> sourceIterator = sources.iterator();
		
		boolean b = instances == 0 ? true : false;
		
		while (b ? sourceIterator.hasNext() : true) 
		{
			final Media tray = sourceIterator.next();
			
			trayCombo.addItem(tray);
			
			b = true;
		}

		trayCombo.setEnabled(!(sources.isEmpty()));
	}

	/**
	 * Loads in the names of the printers.
	 */
	private void loadPrinterNames()
	{
		int instances = instanceCount;
		
		final String[] names = controller.getPrinterNames();
		
		final int lengthOfNames = names.length; 
		
		int i = 0;
		
		boolean b = instances == 0 ? true : false;
		 
		while (b ? i < lengthOfNames : true) {
			final String name = names[i];
			printerCombo.addItem(name);
			
			i++;
			
			b = true;
		}
	}

	/**
	 * Update the status labels.
	 * @param items
	 *            the four caption texts.
	 */
	final void updateStatus(final List<String> items)
	{
		captionOne.setText(items.get(0));
		captionTwo.setText(items.get(1));
		captionThree.setText(items.get(2));
		captionFour.setText(items.get(3));
	}

	/**
	 * Refresh printing fields on printer selection.
	 */
	final void showDefaultStatus()
	{
		updateStatus(Arrays.asList(new String[] { Messages.getString(STRINGS[0]),
				Messages.getString(STRINGS[3]), Messages.getString(STRINGS[1]),
				Messages.getString(STRINGS[2]) }));
	}

	/**
	 * Retrieves print service in use.
	 * @return selected print service.
	 */
	final PrintService getSelectedPrintService()
	{
		return controller.getPrintService(printerCombo.getSelectedIndex());
	}

	/**
	 * Launches the print process.
	 */
	final void startPrinting()
	{
		int instances = instanceCount;
		
		// Print our document

		// Properties of updated print job.
		controller.setCopies(((Integer) copiesSpinner.getValue()).intValue());
		controller.setLandscape(landscapeRadio.isSelected());
		controller.setScaleByPercent(percentRadio.isSelected());
		controller.setMediaSize((MediaSizeName) mediaCombo.getSelectedItem());
		controller.setMediaTray((Media) trayCombo.getSelectedItem());
		controller.setMargins(((Double) topSpinner.getValue()).doubleValue(), ((Double) leftSpinner
				.getValue()).doubleValue(), ((Double) bottomSpinner.getValue()).doubleValue(),
				((Double) rightSpinner.getValue()).doubleValue());
		controller.setCollate(collateCheckBox.isSelected());

		// File checking
		if (fileCheckBox.isSelected())
		{
			// print to file
			final JFileChooser fileChooser = new JFileChooser();

			if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			{
				// Nothing is printed when the file selection is cancelled.
				return;
			}

			final File selectedFile = fileChooser.getSelectedFile();

			// Append the default extension if the user omitted one.
			final boolean hasExtension = selectedFile.getAbsolutePath().endsWith(STRINGS[5])
					|| selectedFile.getAbsolutePath().endsWith(STRINGS[11]);

			if (!hasExtension) {
				
				final File outFile = new File(selectedFile.getAbsolutePath() + STRINGS[10]);
				controller.setOutputFile(outFile.toURI());
			}
			if (hasExtension || instances != 0) {
				controller.setOutputFile(selectedFile.toURI());
				if (instances != 0) {
					return;
				}
			}
		}
		else
		{
			controller.setOutputFile(null);
		}

		// Pages 
		{
			final boolean rangeRadioSelected = rangeRadio.isSelected();
			final boolean incorrectRange = rangeRadioSelected && !isRangeValid(); 
	        
			if (rangeRadioSelected)
			{
				if (!incorrectRange)
				{
					controller.setPageRanges(getPageRanges());
				}
				if (incorrectRange || instances != 0)
				{
					// Invalid range
					JOptionPane.showMessageDialog(null, new String[] { Messages.getString(STRINGS[9]),
							Messages.getString(STRINGS[8]) }, Messages.getString(STRINGS[6]),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			else if (selectionRadio.isSelected())
			{
				if (pageCount != 0)
				{
					final PageRanges range = new PageRanges(1, pageCount);
					controller.setPageRanges(range);
				}
			}
			// Else all pages is assumed
		}

		// Finally try and print

		try
		{
			controller.print(getSelectedPrintService());
		}
		catch (final PrintException ex)
		{
			JOptionPane.showMessageDialog(null, new String[] { Messages.getString(STRINGS[4]),
					ex.getMessage() }, Messages.getString(STRINGS[7]), JOptionPane.ERROR_MESSAGE);
			return;
		}

		dispose();
	}

	/**
	 * Refresh the margins according to the scale.
	 */
	final void updateMargins()
	{
		final double topPer = ((Double) topSpinner.getValue()).doubleValue();
		final double leftPer = ((Double) leftSpinner.getValue()).doubleValue();
		final double bottomPer = ((Double) bottomSpinner.getValue()).doubleValue();
		final double rightPer = ((Double) rightSpinner.getValue()).doubleValue();
		int instances = instanceCount;
		
		if (!percentRadio.isSelected())
		{
			// Scaling by percentage was switched off.
			topSpinner.setValue(Double.valueOf(topPer / DEFAULT_SCALE_VALUE));
			leftSpinner.setValue(Double.valueOf(leftPer / DEFAULT_SCALE_VALUE));
			bottomSpinner.setValue(Double.valueOf(bottomPer / DEFAULT_SCALE_VALUE));
			rightSpinner.setValue(Double.valueOf(rightPer / DEFAULT_SCALE_VALUE));
			
			boolean temp = instances == 0 ? true: false;
			
			if (temp ? true : false) {
				return;
			}
		}

		// Scaling by percentage was switched on.
		topSpinner.setValue(Double.valueOf(topPer * DEFAULT_SCALE_VALUE));
		leftSpinner.setValue(Double.valueOf(leftPer * DEFAULT_SCALE_VALUE));
		bottomSpinner.setValue(Double.valueOf(bottomPer * DEFAULT_SCALE_VALUE));
		rightSpinner.setValue(Double.valueOf(rightPer * DEFAULT_SCALE_VALUE));

	}

	/**
	 * Determines the page ranges from the range field.
	 * 
	 * @return PageRanges for the given Array.
	 */
	private PageRanges getPageRanges()
	{
		return new PageRanges(rangeField.getText());
	}

	/**
	 * Checks the specified page range against valid values allowed by PageRanges.
	 * @see javax.print.attribute.standard.PageRanges
	 * @return true if range is valid, false otherwise.
	 */
	private boolean isRangeValid()
	{
		int instances = instanceCount;
		int j = 0;
		char c;

		if (!rangeField.isEnabled())
			return false;
		if (rangeField.getText().length() == 0)
			return false;
		String s = rangeField.getText();

		s = s.trim();

		boolean b = instances == 0 ? true : false;

		while (b ? j < s.length() : true)
		{
			c = s.charAt(j);

			if (!Character.isDigit(c) && c != '-' && c != ',')
				return false;

			j++;

			b = true;
		}

		// what PageRanges rejects ("1-", "-", ",,") is no valid range either
		try
		{
			new PageRanges(s);
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
		return true;
	}
}
