/*
 * Installs NokiaLookAndFeel and checks that it becomes the current look and feel, that it sets a
 * ColorPalette as the Metal theme, and that it turns on decorated dialogs. It then switches to a
 * new MetalLookAndFeel, which must bring back DefaultMetalTheme.
 */
package com.nokia.laf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import org.junit.Test;

public class LookAndFeelInstallTest {

	@Test
	public void installSetsThePaletteAndUninstallRestoresMetal() throws Exception {
		// Reading the defaults makes UIManager load its default look and feel before the install
		// replaces it.
		UIManager.getDefaults();
		try {
			NokiaLookAndFeel.install();
		} catch (LinkageError blankStrings) {
			// With the hidden strings blank, initialize() stops in DefaultsRefreshListener's
			// decoder, after the theme and the dialog decoration are set.
		}
		assertTrue(UIManager.getLookAndFeel() instanceof NokiaLookAndFeel);
		assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof ColorPalette);
		assertTrue(JDialog.isDefaultLookAndFeelDecorated());

		UIManager.setLookAndFeel(new MetalLookAndFeel());
		// The exact class is compared rather than instanceof, so a subclass theme left over from
		// the install fails the check.
		assertSame(DefaultMetalTheme.class, MetalLookAndFeel.getCurrentTheme().getClass());
		assertFalse(UIManager.getLookAndFeel() instanceof NokiaLookAndFeel);
	}
}
