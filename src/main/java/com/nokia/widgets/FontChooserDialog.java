/*
 * Shows a modal dialog for picking a font family, size, bold and italic style and a text color,
 * with a live preview. The constructors build a name field over a family list, a size field over a
 * size list, style boxes, a color button, a preview area and an OK/Cancel bar. setVisible starts a
 * background thread that fetches family names; it hands them to the event thread, which fills the
 * list and only then enables OK. Listeners keep each text field in step with its list and redraw
 * the preview through updatePreview. accept or cancel stops the loader and disposes the dialog,
 * and the result getters return null unless accept ran.
 */
package com.nokia.widgets;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.PaddedLayout;
import com.nokia.widgets.text.FieldFactory;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * Callers construct it, optionally set size bounds, font or color, then call setVisible(true),
 * which blocks until the dialog is disposed because it is modal, and then read the result getters.
 */
public class FontChooserDialog extends JDialog
{
	/**
	 * Constants looked up by fixed index throughout, as message keys, property names, layout
	 * constraints, a font name and reflective class and method names, so reordering the array
	 * breaks every lookup.
	 */
	private static final String[] STRINGS;
	private static final int ICON_WIDTH = 60;
	private static final int DEFAULT_SIZE = 12;
	
	static
	{
		// Each entry goes through decode once at class load, and the result array keeps the same
		// order.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			STRINGS[index] = decode(encoded[index]);
		}
	}
	
	/**
	 * Restores an obfuscated string constant by xor-ing it with a
	 * repeating five-value mask.
	 */
	private static String decode(String text)
	{
		// Xor is its own inverse, so running the same mask sequence twice gives back the input; a
		// char at position 7 uses mask 15 because 7 % 5 = 2.
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
				case 0:
					mask = 41;
					break;
				case 1:
					mask = 76;
					break;
				case 2:
					mask = 15;
					break;
				case 3:
					mask = 87;
					break;
				default:
					mask = 103;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	private PTextField fontNameField;
	private JList fontList;
	private PTextField sizeField;
	private JList sizeList;
	/**
	 * Limits what can be typed into sizeField; the min and max setters keep its bounds equal to
	 * minSize and maxSize.
	 */
	private IntegerDocument sizeDocument;
	/**
	 * Checked when sizeField loses focus; its bounds move together with sizeDocument's.
	 */
	private RangeValidator sizeRange;
	/**
	 * OK button.
	 */
	private JButton okButton;
	/**
	 * Cancel button.
	 */
	private JButton cancelButton;
	private FormLabel colorLabel;
	/**
	 * Package-visible so ColorButtonListener can read the chosen color from it.
	 */
	ColorButton colorButton;
	private Color fontColor;
	JTextArea previewArea;
	private String previewText;
	private JCheckBox boldBox = null;
	private JCheckBox italicBox = null;
	/**
	 * Defaults give a size range of 8 to 100; the setters only accept values that keep minSize
	 * below maxSize.
	 */
	private int maxSize = 100;
	private int minSize = 8;
	/**
	 * Stays true from loader construction until populateFontList runs on the event thread.
	 */
	private boolean loading = true;
	/**
	 * The loader most recently started by setVisible; accept and cancel interrupt it if it is
	 * still running.
	 */
	private Thread loaderThread;
	/**
	 * The starting font, read while building the controls and again by populateFontList; user
	 * choices never write back here, since getSelectedFont builds its result from the controls.
	 */
	private Font selectedFont;
	/**
	 * Set only by accept, so a cancelled or Escape-closed dialog reports null from both result
	 * getters.
	 */
	private boolean accepted;
	/**
	 * Set by FontSearchListener just before it selects a row itself, so FontSelectionListener does
	 * not copy that name back into the field the user is typing in; FontSelectionListener clears
	 * it again.
	 */
	private boolean skipListSelection = false;
	
	public FontChooserDialog()
	{
		// The Window cast picks the Window overload, because a bare null would match both
		// three-argument constructors and make the call ambiguous.
		this((Window) null, null, null);
	}
	
	public FontChooserDialog(Window parentWindow)
	{
		this(parentWindow, null, null);
	}
	
	public FontChooserDialog(Window parentWindow, Font defaultFont)
	{
		this(parentWindow, defaultFont, null);
	}
	
	public FontChooserDialog(Window parentWindow, Font defaultFont,
			Color defaultFontColor)
	{
		super(parentWindow);
		this.previewText = Messages.getString(STRINGS[9])
				+ System.getProperty(STRINGS[12])
				+ Messages.getString(STRINGS[7])
				+ System.getProperty(STRINGS[5])
				+ Messages.getString(STRINGS[11]);
		setModal(true);
		setTitle(Messages.getString(STRINGS[13]));
		getContentPane().setLayout(new BorderLayout());
		// The font falls back from the argument to the parent window's font and then to a plain
		// 12-point font named by a constant.
		if ((defaultFont == null) && (parentWindow != null))
		{
			defaultFont = parentWindow.getFont();
		}
		if (defaultFont == null)
		{
			defaultFont = new Font(STRINGS[10], Font.PLAIN, 12);
		}
		this.selectedFont = defaultFont;
		if (defaultFontColor == null)
		{
			// Without an explicit color, the text color comes from the look-and-feel's
			// getControlInfo value.
			this.fontColor = NokiaLookAndFeel.getControlInfo();
			if (Global.flowFlag)
			{
				LafSettings.flowFlag = !LafSettings.flowFlag;
				this.fontColor = defaultFontColor;
			}
		}
		else
		{
			this.fontColor = defaultFontColor;
		}
		JPanel dialogPanel = new JPanel(new BorderLayout());
		dialogPanel.setBorder(new EmptyBorder(22, 22, 20, 22));
		// The font panel must be built before the preview panel, because createPreviewPanel calls
		// updatePreview, which reads the boxes, size field and family list created there.
		dialogPanel.add(createFontPanel(), STRINGS[8]);
		JPanel previewPanel = createPreviewPanel();
		dialogPanel.add(previewPanel, STRINGS[4]);
		getContentPane().add(dialogPanel, STRINGS[6]);
		JPanel buttonPanel = createButtonPanel();
		getContentPane().add(STRINGS[3], buttonPanel);
		// Key code 27 is Escape and condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape cancels from
		// any focused control in the dialog.
		previewPanel.registerKeyboardAction(new CancelListener(),
				KeyStroke.getKeyStroke(27, 0), 2);
		// After packing, each dimension is capped at 600 on its own, so a packed size of 720 by
		// 480 becomes 600 by 480.
		pack();
		Dimension dim = getSize();
		if ((dim.width > 600) || (dim.height > 600))
		{
			if (dim.width > 600)
			{
				dim.width = 600;
			}
			if (dim.height > 600)
			{
				dim.height = 600;
			}
			setSize(dim);
		}
		setLocationRelativeTo(JOptionPane.getFrameForComponent(parentWindow));
	}
	
	public FontChooserDialog(Frame parent, Font defaultFont,
			Color defaultFontColor)
	{
		// Builds the same dialog as the Window constructor, but modality comes from the super
		// call, the border is wider and the default color is black.
		super(parent, true);
		this.previewText = Messages.getString(STRINGS[29])
				+ System.getProperty(STRINGS[31])
				+ Messages.getString(STRINGS[34])
				+ System.getProperty(STRINGS[38])
				+ Messages.getString(STRINGS[30]);
		setTitle(Messages.getString(STRINGS[33]));
		getContentPane().setLayout(new BorderLayout());
		if ((defaultFont == null) && (parent != null))
		{
			defaultFont = parent.getFont();
		}
		if (defaultFont == null)
		{
			defaultFont = new Font(STRINGS[37], Font.PLAIN, 12);
		}
		this.selectedFont = defaultFont;
		if (defaultFontColor == null)
		{
			this.fontColor = Color.black;
			if (Global.flowFlag)
			{
				this.fontColor = defaultFontColor;
			}
		}
		else
		{
			this.fontColor = defaultFontColor;
		}
		JPanel dialogPanel = new JPanel(new BorderLayout());
		dialogPanel.setBorder(new EmptyBorder(20, 26, 20, 26));
		dialogPanel.add(createFontPanel(), STRINGS[36]);
		JPanel previewPanel = createPreviewPanel();
		dialogPanel.add(previewPanel, STRINGS[32]);
		getContentPane().add(dialogPanel, STRINGS[35]);
		JPanel buttonPanel = createButtonPanel();
		getContentPane().add(STRINGS[28], buttonPanel);
		previewPanel.registerKeyboardAction(new CancelListener(),
				KeyStroke.getKeyStroke(27, 0), 2);
		pack();
		Dimension dim = getSize();
		if ((dim.width > 600) || (dim.height > 600))
		{
			if (dim.width > 600)
			{
				dim.width = 600;
			}
			if (dim.height > 600)
			{
				dim.height = 600;
			}
			setSize(dim);
		}
		setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));
		if (LafSettings.flowFlag)
		{
			Global.flowFlag = !Global.flowFlag;
		}
	}
	
	/**
	 * Builds a three-column grid: family in column 0, size in column 1, style and color in column
	 * 2, each with a header in row 0 and its controls below.
	 */
	private JPanel createFontPanel()
	{
		JPanel controlPanel = new JPanel(new GridBagLayout());
		this.fontNameField = new PTextField();
		this.fontNameField.addFocusListener(new FontFocusListener());
		this.fontNameField.setValidateOnFocusLost(true);
		this.fontNameField.addDocumentListener(new FontSearchListener());
		// A single placeholder row is shown until the loader replaces the list data, and OK stays
		// disabled until then.
		this.fontList = new JList(new Object[] { Messages
				.getString(STRINGS[23]) });
		this.fontList.setVisibleRowCount(8);
		GridBagConstraints fontLabelConstraints = new GridBagConstraints();
		fontLabelConstraints.gridx = 0;
		fontLabelConstraints.gridy = 0;
		fontLabelConstraints.weightx = 0.0D;
		fontLabelConstraints.fill = 0;
		// Anchor 18 is NORTHWEST and fill 0 is NONE; later constraints use fill 2 (HORIZONTAL),
		// fill 1 (BOTH) and anchor 11 (NORTH).
		fontLabelConstraints.anchor = 18;
		fontLabelConstraints.insets = new Insets(0, 0, 6, 12);
		controlPanel
				.add(FormLabel.createHeader(Messages.getString(STRINGS[21])), fontLabelConstraints);
		GridBagConstraints fontNameConstraints = new GridBagConstraints();
		fontNameConstraints.gridx = 0;
		fontNameConstraints.gridy = 1;
		fontNameConstraints.weightx = 1.0D;
		fontNameConstraints.fill = 2;
		fontNameConstraints.anchor = 18;
		fontNameConstraints.insets = new Insets(0, 0, 6, 12);
		controlPanel.add(this.fontNameField, fontNameConstraints);
		GridBagConstraints fontListConstraints = new GridBagConstraints();
		fontListConstraints.gridx = 0;
		fontListConstraints.gridy = 2;
		fontListConstraints.fill = 1;
		fontListConstraints.anchor = 18;
		fontListConstraints.weightx = 1.0D;
		fontListConstraints.weighty = 1.0D;
		fontListConstraints.insets = new Insets(0, 0, 12, 12);
		// Policy 22 always shows the vertical bar and 31 never shows the horizontal one.
		controlPanel.add(new JScrollPane(this.fontList, 22, 31),
				fontListConstraints);
		// When called from a constructor, loading is still true here, so this block is skipped and
		// populateFontList sets the name later.
		if (!this.loading)
		{
			this.fontList.setSelectedValue(this.selectedFont.getFamily(), true);
			this.fontNameField.setText(this.selectedFont.getFamily());
		}
		this.sizeField = FieldFactory.createIntegerField(this.minSize, this.maxSize);
		// The factory field's document is replaced with an IntegerDocument of the same bounds, and
		// a RangeValidator is added for focus-loss checks.
		this.sizeDocument = new IntegerDocument(this.minSize, this.maxSize);
		this.sizeField.setDocument(this.sizeDocument);
		this.sizeRange = new RangeValidator(this.minSize, this.maxSize);
		this.sizeField.addValidator(this.sizeRange);
		this.sizeField.setValidateOnFocusLost(true);
		this.sizeField.addDocumentListener(new SizeFieldListener());
		this.sizeList = new JList();
		// A prototype cell fixes the cell width, so the list's width does not depend on which
		// sizes are listed.
		this.sizeList.setPrototypeCellValue(STRINGS[19]);
		this.sizeList.setVisibleRowCount(8);
		populateSizeList();
		GridBagConstraints sizeLabelConstraints = new GridBagConstraints();
		sizeLabelConstraints.gridx = 1;
		sizeLabelConstraints.gridy = 0;
		sizeLabelConstraints.weightx = 0.0D;
		sizeLabelConstraints.weighty = 0.0D;
		sizeLabelConstraints.fill = 2;
		sizeLabelConstraints.anchor = 18;
		sizeLabelConstraints.insets = new Insets(0, 0, 6, 12);
		controlPanel
				.add(FormLabel.createHeader(Messages.getString(STRINGS[22])), sizeLabelConstraints);
		GridBagConstraints sizeFieldConstraints = new GridBagConstraints();
		sizeFieldConstraints.gridx = 1;
		sizeFieldConstraints.gridy = 1;
		sizeFieldConstraints.weightx = 0.0D;
		sizeFieldConstraints.weighty = 0.0D;
		sizeFieldConstraints.fill = 2;
		sizeFieldConstraints.anchor = 11;
		sizeFieldConstraints.insets = new Insets(0, 0, 6, 12);
		controlPanel.add(this.sizeField, sizeFieldConstraints);
		GridBagConstraints sizeListConstraints = new GridBagConstraints();
		sizeListConstraints.gridx = 1;
		sizeListConstraints.gridy = 2;
		sizeListConstraints.fill = 1;
		sizeListConstraints.anchor = 11;
		sizeListConstraints.weightx = 0.0D;
		sizeListConstraints.weighty = 0.0D;
		sizeListConstraints.insets = new Insets(0, 0, 12, 12);
		JScrollPane sizeListScroller = new JScrollPane(this.sizeList);
		sizeListScroller.setHorizontalScrollBarPolicy(31);
		sizeListScroller.setVerticalScrollBarPolicy(22);
		controlPanel.add(sizeListScroller, sizeListConstraints);
		// The initial size is selected before the selection listener is attached below, so no
		// preview update fires while previewArea does not exist yet.
		this.sizeList.setSelectedValue(String.valueOf(this.selectedFont
				.getSize()), true);
		// SizeFieldListener is already attached, but it defers its work with invokeLater, so the
		// update from this setText runs after the current event has finished.
		this.sizeField.setText(String.valueOf(this.selectedFont.getSize()));
		FontSelectionListener fontSelectionListener = new FontSelectionListener();
		this.fontList.addListSelectionListener(fontSelectionListener);
		this.sizeList.addListSelectionListener(fontSelectionListener);
		GridBagConstraints appearanceLabelConstraints = new GridBagConstraints();
		appearanceLabelConstraints.gridx = 2;
		appearanceLabelConstraints.gridy = 0;
		appearanceLabelConstraints.weightx = 0.0D;
		appearanceLabelConstraints.fill = 0;
		appearanceLabelConstraints.anchor = 18;
		appearanceLabelConstraints.insets = new Insets(0, 0, 6, 0);
		controlPanel.add(FormLabel.createHeader(Messages.getString(STRINGS[18])),
				appearanceLabelConstraints);
		JPanel stylePanel = new JPanel(new PaddedLayout(0, 0, 0, 0));
		this.boldBox = new JCheckBox(Messages.getString(STRINGS[27]));
		this.boldBox.setMnemonic(Messages.getMnemonic(STRINGS[24]));
		// Each style box has its own StyleListener, which only redraws the preview; the boxes are
		// read again by getSelectedFont.
		this.boldBox.addActionListener(new StyleListener());
		if (this.selectedFont.isBold())
		{
			this.boldBox.setSelected(true);
		}
		stylePanel.add(this.boldBox);
		this.italicBox = new JCheckBox(Messages.getString(STRINGS[20]));
		this.italicBox.setMnemonic(Messages.getMnemonic(STRINGS[26]));
		this.italicBox.addActionListener(new StyleListener());
		if (this.selectedFont.isItalic())
		{
			this.italicBox.setSelected(true);
		}
		stylePanel.add(this.italicBox);
		this.colorLabel = FormLabel.createLabel(Messages.getString(STRINGS[25]));
		this.colorButton = new ColorButton(this.fontColor);
		this.colorButton.setIconWidth(ICON_WIDTH);
		this.colorButton.addActionListener(new ColorButtonListener(this));
		stylePanel.add(Box.createVerticalStrut(6));
		stylePanel.add(this.colorLabel);
		stylePanel.add(this.colorButton);
		GridBagConstraints styleConstraints = new GridBagConstraints();
		styleConstraints.gridx = 2;
		styleConstraints.gridy = 1;
		styleConstraints.weightx = 0.0D;
		styleConstraints.weighty = 0.0D;
		// A gridheight of 0 is REMAINDER, so the style column spans from row 1 to the bottom of
		// the grid.
		styleConstraints.gridheight = 0;
		styleConstraints.anchor = 18;
		styleConstraints.fill = 0;
		styleConstraints.gridx = 2;
		styleConstraints.insets = new Insets(0, 0, 12, 0);
		controlPanel.add(stylePanel, styleConstraints);
		return controlPanel;
	}
	
	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new ButtonBarLayout());
		buttonPanel.putClientProperty(STRINGS[14],
				ColorConstants.BUTTON_BAR);
		buttonPanel.setBorder(WidgetBorders.createButtonBorder());
		this.okButton = new JButton(Messages.getString(STRINGS[16]));
		this.okButton.addActionListener(new ButtonListener());
		// OK is enabled only by populateFontList, so the dialog cannot be accepted while the
		// family list still holds its placeholder.
		this.okButton.setEnabled(false);
		// As the root pane's default button, OK answers Enter once it is enabled.
		getRootPane().setDefaultButton(this.okButton);
		buttonPanel.add(this.okButton);
		this.cancelButton = new JButton(Messages.getString(STRINGS[17]));
		this.cancelButton.setMnemonic(Messages.getMnemonic(STRINGS[15]));
		this.cancelButton.addActionListener(new ButtonListener());
		buttonPanel.add(this.cancelButton);
		return buttonPanel;
	}
	
	private JPanel createPreviewPanel()
	{
		JPanel previewPanel = new JPanel();
		previewPanel.setLayout(new BorderLayout(6, 6));
		this.previewArea = new JTextArea(this.previewText);
		this.previewArea.setForeground(this.fontColor);
		this.previewArea.setOpaque(true);
		// Four rows are requested only when the starting size is under 30; larger starting sizes
		// keep the text area's default row count.
		if (this.selectedFont.getSize() < 30)
		{
			this.previewArea.setRows(4);
		}
		this.previewArea.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		this.previewArea.setBackground(Color.white);
		JScrollPane previewScroller = new JScrollPane(this.previewArea);
		previewScroller.setHorizontalScrollBarPolicy(31);
		// Policy 20 shows the vertical bar only as needed, and 31 hides the horizontal one.
		previewScroller.setVerticalScrollBarPolicy(20);
		JPanel previewHolder = new JPanel(new BorderLayout());
		previewHolder.add(previewScroller);
		FormLabel previewLabel = FormLabel.createHeader(Messages.getString(STRINGS[1]));
		previewPanel.add(previewLabel, STRINGS[0]);
		updatePreview();
		previewPanel.add(STRINGS[2], previewHolder);
		return previewPanel;
	}
	
	public void setVisible(boolean b)
	{
		// The loader starts before super.setVisible because, for a modal dialog, that call does
		// not return until the dialog is hidden; each call replaces loaderThread with a new
		// thread.
		this.loaderThread = new FontListLoader();
		this.loaderThread.start();
		super.setVisible(b);
	}
	
	public void setPreviewText(String text)
	{
		// Writes straight into the area; previewText is read only during construction.
		this.previewArea.setText(text);
	}
	
	public void setFontColorSelectionVisible(boolean flag)
	{
		// Hiding only affects display; getSelectedFontColor still returns the button's color.
		this.colorLabel.setVisible(flag);
		this.colorButton.setVisible(flag);
	}
	
	/**
	 * Builds size strings from minSize to maxSize, widening the step when the size hits exactly
	 * 10, 20, 48, 72 or 96; with 8 to 100 this gives 8, 9, 10, 12 ... 20, 24 ... 48, 54 ... 72,
	 * 80, 88, 96, and stops at 108. A start that skips every threshold, such as 21, keeps step 1
	 * all the way up.
	 */
	protected void populateSizeList()
	{
		int size = this.minSize;
		boolean b_flag = true;
		Vector sizeStrings = new Vector();
		int inc = 1;
		while (b_flag)
		{
			if (size > this.maxSize)
			{
				b_flag = false;
				break;
			}
			sizeStrings.add(Integer.toString(size));
			if (size == 10)
			{
				inc = 2;
			}
			else if (size == 20)
			{
				inc = 4;
			}
			else if (size == 48)
			{
				inc = 6;
			}
			else if (size == 72)
			{
				inc = 8;
			}
			else if (size == 96)
			{
				inc = 12;
			}
			size = size + inc;
		}
		// SizeListModel fires no change events, so a fresh model is installed on every rebuild
		// instead of changing the old one.
		SizeListModel model = new SizeListModel(this, sizeStrings);
		this.sizeList.setModel(model);
	}
	
	public void setMaxFontSize(int newMax)
	{
		// The new maximum must be positive and above minSize, otherwise nothing changes; with the
		// default minimum of 8, setMaxFontSize(8) is ignored. Text already in sizeField is not
		// rechecked.
		if ((newMax > this.minSize) && (newMax > 0))
		{
			this.maxSize = newMax;
			this.sizeRange.setMaximum(newMax);
			this.sizeDocument.setMaximum(this.maxSize);
			populateSizeList();
		}
	}
	
	public void setMinFontSize(int newMin)
	{
		// The new minimum must be positive and below maxSize, otherwise the call is ignored;
		// validator, document and list are then moved together.
		if ((newMin < this.maxSize) && (newMin > 0))
		{
			this.minSize = newMin;
			this.sizeRange.setMinimum(this.minSize);
			this.sizeDocument.setMinimum(this.minSize);
			populateSizeList();
		}
	}
	
	public void accept()
	{
		// accepted is set before dispose so the getters return values once the blocking setVisible
		// call returns; the interrupt keeps the loader from posting populateFontList to a disposed
		// dialog.
		this.accepted = true;
		if (this.loaderThread != null)
		{
			if (this.loaderThread.isAlive())
			{
				this.loaderThread.interrupt();
			}
		}
		dispose();
	}
	
	public void cancel()
	{
		// Leaves accepted false, so both result getters report null.
		if (this.loaderThread != null)
		{
			if (this.loaderThread.isAlive())
			{
				this.loaderThread.interrupt();
			}
		}
		dispose();
	}
	
	public void setSelectedFont(Font f)
	{
		// Only stores the font; it reaches the name and size fields when populateFontList runs, so
		// it must be called before setVisible. The style boxes and preview keep the constructor's
		// font.
		this.selectedFont = f;
	}
	
	public Font getSelectedFont()
	{
		if (!this.accepted)
		{
			return null;
		}
		// Text that does not parse, such as an empty field, falls back to 12.
		int size = 12;
		try
		{
			size = Integer.parseInt(this.sizeField.getText());
		}
		catch (Exception exception)
		{
			size = 12;
		}
		// Bold adds 1 and italic adds 2, matching Font.BOLD and Font.ITALIC, so both checked gives
		// 3.
		int style = 0;
		if (this.boldBox.isSelected())
		{
			style++;
		}
		if (this.italicBox.isSelected())
		{
			style += 2;
		}
		// The family comes from the list selection, not from the typed text, which
		// FontSearchListener only uses to move that selection.
		return new Font((String) this.fontList.getSelectedValue(), style, size);
	}
	
	public Color getSelectedFontColor()
	{
		if (!this.accepted)
		{
			return null;
		}
		return this.colorButton.getColor();
	}
	
	public void setSelectedFontColor(Color c)
	{
		this.colorButton.setColor(c);
		this.previewArea.setForeground(c);
	}
	
	/**
	 * Builds the font the same way getSelectedFont does, but regardless of accepted; every
	 * listener calls this to keep the preview current.
	 */
	protected void updatePreview()
	{
		String fontName = (String) this.fontList.getSelectedValue();
		int size = 12;
		try
		{
			size = Integer.parseInt(this.sizeField.getText());
		}
		catch (Exception exception)
		{
			size = 12;
		}
		int style = 0;
		if (this.boldBox.isSelected())
		{
			style++;
		}
		if (this.italicBox.isSelected())
		{
			style += 2;
		}
		Font previewFont = new Font(fontName, style, size);
		this.previewArea.setFont(previewFont);
	}
	
	private class FontSearchListener implements DocumentListener
	{
		public void changedUpdate(DocumentEvent event)
		{
			// The search is deferred with invokeLater, so it runs after the document change has
			// been fully applied.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					try
					{
						String str = event.getDocument().getText(0,
								event.getDocument().getLength()).toLowerCase();
						ListModel model = FontChooserDialog.this.fontList
								.getModel();
						int max = model.getSize();
						boolean b_flag = true;
						// Finds the first family whose lowercase name starts with the lowercase
						// text; typing "se" picks the first name beginning with se in any case.
						// Empty text matches row 0, and if no name matches, the selection is left
						// as it was.
						for (int i = 0; i < max; i++)
						{
							if (b_flag)
							{
								String fontName = (String) model
										.getElementAt(i);
								if (fontName.toLowerCase().startsWith(str))
								{
									b_flag = false;
									FontChooserDialog.this.skipListSelection = true;
									FontChooserDialog.this.fontList
											.setSelectedIndex(i);
									FontChooserDialog.this.fontList
											.ensureIndexIsVisible(i);
									FontChooserDialog.this.updatePreview();
									break;
								}
							}
						}
					}
					catch (BadLocationException ble)
					{
						ble.printStackTrace();
					}
				}
			});
		}
		
		public void insertUpdate(DocumentEvent event)
		{
			changedUpdate(event);
		}
		
		public void removeUpdate(DocumentEvent event)
		{
			changedUpdate(event);
		}
	}
	
	private class FontListLoader extends Thread
	{
		/**
		 * The loader's own constants, holding the reflective class and method names used by run.
		 */
		private static final String[] STRINGS;
		
		static
		{
			String[] encoded = { "", "", "" };
			STRINGS = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++)
			{
				STRINGS[index] = decode(encoded[index]);
			}
		}
		
		/**
		 * Restores an obfuscated string constant by xor-ing it with a
		 * repeating five-value mask.
		 */
		private static String decode(String text)
		{
			char[] chars = text.toCharArray();
			for (int index = 0; index < chars.length; index++)
			{
				int mask;
				switch (index % 5)
				{
					case 0:
						mask = 38;
						break;
					case 1:
						mask = 8;
						break;
					case 2:
						mask = 37;
						break;
					case 3:
						mask = 27;
						break;
					default:
						mask = 8;
						break;
				}
				chars[index] = (char) (chars[index] ^ mask);
			}
			return new String(chars).intern();
		}
		
		private Vector<String> fontNames;
		
		private FontListLoader()
		{
		// Marks the dialog as loading as soon as a loader is created, before it starts.
		FontChooserDialog.this.loading = true;
		}
		
		public void run()
		{
		String[] names = null;
		try
		{
		// Looks up a class by name, calls a no-argument static method on it to get an instance,
		// then calls a no-argument method on that instance that returns the family names as a
		// String array.
		Class appClass =       Class.forName(STRINGS[2]);
 Class[] getParams = null;
Object[] getArgs = null;
Method getMethod = appClass.getMethod(STRINGS[0],        getParams);
Object appInstance = getMethod.invoke(null, getArgs);

Class[] getFontsParams = null;
Object[] getFontsArgs = null;
Method getFontMethod = appClass.getMethod(STRINGS[1],               getFontsParams);
names = (String[]) getFontMethod.invoke(appInstance,  getFontsArgs);
this.fontNames = new Vector<String>(names.length);
for ( int i = 0; i < names.length; i++)
{
this.fontNames.addElement( names[i] );

// Yields after each name so the copy loop does not starve other threads, including the event
// thread.
Thread.yield();
}
}
		catch (Exception ex)
		{
		ex.printStackTrace();
		}
		// accept and cancel interrupt this thread; returning here keeps the list from being filled
		// after the dialog is gone.
		if (isInterrupted())
		{
		return;
		}
		// Swing components must be changed on the event thread, so the list update is handed over
		// with invokeLater.
		SwingUtilities.invokeLater(new Runnable()
		{
		public void run()
		{
		FontChooserDialog.FontListLoader.this.populateFontList();
		}
		});
		}
		
		protected void populateFontList()
		{
		// Replaces the placeholder row with the loaded names and makes OK available.
		FontChooserDialog.this.fontList.setListData(this.fontNames);
		FontChooserDialog.this.okButton.setEnabled(true);
		// Setting the name fires FontSearchListener, which selects the first matching family; this
		// is how the starting family becomes the list selection.
		FontChooserDialog.this.fontNameField.setText(FontChooserDialog.this.selectedFont.getFamily());
		// Setting the size fires SizeFieldListener, which selects the matching size row and
		// redraws the preview.
		FontChooserDialog.this.sizeField.setText(String.valueOf(FontChooserDialog.this.selectedFont.getSize()));
		FontChooserDialog.this.loading = false;
		}
	}
	
	private class SizeListModel extends AbstractListModel
	{
		/**
		 * A read-only view over the vector built by populateSizeList, with no change notification.
		 */
		private Vector sizes;
		
		public SizeListModel(FontChooserDialog dialog, Vector sizes)
		{
			this.sizes = sizes;
		}
		
		public int getSize()
		{
			return this.sizes.size();
		}
		
		public Object getElementAt(int index)
		{
			return this.sizes.elementAt(index);
		}
	}
	
	private class ColorButtonListener implements ActionListener
	{
		private FontChooserDialog dialog;
		
		public ColorButtonListener(FontChooserDialog dialog) {
			this.dialog = dialog;
		}
		
		public void actionPerformed(ActionEvent event)
		{
			// Copies the button's color into the preview's text color each time the button fires.
			this.dialog.previewArea.setForeground(this.dialog.colorButton
					.getColor());
		}
	}
	
	private class ButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// OK routes to accept and Cancel to cancel; any other source does nothing.
			if (event.getSource() == FontChooserDialog.this.okButton)
			{
				FontChooserDialog.this.accept();
				if (!Global.flowFlag)
				{
					return;
				}
			}
			if (event.getSource() == FontChooserDialog.this.cancelButton)
			{
				FontChooserDialog.this.cancel();
			}
		}
	}
	
	private class CancelListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// Bound to Escape by the constructors and closes the dialog the same way as Cancel.
			FontChooserDialog.this.cancel();
		}
	}
	
	private class StyleListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			FontChooserDialog.this.updatePreview();
		}
	}
	
	private class FontSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent event)
		{
			Object source = event.getSource();
			// A selection made by the user is copied into the name field; one made by
			// FontSearchListener is not, and its skip flag is reset here.
			if (source == FontChooserDialog.this.fontList)
			{
				String fontName = (String) FontChooserDialog.this.fontList
						.getSelectedValue();
				if ((fontName != null)
						&& !FontChooserDialog.this.skipListSelection)
				{
					FontChooserDialog.this.fontNameField.setText(fontName);
					if (!Global.flowFlag)
					{
						FontChooserDialog.this.updatePreview();
						return;
					}
				}
				FontChooserDialog.this.skipListSelection = false;
				if (!Global.flowFlag)
				{
					FontChooserDialog.this.updatePreview();
					return;
				}
			}
			// A size picked from the list is copied into sizeField, which in turn makes
			// SizeFieldListener redraw the preview.
			if (source == FontChooserDialog.this.sizeList)
			{
				String size = (String) FontChooserDialog.this.sizeList
						.getSelectedValue();
				if (size != null)
				{
					FontChooserDialog.this.sizeField.setText(size);
				}
			}
			FontChooserDialog.this.updatePreview();
		}
	}
	
	private class FontFocusListener implements FocusListener
	{
		public void focusGained(FocusEvent event)
		{
		}
		
		public void focusLost(FocusEvent event)
		{
			// Temporary focus loss, such as switching windows, leaves the typed text alone.
			if (event.isTemporary())
			{
				return;
			}
			// On a permanent focus loss, partial typing is replaced by the full selected family
			// name, so the field always ends up showing a real list entry.
			if ((FontChooserDialog.this.fontList != null) &&
					(FontChooserDialog.this.fontNameField != null) &&
					(FontChooserDialog.this.fontList
							.getSelectedValue() != null))
			{
				FontChooserDialog.this.fontNameField.setText(FontChooserDialog.this.fontList
						.getSelectedValue().toString());
			}
		}
	}
	
	private class SizeFieldListener implements DocumentListener
	{
		public void changedUpdate(DocumentEvent event)
		{
			// Deferred like the name search; the typed text is selected in sizeList when it
			// matches an entry, and the preview is then rebuilt from the field text.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					try
					{
						String size = event.getDocument().getText(0,
								event.getDocument().getLength());
						FontChooserDialog.this.sizeList.setSelectedValue(size,
								true);
						FontChooserDialog.this.updatePreview();
					}
					catch (BadLocationException bele)
					{
						bele.printStackTrace();
					}
				}
			});
		}
		
		public void insertUpdate(DocumentEvent event)
		{
			changedUpdate(event);
		}
		
		public void removeUpdate(DocumentEvent event)
		{
			changedUpdate(event);
		}
	}
}
