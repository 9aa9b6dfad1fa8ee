/*
 * Collects the icons and icon-like values for the look and feel's defaults. Most methods hand back
 * Metal's icons directly, and the create methods build arrows and gradient arrays returned as
 * Object so they can go straight into a defaults table.
 */
package com.nokia.laf;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.icons.ArrowIcon;
import java.awt.Color;
import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalIconFactory;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The icons of the look and feel's defaults, built on Metal's icons. The icon files of the
 * defaults are looked up next to this class.
 */
public class LafIcons {

	public static Icon getFrameIcon() {
		// Metal's factory supplies all of the simple icons below; only the palette icon is newly
		// constructed on each call.
		return MetalIconFactory.getInternalFrameDefaultMenuIcon();
	}

	public static Icon getArrowIcon() {
		return MetalIconFactory.getMenuArrowIcon();
	}

	public static Icon getPaletteIcon() {
		// A new instance on every call, unlike the shared icons the factory getters return.
		return new MetalIconFactory.PaletteCloseIcon();
	}

	public static Icon getCloseIcon() {
		// The argument 16 is the icon size passed to Metal's factory; maximize and minimize use
		// the same size.
		return MetalIconFactory.getInternalFrameCloseIcon(16);
	}

	public static Icon getMaximizeIcon() {
		return MetalIconFactory.getInternalFrameMaximizeIcon(16);
	}

	public static Icon getMinimizeIcon() {
		return MetalIconFactory.getInternalFrameMinimizeIcon(16);
	}

	public static Icon getCheckBoxMenuItemIcon() {
		return MetalIconFactory.getCheckBoxMenuItemIcon();
	}

	public static Icon getRadioButtonMenuItemIcon() {
		return MetalIconFactory.getRadioButtonMenuItemIcon();
	}

	public static Icon getTreeExpandedIcon() {
		// Metal's tree control icon takes an isCollapsed flag, so false gives the expanded icon
		// and true below the collapsed one.
		return MetalIconFactory.getTreeControlIcon(false);
	}

	public static Icon getTreeCollapsedIcon() {
		return MetalIconFactory.getTreeControlIcon(true);
	}

	public static Icon getTreeLeafIcon() {
		return MetalIconFactory.getTreeLeafIcon();
	}

	public static Icon getDirectoryIcon() {
		return MetalIconFactory.getTreeFolderIcon();
	}

	public static Icon getFileIcon() {
		// Files use the same icon as tree leaves.
		return MetalIconFactory.getTreeLeafIcon();
	}

	public static Icon getRadioIcon() {
		return MetalIconFactory.getRadioButtonIcon();
	}

	public static Icon getCheckIcon() {
		return MetalIconFactory.getCheckBoxIcon();
	}

	/**
	 * Creates a small arrow in the control text colour, pointing up or down.
	 */
	public static Object createArrowIcon(boolean up) {
		// The control-info colour is read once when the arrow is created, so a later theme change
		// does not recolour an arrow already built.
		return new ArrowIcon(7, 4, MetalLookAndFeel.getControlInfo(), up ? SwingConstants.NORTH : SwingConstants.SOUTH);
	}

	/**
	 * Creates the downward arrow of a drop-down control.
	 */
	public static Object createDropDownIcon() {
		// The same arrow as createArrowIcon(false), always pointing down.
		return new ArrowIcon(7, 4, MetalLookAndFeel.getControlInfo(), SwingConstants.SOUTH);
	}

	/**
	 * Creates a four-stop gradient from the named colours.
	 */
	public static Object createGradient(String first, String second, String third, String fourth) {
		// The array keeps the argument order, so first is index 0 and fourth is index 3; each name
		// is resolved through LafSettings when this is called.
		return new Color[] {LafSettings.getColor(first), LafSettings.getColor(second), LafSettings.getColor(third),
				LafSettings.getColor(fourth)};
	}
}
