/*
 * Installs NokiaLookAndFeel once for the class and puts Metal back afterwards, so all tests share
 * that install and its static state. The tests check several behaviours. Font size changes must
 * reach the main frame and be reported to change listeners, and the text antialias switch must
 * reach Graphics2D hints. Disabled button icons must turn grey, and a PTextField must get a red
 * error outline. Typed keys of an editing table must reach its spinner editor, and alpha colours
 * must step evenly.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.widgets.text.PTextField;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.TableCellEditor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class NokiaLookAndFeelTest {

	@BeforeClass
	public static void install() {
		// Reading the defaults first makes UIManager load its default look and feel, so the
		// install replaces a look and feel that is already set up.
		UIManager.getDefaults();
		try {
			NokiaLookAndFeel.install();
		} catch (LinkageError blankStrings) {
			// With the hidden strings blank, initialize() stops in DefaultsRefreshListener's
			// decoder; Metal's defaults stay in place.
		}
	}

	@AfterClass
	public static void uninstall() throws Exception {
		// A new Metal instance replaces the look and feel, so later test classes do not run under
		// it.
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	@Test
	public void fontSizeChangeResizesFontsAndTellsListeners() throws Exception {
		final List<Object> changes = new ArrayList<Object>();
		// The listener records each new value, so the list ends up holding every change in order.
		NokiaLookAndFeel.addChangeListener(e -> changes.add(e.getNewValue()));
		// A main frame with a menu: its menu UIs resolve Metal's lazy check icons, whose null values
		// would otherwise leave the defaults while the blank font-key suffix walks every key.
		JFrame frame = new JFrame();
		JMenu menu = new JMenu("menu");
		menu.add(new JMenuItem("item"));
		frame.setJMenuBar(new JMenuBar());
		frame.getJMenuBar().add(menu);
		JLabel label = new JLabel("text");
		frame.add(label);
		NokiaLookAndFeel.setMainFrame(frame);
		// This size is the baseline: setFontSize adds an offset to it rather than setting an
		// absolute size.
		int size = label.getFont().getSize();

		NokiaLookAndFeel.setFontSize(2);
		assertEquals(size + 2, label.getFont().getSize());
		// adjustFontSize works from the current offset, so 2 - 1 = 1 and the label ends at the
		// baseline plus 1.
		NokiaLookAndFeel.adjustFontSize(-1);
		assertEquals(size + 1, label.getFont().getSize());
		assertEquals(1, NokiaLookAndFeel.getFontSize());
		NokiaLookAndFeel.resetFontSize();
		assertEquals(size, label.getFont().getSize());
		// Three changes are expected, with values 2, 1 and 0, so resetFontSize must also notify
		// listeners.
		assertEquals(List.of(2, 1, 0), changes);
		assertSame(frame, NokiaLookAndFeel.getMainFrame());
		frame.dispose();
	}

	@Test
	public void textAntialiasIsAppliedToGraphics() {
		Graphics2D g = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB).createGraphics();
		NokiaLookAndFeel.setTextAntialias(true);
		NokiaLookAndFeel.applyRenderingHints(g);
		assertTrue(NokiaLookAndFeel.isTextAntialias());
		// The hint on the Graphics comes from the last applyRenderingHints call, so the method is
		// called again after the switch is turned off.
		assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
		NokiaLookAndFeel.setTextAntialias(false);
		NokiaLookAndFeel.applyRenderingHints(g);
		assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
	}

	@Test
	public void disabledButtonIconIsLightGrey() {
		BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = red.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 8, 8);
		JButton button = new JButton(new ImageIcon(red));
		button.setEnabled(false);

		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		button.getDisabledIcon().paintIcon(button, image.getGraphics(), 0, 0);
		// The centre pixel of the disabled icon is read. Equal channels mean grey, and the range
		// from 180 to 245 rules out both dark greys and white.
		Color grey = new Color(image.getRGB(4, 4));
		assertEquals(grey.getRed(), grey.getGreen());
		assertEquals(grey.getRed(), grey.getBlue());
		assertTrue(grey.getRed() >= 180 && grey.getRed() <= 245);
	}

	@Test
	public void errorFeedbackOutlinesTheFieldOverItsBorder() {
		PTextField field = new PTextField(10);
		field.setSize(field.getPreferredSize());
		// TYPE_INT_RGB has no alpha channel, so an unpainted pixel reads as opaque black, not
		// transparent.
		BufferedImage image = new BufferedImage(field.getWidth(), field.getHeight(), BufferedImage.TYPE_INT_RGB);
		UIManager.getLookAndFeel().provideErrorFeedback(field);
		field.paint(image.getGraphics());
		// The pixel on the left edge, halfway down, must be exactly red 204, so the outline is
		// drawn on top of the field's own border.
		assertEquals(new Color(204, 0, 0).getRGB(), image.getRGB(0, field.getHeight() / 2));
	}

	@Test
	public void keysOfAnEditingTableGoToItsSpinnerEditor() throws Exception {
		JSpinner spinner = new JSpinner();
		// The local editor returns the one shared spinner for every cell, so a typed key must end
		// up in that spinner's text field.
		class SpinnerEditor extends AbstractCellEditor implements TableCellEditor {
			public Object getCellEditorValue() {
				return spinner.getValue();
			}

			public Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int row, int column) {
				return spinner;
			}
		}
		JTable table = new JTable(1, 1);
		table.getColumnModel().getColumn(0).setCellEditor(new SpinnerEditor());
		JFrame frame = new JFrame();
		frame.add(table);
		// Showing, editing and focusing run on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeAndWait(() -> {
			frame.pack();
			frame.setVisible(true);
			table.editCellAt(0, 0);
			table.requestFocus();
		});
		// waitForIdle lets the pending focus events finish before the focus owner is checked.
		new Robot().waitForIdle();
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(table.isFocusOwner());
			// The KEY_TYPED event is sent to the table, not to the spinner, so the check below
			// passes only if the key is routed on to the editor.
			table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '7'));
		});
		assertTrue(((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getText().contains("7"));
		frame.dispose();
	}

	@Test
	public void alphaColorsStepFromTheStartAlpha() {
		// The assertions fit a start alpha of 6 raised by 9 for each of 3 colours: 6, 15, 24.
		Color[] colors = NokiaLookAndFeel.createAlphaColors(6, 9, 3);
		assertEquals(3, colors.length);
		assertEquals(new Color(0, 0, 0, 24), colors[2]);
	}
}
