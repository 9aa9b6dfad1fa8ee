/*
 * Sets up a Swing look and feel built on Metal and manages the global state it needs.
 * UIManager.setLookAndFeel, which install also calls, runs initialize first. That sets the colour
 * theme and registers this instance as key post-processor, as defaults listener and as UIManager
 * and toolkit property listener. Swing then builds the defaults through initClassDefaults,
 * initSystemColorDefaults and initComponentDefaults, in that order, and uninitialize later undoes
 * most of the registrations and restores Metal's default theme. The font size offset, the shared
 * RenderingHints and the scale change support are static and shared by every instance. setFontSize
 * and adjustFontSize rewrite font defaults, refresh all windows and notify scale listeners. A
 * filtering focus policy, a graying image filter for disabled icons and a relay of table key
 * events to combo box and spinner editors complete the behaviour.
 */
package com.nokia.laf;
import com.nokia.laf.borders.WindowBorder;
import com.nokia.laf.borders.HeaderBorder;
import com.nokia.laf.borders.IconBorder;
import com.nokia.laf.borders.RoundedBorder;
import com.nokia.laf.borders.ShadowBorder;
import com.nokia.laf.borders.SplitPaneBorder;
import com.nokia.laf.borders.SplitPaneDividerBorder;
import com.nokia.laf.borders.TitleBorder;
import com.nokia.laf.borders.ToggleButtonBorder;
import com.nokia.laf.borders.TrackBorder;
import com.nokia.laf.painters.GradientPainter;
import com.nokia.laf.painters.StripePainter;
import com.nokia.laf.scrollbar.ScrollBarPainter;
import com.nokia.laf.table.StripedTableRenderer;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.ScaledIcon;
import com.nokia.widgets.text.FeedbackTextField;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.IconUtil;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.ResourceUtil;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The main LAF class.
 * 
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

	/**
	 * Empty in this copy (the first commit hides its strings); set by the static initializer
	 * below.
	 */
	public static final String DEFAULT_NAME;

	/**
	 * Holds the text antialiasing flag that isTextAntialias returns. Only setTextAntialias writes
	 * it, so it is false until that method is called.
	 */
	private static boolean initialized;
	/**
	 * Accumulated font size offset in points, relative to the fonts the defaults were built with.
	 * adjustFontSize adds to it and setFontSize replaces it. uninitialize puts it back to 0
	 * without rewriting any font.
	 */
	private static int scale;
	/**
	 * One shared hints object, created in the static initializer. syncDesktopHints clears and
	 * refills it in place and setTextAntialias edits one key, so applyRenderingHints always adds
	 * the latest state without this field ever being reassigned.
	 */
	private static RenderingHints desktopHints;
	/**
	 * Cached by getDefaultsListener so that uninitialize removes from the defaults table the very
	 * object initialize added. It lives across installs and stays bound to the look and feel
	 * instance that first created it, since DefaultsRefreshListener is an inner class.
	 */
	private static PropertyChangeListener defaultsListener;
	/**
	 * Non-null only between initialize and uninitialize. Each initialize replaces it, so scale
	 * listeners added during an earlier install are dropped. While it is null, adding, removing
	 * and firing are silently skipped.
	 */
	private static SwingPropertyChangeSupport changeSupport;
	/**
	 * Stored and returned through setMainFrame and getMainFrame; no other method of this class
	 * reads it.
	 */
	private static JFrame mainFrame;

	/**
	 * Image filter that turns each pixel gray by its luminance and squeezes the result into a band
	 * between two levels, keeping alpha. getDisabledIcon uses it with 180 and 245, so disabled
	 * icons come out light and low in contrast.
	 */
	private static class DisabledIconFilter extends RGBImageFilter {
		/**
		 * Lowest gray level the output can take, which a black pixel reaches.
		 */
		private float offset;
		/**
		 * Slope from luminance to output, chosen so that a luminance of 255 lands on the target
		 * level. Inside the filter this field hides the outer class's static scale.
		 */
		private float scale;

		/**
		 * With offset 180 and target 245, scale is 65 / 255, about 0.255. If target were below
		 * offset the slope would be negative and lighter pixels would map to darker grays.
		 */
		DisabledIconFilter(int offset, int target) {
			// The result depends only on the colour, not on x or y, so the filter may be applied
			// once to each palette entry of an indexed image instead of to every pixel.
			canFilterIndexColorModel = true;
			this.offset = offset;
			this.scale = (target - offset) / 255.0f;
		}

		/**
		 * Called for each pixel, or for each palette entry; returns a gray pixel with the input's
		 * alpha.
		 */
		public int filterRGB(int x, int y, int rgb) {
			// Weighted sum of red, green and blue. The weights add up to 1.0, so luminance runs
			// from 0.5 for black to 255.5 for white; the added 0.5 rounds the truncation to int on
			// the next line.
			float luminance = (rgb >> 16 & 0xff) * 0.2125f + (rgb >> 8 & 0xff) * 0.7154f + (rgb & 0xff) * 0.0721f + 0.5f;
			// Example with offset 180 and scale 65/255: white gives 255.5 × 0.255 + 180 ≈ 245.1,
			// truncated to 245. A mid gray of 128 gives 128.5 × 0.255 + 180 ≈ 212.8, so 212.
			// Math.min caps any result above 255.
			int gray = Math.min(255, (int) (luminance * this.scale + this.offset));
			// Keeps the top byte of the input, the alpha, and writes the same gray into red, green
			// and blue, so transparent parts of an icon stay transparent.
			return (rgb & 0xff000000) | (gray << 16) | (gray << 8) | (gray << 0);
		}
	}

	/**
	 * Sets this LAF to the default.
	 */
	public static void install() {
		// setLookAndFeel loads the class by name and creates it through its implicit public
		// no-argument constructor. It then calls initialize and builds the defaults.
		try {
			UIManager.setLookAndFeel(NokiaLookAndFeel.class.getName());
		} catch (Exception ex) {
			// The exception, including one rethrown by initComponentDefaults, is printed and
			// swallowed, so the caller gets no signal that installation failed. An Error is not
			// caught here and propagates.
			ex.printStackTrace();
		}
	}
	
	public static void setMainFrame(JFrame frame) {
		mainFrame = frame;
	}
	
	public static JFrame getMainFrame() {
		return mainFrame;
	}

	/**
	 * Called by UIManager.setLookAndFeel before the defaults are built. It prepares the global
	 * state the defaults rely on, such as the theme and message properties, and registers this
	 * instance with the focus manager, UIManager, the defaults table and the toolkit.
	 */
	public void initialize() {
		super.initialize();

		// Message properties are replaced only when PlatformUtil reports util mode; otherwise
		// Messages keeps whatever it had.
		if (PlatformUtil.isUtilModeEnabled()) {
			loadUtilProperties();
		}

		// Dialogs created from now on get window decorations painted by the look and feel instead
		// of native ones, matching getSupportsWindowDecorations returning true. Frames are not
		// switched here.
		JDialog.setDefaultLookAndFeelDecorated(true);
		// A fresh support object for each install: scale listeners registered during an earlier
		// install are not carried over and must register again.
		changeSupport = new SwingPropertyChangeSupport(this);

		// The Metal theme is a static setting that building the defaults reads, so it has to be in
		// place before setLookAndFeel asks for the defaults after initialize.
		setCurrentTheme(new ColorPalette());
		// Lets postProcessKeyEvent see, application-wide, every key event that no component
		// consumed.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);

		// The listener refreshes icons when the defaults change; the null check covers a UIManager
		// that has no defaults table yet.
		if (UIManager.getDefaults() != null) {
			UIManager.getDefaults().addPropertyChangeListener(getDefaultsListener());
		}
		// Routes UIManager property changes to propertyChange, where the installation of this
		// instance applies the font size given by the system property.
		UIManager.addPropertyChangeListener(this);

		// Loads the current desktop hints once, since the toolkit listener below only reports
		// later changes.
		syncDesktopHints();

		// Later changes of this desktop property reach propertyChange, which reloads the hints
		// when the property name matches.
		Toolkit.getDefaultToolkit()
				.addPropertyChangeListener(strings[30], this);
		// Tooltips appear after half a second and stay for five seconds. These ToolTipManager
		// settings are global and uninitialize does not restore them.
		ToolTipManager.sharedInstance().setDismissDelay(5000);
		ToolTipManager.sharedInstance().setInitialDelay(500);
		
		// Makes the filtering policy the application-wide default, so client properties can keep
		// components out of the tab order.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new FilteringFocusTraversalPolicy());
		// Keeps replacing any newly installed layout policy with our own one
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[29], 
				new PropertyChangeListener() {
					// Runs each time the default focus traversal policy is replaced.
					public void propertyChange(PropertyChangeEvent event) {
						// Only a LayoutFocusTraversalPolicy, or a subclass other than ours, is
						// replaced; other policy types are kept. Replacing fires this listener
						// again, but the new value is then a FilteringFocusTraversalPolicy, so the
						// check ends the recursion after one round.
						if(event.getNewValue() instanceof LayoutFocusTraversalPolicy && !(event.getNewValue() instanceof FilteringFocusTraversalPolicy)) {
							KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new FilteringFocusTraversalPolicy());
						}
					}
				});
	}

	/**
	 * Called by UIManager when another look and feel replaces this one. It clears the static state
	 * tied to this install and removes most registrations made in initialize.
	 */
	public void uninitialize() {
		super.uninitialize();

		// From here until the next initialize, addChangeListener, removeChangeListener and
		// fireScaleChange do nothing.
		changeSupport = null;
		// The offset goes back to 0 without rewriting fonts and without a scale event, because the
		// change support was cleared just before.
		scale = 0;
		// The theme is static in Metal, so it is reset here; otherwise a later Metal installation
		// would inherit this palette.
		setCurrentTheme(new DefaultMetalTheme());

		// Stops the relaying of table key events done in postProcessKeyEvent.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
		UIDefaults defaults = UIManager.getDefaults();
		if (defaults != null) {
			// Removal works by identity, which succeeds because getDefaultsListener cached the
			// very object that initialize added.
			defaults.removePropertyChangeListener(defaultsListener);
		}
		UIManager.removePropertyChangeListener(this);
		Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[165], this);
	}

	/**
	 * Name and ID come from the shared string table, not from DEFAULT_NAME.
	 */
	public String getName() {
		return strings[166];
	}

	public String getID() {
		return strings[1];
	}

	public boolean isNativeLookAndFeel() {
		return false;
	}

	public boolean getSupportsWindowDecorations() {
		return true;
	}

	public String getDescription() {
		return strings[163];
	}

	/**
	 * setLookAndFeel throws UnsupportedLookAndFeelException only when this returns false, so
	 * returning true lets it install on any platform.
	 */
	public boolean isSupportedLookAndFeel() {
		return true;
	}

	/**
	 * Reports the flag last passed to setTextAntialias, even when antialiasing is forced and the
	 * hint was never changed.
	 */
	public static boolean isTextAntialias() {
		return initialized;
	}

	/**
	 * Records the choice and, unless PlatformUtil says antialiasing is forced, writes the matching
	 * text antialias hint into the shared desktopHints. Only later applyRenderingHints calls pick
	 * it up. A later syncDesktopHints clears the map and may overwrite this hint.
	 */
	public static void setTextAntialias(boolean antialias) {
		initialized = antialias;
		if (!PlatformUtil.isTextAntialiasForced()) {
			desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
					antialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}
	}

	/**
	 * Adds delta points to the stored offset and to every matching font default, then tells scale
	 * listeners the old and new offsets. Example: from offset 0, adjustFontSize(2) then
	 * adjustFontSize(-1) leaves offset 1 and each matching font one point larger than built.
	 */
	public static void adjustFontSize(int delta) {
		int oldScale = scale;
		scale += delta;
		applyFontSizeDelta(delta);
		fireScaleChange(oldScale);
	}

	/**
	 * Moves to an absolute offset by applying only the difference. Example: at offset 3,
	 * setFontSize(1) applies delta -2 to each font. Setting the current value changes no font and
	 * fires no event, because PropertyChangeSupport skips equal int values.
	 */
	public static void setFontSize(int newScale) {
		int oldScale = scale;
		scale = newScale;
		int delta = newScale - oldScale;
		applyFontSizeDelta(delta);
		fireScaleChange(oldScale);
	}

	public static int getFontSize() {
		return scale;
	}

	/**
	 * Returns fonts to their built sizes by undoing the whole accumulated offset; from offset 4
	 * this applies -4.
	 */
	public static void resetFontSize() {
		setFontSize(0);
	}

	/**
	 * Read from the current defaults, so after a size change the result reflects it if this key
	 * was among the rewritten fonts. A missing font entry leaves font null and the next call fails
	 * with a NullPointerException.
	 */
	public static int getBaseFontSize() {
		Font font = UIManager.getFont(strings[0]);
		return font.getSize();
	}

	/**
	 * Rewrites font defaults in place and then refreshes every window so components reinstall
	 * their fonts.
	 */
	private static void applyFontSizeDelta(int delta) {

		// A zero change does nothing, which also skips the costly refresh of all windows.
		if (delta == 0) {
			return;
		}

		// Works on the look-and-feel table, not on developer defaults set through UIManager.put,
		// so fonts the application put there are left alone.
		UIDefaults defs = UIManager.getLookAndFeelDefaults();
		for (Iterator iter = defs.keySet().iterator(); iter.hasNext();) {
			Object key = iter.next();
			// Only keys whose text, lowercased, ends with strings[28] are considered; the others
			// are skipped before their values are read.
			if (!key.toString().toLowerCase().endsWith(strings[28])) {
				continue;
			}
			Object value = defs.get(key);
			// Only FontUIResource values are resized. Plain Font values and lazy or active values
			// stay as they are.
			if (value instanceof FontUIResource) {
				Font font = (Font) value;
				// Example: a 12 point font with delta 2 becomes 14 point, keeping family and
				// style. Each entry is adjusted from its current size, so repeated deltas add up.
				font = font.deriveFont((float) font.getSize() + delta);
				// Wrapping it again in FontUIResource keeps it marked as a look-and-feel value.
				// During updateComponentTreeUI, components whose font came from defaults get the
				// new size, while fonts an application set explicitly are kept.
				defs.put(key, new FontUIResource(font));
			}
		}

		// Components keep the fonts they were given, so the new defaults only take effect once
		// each tree is updated.
		updateAllFrames();
	}

	public static void updateAllFrames() {
		// Frame.getFrames returns every frame the application created, visible or not; dialogs and
		// other windows owned by them are reached through updateWindowTree.
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			updateWindowTree(frames[i]);
		}
	}

	/**
	 * Updates one window, then recurses into the windows it owns, so a dialog owned by a dialog
	 * owned by a frame is reached too.
	 */
	private static void updateWindowTree(Window window) {
		SwingUtilities.updateComponentTreeUI(window);
		Window[] children = window.getOwnedWindows();
		for (int i = 0; i < children.length; i++) {
			updateWindowTree(children[i]);
		}
	}

	/**
	 * Merges the shared hints into the given Graphics2D; hints whose keys are not in desktopHints
	 * keep their values. Other Graphics types are silently ignored.
	 */
	public static void applyRenderingHints(Graphics g) {
		if (g instanceof Graphics2D) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.addRenderingHints(desktopHints);
		}
	}

	/**
	 * Maps UI class IDs to delegate class names. Swing builds the defaults by calling this before
	 * initSystemColorDefaults and initComponentDefaults, which matters for the enabled toggle at
	 * the end.
	 */
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);
		String pkg = strings[51];

		// Alternating key and value entries for putDefaults, 86 entries in all, so 43 pairs. A
		// pair whose key the Metal call above already set replaces that entry.
		Object[] defaults = { strings[67], strings[113], strings[40], strings[35], strings[74], strings[79],
				strings[109], strings[47], strings[71], strings[114], strings[64], strings[31], strings[99],
				strings[80], strings[69], strings[52], strings[41], strings[100], strings[33], strings[92],
				strings[58], strings[104], strings[56], strings[68], strings[110], strings[42], strings[101],
				strings[53], strings[72], strings[107], strings[43], strings[111], strings[88], strings[102],
				strings[49], strings[83], strings[36], strings[48], strings[112], strings[115], strings[85],
				strings[75], strings[44], strings[62], strings[116], strings[54], strings[66], strings[73],
				strings[61], strings[94], strings[63], strings[90], strings[77], strings[78], strings[70],
				strings[105], strings[96], strings[86], strings[87], strings[39], strings[106], strings[65],
				strings[117], strings[46], strings[60], strings[84], strings[108], strings[55], strings[76],
				strings[38], strings[89], strings[57], strings[82], strings[91], strings[98], strings[37],
				strings[95], strings[103], strings[50], strings[59], strings[81], strings[93], strings[97],
				strings[34], strings[32], strings[45] };

		// putDefaults stores all pairs and fires one change notification for the whole batch
		// rather than one per key.
		table.putDefaults(defaults);
		
		// When LafSettings.toggleEnabled is set, every build of the defaults flips the static
		// enabled flag, so its value alternates between builds. initComponentDefaults reads it
		// right after this method returns.
		if(LafSettings.toggleEnabled) {
			enabled = !enabled;
		}
	}

    /** Adds the color defaults of this look and feel. */
    private void addColorDefaults(final UIDefaults table) {
        // Called only from initComponentDefaults on macOS, after the main table, so for any key in
        // both tables the value here wins. Int literals are autoboxed to Integer and colour arrays
        // are stored as they are.
        table.putDefaults(new Object[] {
            strings[134], new Color(0xff, 0xa4, 0x27),
            strings[159], new Color(0xf2, 0x91, 0x30),
            strings[160], new Color[]{ LafSettings.getColor(strings[142]), LafSettings.getColor(strings[126]) },
            strings[152], new Color[]{ new Color(110, 110, 110), HighlightColors.getHighlight() },
            strings[139], 17,
            strings[133], 8,
            strings[140], strings[158],
            strings[122], new Color[]{ new Color(244, 117, 0, 15), new Color(244, 117, 0, 40),
                    new Color(244, 117, 0, 80) },
            strings[130], LafSettings.getColor(strings[148]),
            strings[121], LafSettings.getColor(strings[144]),
            strings[145], CustomMetalTheme.outlineColor,
            strings[151], getBlack(),
            strings[135], new Color[]{ LafSettings.getColor(strings[156]),
                    LafSettings.getColor(strings[161]) },
            strings[141], new ColorUIResource(LafSettings.getColor(strings[137])),
	        strings[136], LafSettings.withAlpha(LafSettings.getColor(strings[124]), 41),
            strings[157], new Color[] { Color.decode(strings[153]), Color.decode(strings[131]) },
            strings[146], new ColorUIResource(255, 130, 0),
            strings[155], new ColorUIResource(LafSettings.getColor(strings[143])),
            strings[132], new ColorUIResource(LafSettings.getColor(strings[123])),
            strings[125], new Color[] {HighlightColors.getPrimary(), HighlightColors.getSecondary(),
                    HighlightColors.getTertiary() },
	        strings[162], new Color[] {LafSettings.getColor(strings[127]), LafSettings.getColor(strings[128])},
            strings[129], new Color[] {LafSettings.getColor(strings[154]), LafSettings.getColor(strings[138])},
            strings[150], LafSettings.withAlpha(CustomMetalTheme.getBaseColor(), 170),
            strings[147], new Color[] {LafSettings.withAlpha(CustomMetalTheme.getShadeColor(), 16),
                    LafSettings.withAlpha(CustomMetalTheme.getShadeColor(), 30),
                    LafSettings.withAlpha(CustomMetalTheme.getShadeColor(), 68) },
            strings[149], getWhite()
        }
    	);
    }

    /**
     * Runs between initClassDefaults and initComponentDefaults. Each put after the super call
     * replaces the Metal system colour under the same key.
     */
    @Override
    protected void initSystemColorDefaults(final UIDefaults table) {
        super.initSystemColorDefaults(table);

        // The colour from LafSettings is wrapped as ColorUIResource, so components that took it
        // from the defaults get it replaced on the next look-and-feel change.
        table.put(strings[24], new ColorUIResource(LafSettings.getColor(strings[6])));
        table.put(strings[15], getCurrentTheme().getControlInfo());
		table.put(strings[16], CustomMetalTheme.lightColor);
        table.put(strings[18], getWhite());
        table.put(strings[11], getControlInfo());
        table.put(strings[20], new ColorUIResource(Color.decode(strings[9])));

		table.put(strings[12], CustomMetalTheme.frameColor);
		table.put(strings[19], CustomMetalTheme.getShadeColor());
        table.put(strings[14], CustomMetalTheme.mutedColor);
		table.put(strings[17], CustomMetalTheme.dimTextColor);

		table.put(strings[13], CustomMetalTheme.getAccentColor());
		table.put(strings[22], getWhite());
		table.put(strings[7], CustomMetalTheme.textColor);
		table.put(strings[25], CustomMetalTheme.getSecondaryTextColor());

        table.put(strings[21], CustomMetalTheme.highlightColor);
        table.put(strings[10], CustomMetalTheme.fillColor);
        table.put(strings[5], CustomMetalTheme.getBaseColor());

        // Black on a light platform theme, white otherwise.
        table.put(strings[27], PlatformUtil.isLightTheme() ? getBlack() : getWhite());
        table.put(strings[8], getCurrentTheme().getControlInfo());

        table.put(strings[26], new ColorUIResource(LafSettings.getColor(strings[23])));
    }

    /**
     * Builds the icon entries anew on each call, so they pick up the current focus colour, and
     * writes them into the table returned by UIManager.getDefaults. Values there are looked up
     * before look-and-feel defaults.
     */
    protected void refreshIcons() {
        // The two ArrowIcon values differ only in their last argument.
        Object[] iconsTable = new Object[] {
            strings[1404], new ArrowIcon(16, 6, getFocusColor(), 7),
            strings[1397], new ArrowIcon(16, 6, getFocusColor(), 3),
            strings[1409],
            IconFactory.createIcon(),
            strings[1396],
            StateIcons.create(strings[1405],
            strings[1400], strings[1398]),
            strings[1401],
            LafSettings.getIcon(strings[1408]),
            strings[1402],
            makeIcon(getClass(), strings[1399]),
            strings[1406],
            makeIcon(getClass(), strings[1403]),
            strings[1407],
            IconFactory.createAlternateIcon()
        };

        // Skipped when UIManager has no defaults table yet.
        UIDefaults table = UIManager.getDefaults();
        if (table != null) {
            table.putDefaults(iconsTable);
        }
    }

    /**
     * Lazy creation keeps one listener across installs, which lets uninitialize remove exactly
     * what initialize added.
     */
    protected PropertyChangeListener getDefaultsListener() {
        if (defaultsListener == null) {
            defaultsListener = new DefaultsRefreshListener();
        }
        return defaultsListener;
    }

    /**
     * Adds a property change listener that is notified when the scale factor changes.
     *
     * @param listener the property change listener for the scale factor.
     */
    public static void addChangeListener(final PropertyChangeListener listener) {
        // Listeners added while no instance of this look and feel is initialized are dropped, not
        // queued.
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(listener);
        }
    }

    /**
     * Removes a property change listener for the scale factor. For more info, see
     * {@link #addChangeListener(java.beans.PropertyChangeListener)}.
     *
     * @param listener the property change listener for the scale factor.
     */
    public static void removeChangeListener(final PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Creates an array of colors with different alphas. The color is always black. This method is
     * built for convenience.
     *
     * @param startAlpha the first alpha value.
     * @param step the alpha add step.
     * @param size the size of the generated array.
     *
     * @return an array of colors where each color in the array has the following alpha value:
     * {@code startAlpha + i * step}, where {@code i} is the index of each entry in the array.
     */
    public static Color[] createAlphaColors(final int startAlpha, final int step, final int size) {
        // Example: createAlphaColors(6, 9, 7) gives alphas 6, 15, 24, 33, 42, 51, 60. A negative
        // step counts down, as (42, -4, 10) does from 42 to 6. Each alpha must stay within 0 to
        // 255 or the Color constructor throws IllegalArgumentException. A size of 0 returns an
        // empty array.
        Color[] colors = new Color[size];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = new Color(0, 0, 0, startAlpha + i * step);
        }
        return colors;
    }

    /**
     * Handles disabled selected state.
     *
     * @param comp  The component
     * @param state The icon representing the state
     *
     * @return The disabled icon
     */
    @Override
    public Icon getDisabledSelectedIcon(final JComponent comp, final Icon state) {
        // Delegates to getDisabledIcon, so disabled selected and disabled unselected icons are
        // filtered the same way.
        return getDisabledIcon(comp, state);
    }

    /**
     * Generate a disabled icon.
     *
     * @param comp  The component to generate an icon for
     * @param state The icon representing the state
     *
     * @return The disabled icon
     */
    @Override
    public Icon getDisabledIcon(final JComponent comp, final Icon state) {
        // A null icon has nothing to filter.
        if (state == null) {
            return null;
        }
        // An icon with no area cannot become an image, so it is returned unchanged.
        if (state.getIconHeight() <= 0 || state.getIconWidth() <= 0) {
            return state;
        }
        Image sourceImage = null;
        // An ImageIcon's image is filtered directly; any other icon is first painted into an image
        // by IconUtil, with the component passed along.
        if (state instanceof ImageIcon) {
            sourceImage = ((ImageIcon) state).getImage();
        } else {
            sourceImage = IconUtil.toImage(comp, state);
        }
        // The toolkit image is produced through the filter, which keeps each pixel's alpha and
        // maps its colour to gray levels from 180 to 245.
        Image img = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(sourceImage.getSource(),
                    new DisabledIconFilter(180, 245)));

        // IconUIResource marks the result as a look-and-feel value.
        return new IconUIResource(new ImageIcon(img));
    }

    /**
     * Plays a beep and the line edit border is highlighted for a short time.
     *
     * @param comp The invalidated component.
     */
    @Override
    public void provideErrorFeedback(final Component comp) {
        // FeedbackTextField flashes its error state and beeps.
        if (comp instanceof FeedbackTextField) {
            ((FeedbackTextField) comp).flashError();
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        // A spinner gets the same flash and beep only when its editor is a DefaultEditor whose
        // text field is a FeedbackTextField. Any other spinner returns without feedback, not even
        // a beep.
        if (comp instanceof JSpinner) {
            JSpinner spinner = (JSpinner) comp;
            if (!(spinner.getEditor() instanceof JSpinner.DefaultEditor)) {
                return;
            }
            JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) spinner.getEditor();
            if (!(editor.getTextField() instanceof FeedbackTextField)) {
                return;
            }
            ((FeedbackTextField) editor.getTextField()).flashError();
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        // The inherited feedback, reached only by components that are neither a FeedbackTextField
        // nor a JSpinner.
        super.provideErrorFeedback(comp);
    }

    /**
     * Relays key events of an editing {@code JTable} to the text editor of an editable combo box or a spinner
     * used as its cell editor.
     *
     * @param event the event that might be relayed to a component.
     *
     * @return {@code false} always.
     */
    @Override
    public boolean postProcessKeyEvent(final KeyEvent event) {
        // Only unconsumed events whose source is a JTable are considered. Returning false tells
        // the focus manager the event was not handled here, so later post-processors still see it.
        if (event.isConsumed() || !(event.getSource() instanceof JTable)) {
            return false;
        }
        JTable table = (JTable) event.getSource();
        // Relaying happens only while a visible table that owns focus is editing a cell. A table
        // opts out by setting client property strings[3] to Boolean.FALSE; a missing property or
        // TRUE keeps relaying.
        if (!table.isVisible() || !table.isEditing() || !table.isFocusOwner()
            || Boolean.FALSE.equals(table.getClientProperty(strings[3]))) {
            return false;
        }
        // The instanceof tests below treat a null editor as neither type, so nothing is relayed.
        JComponent editor = (JComponent) table.getEditorComponent();
        if (editor instanceof JComboBox) {
            final JComboBox combo = (JComboBox) editor;
            // A non-editable combo has no text editor to receive keys.
            if (!combo.isEditable()) {
                return false;
            }
            Component comboEditor = combo.getEditor().getEditorComponent();
            if (comboEditor == null) {
                return false;
            }
            // redispatchEvent delivers the same event straight to the combo's editor component, so
            // keys pressed while the table holds focus reach that text field.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(comboEditor, event);
        }
        //take care of spinner
        if (editor instanceof JSpinner) {
            // DefaultEditor is a JPanel, so at most one of the two branches below matches a given
            // spinner editor.
            JComponent spinnerEditor = ((JSpinner) editor).getEditor();
            if (spinnerEditor instanceof JSpinner.DefaultEditor) {
                JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor) spinnerEditor;
                // For a DefaultEditor the keys go to its inner text field.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(defaultEditor.getTextField(),
                    event);
            }
            //in case the editor is not the standard DefaultEditor
            if (spinnerEditor instanceof JTextField) {
                JTextField textField = (JTextField)spinnerEditor;
                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(textField, event);
            }
        }
        // Events are never reported as handled.
        return false;
    }

    /**
     * Applies the font size given by the system property and keeps the desktop rendering hints in sync.
     *
     * @param event the property change event.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // Reacts only when property strings[119] carries this very instance as its new value, so
        // events about other look-and-feel objects are ignored. If system property strings[118] is
        // present, it is parsed as an integer offset and applied through setFontSize.
        if (strings[119].equals(event.getPropertyName())
            && (event.getNewValue() == this)) {
            try {
                final String scaleFactor = System.getProperty(strings[118]);
                if (scaleFactor != null) {
                    // Integer.valueOf throws NumberFormatException for text such as "2.5" or " 2";
                    // the catch below then ignores the setting and the size stays as it was.
                    Object value = Integer.valueOf(scaleFactor);
                    setFontSize(((Integer) value).intValue());
                }
                // Returns in every case, so this event is never also treated as a hints change.
                return;
            } catch (Exception e) {
                // an unusable font size is ignored
                return;
            }
		}
        // Any change of desktop property strings[120] reloads the shared hints.
        if (strings[120].equals(event.getPropertyName())) {
            syncDesktopHints();
		}
	}

    /**
     * Replaces the Messages properties with those loaded from resource strings[164], looked up
     * through the Messages class. A read failure is printed and Messages keeps its earlier
     * properties.
     */
    private void loadUtilProperties() {
        try {
            InputStream propertiesStream = Messages.class.getResourceAsStream(strings[164]);
            Properties messageProperties = new Properties();
            messageProperties.load(propertiesStream);
            // The stream is closed only after a successful load, and Messages.setProperties then
            // gets the full set.
            propertiesStream.close();
            Messages.setProperties(messageProperties);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the rendering hints the toolkit reports for the desktop into the shared desktopHints.
     */
    private static void syncDesktopHints() {
        Object hints = Toolkit.getDefaultToolkit().getDesktopProperty(strings[2]);
        // If the property is absent or not a Map, or PlatformUtil turns desktop hints off, the
        // existing hints stay untouched, including any antialias choice made through
        // setTextAntialias.
        if (!(hints instanceof Map) || !PlatformUtil.useDesktopHints()) {
            return;
        }

        // delete all and store in our existing instance
        desktopHints.clear();
        // Refilling the one instance instead of assigning a new map keeps every holder of the
        // reference on the same object. The clear also drops an antialias hint set earlier through
        // setTextAntialias.
        desktopHints.putAll((Map) hints);
    }

    /**
     * Notifies scale listeners under property name strings[4] with the old and current offsets;
     * PropertyChangeSupport sends nothing when the two are equal.
     */
    private static void fireScaleChange(final int oldValue) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(strings[4], oldValue, scale);
        }
	}

    /**
     * Layout-based tab order that skips components according to client properties and
     * ComponentStates. One extra rule in accept applies only while getDefaultComponent is running,
     * which the inDefaultLookup flag tracks.
     */
    private static class FilteringFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
        /**
         * True only for the duration of the super call inside getDefaultComponent.
         */
        private boolean inDefaultLookup = false;

        /**
         * Two client property keys. Index 0 removes a component from traversal entirely; index 1
         * only keeps it from being chosen as the default component.
         */
        private static final String[] PROPERTY_KEYS;

        static {
            // decodes the obfuscated client property keys
            String[] encoded = {"", ""};
            // Each input entry is transformed on its own into the key at the same index.
            String[] keys = new String[encoded.length];
            for (int entry = 0; entry < encoded.length; entry++) {
                char[] chars = encoded[entry].toCharArray();
                int index = 0;
                do {
                    int key;
                    // The XOR key for a character cycles through five fixed values by its position
                    // modulo five, starting again from the first value for each entry.
                    switch (index % 5) {
                        case 0:
                            key = 99;
                            break;
                        case 1:
                            key = 16;
                            break;
                        case 2:
                            key = 94;
                            break;
                        case 3:
                            key = 127;
                            break;
                        default:
                            key = 88;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                    index++;
                } while (index < chars.length);
                // Interning makes equal keys share one String instance.
                keys[entry] = new String(chars).intern();
            }
            PROPERTY_KEYS = keys;
        }

        @Override
        public Component getDefaultComponent(final Container aContainer) {
            inDefaultLookup = true;
            // The flag is set around the super call because the search for the default component
            // calls accept for each candidate.
            Component toFocus = super.getDefaultComponent(aContainer);
            inDefaultLookup = false;
            return toFocus;
        }

        @Override
        protected boolean accept(final Component comp) {
            // Only JComponents carry client properties; other components go straight to the
            // inherited check.
            if (comp instanceof JComponent) {
                JComponent jComp = (JComponent) comp;
                // Boolean.FALSE under the first key, or an exclusion reported by ComponentStates,
                // keeps the component out of both tab traversal and default selection. A missing
                // property does not.
                if (Boolean.FALSE.equals(jComp.getClientProperty(PROPERTY_KEYS[0]))
                    || ComponentStates.isExcludedFromFocus(jComp)) {
                    return false;
                }
                // Boolean.TRUE under the second key rejects the component only while the default
                // component is chosen, so Tab can still reach it.
                if (inDefaultLookup && Boolean.TRUE.equals(jComp.getClientProperty(PROPERTY_KEYS[1]))) {
                    return false;
                }
            }
            // The inherited checks still apply to every component that passed the filters above.
            return super.accept(comp);
        }
    }

    /**
     * Refreshes the icon defaults unless the watched default is a {@code UIResource}.
     *
     * @see #refreshIcons()
     */
    protected class DefaultsRefreshListener implements PropertyChangeListener {
        /**
         * Defaults key whose value decides whether refreshIcons runs.
         */
        private static final String DEFAULT_ICON_KEY;

        static {
            // decodes the obfuscated key
            char[] chars = "".toCharArray();
            int index = 0;
            // The same position-based XOR loop as in FilteringFocusTraversalPolicy, with its own
            // five keys.
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 15;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 3;
                        break;
                    case 3:
                        key = 114;
                        break;
                    default:
                        key = 21;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            // Interned, like the focus policy keys.
            DEFAULT_ICON_KEY = new String(chars).intern();
        }

        @Override
        public void propertyChange(final PropertyChangeEvent event) {
            // Runs on every change of the defaults table. Icons are rewritten whenever the value
            // under DEFAULT_ICON_KEY is not a UIResource, and also when it is missing. Only a
            // value marked as coming from the look and feel stops the refresh.
            if (!(UIManager.get(DEFAULT_ICON_KEY) instanceof UIResource)) {
                // refreshIcons runs on the enclosing instance that created this inner listener.
                refreshIcons();
            }
        }
    }

    /**
     * Builds the component defaults on top of Metal's: the super call first, then one large table,
     * then the macOS colour additions. The whole body sits in a try so that any Throwable is
     * rethrown unchanged through sneakyThrow.
     */
    @Override
    protected void initComponentDefaults( final UIDefaults table ) {
        try {
            // Read first: initClassDefaults may have flipped enabled just before this method runs,
            // and the value read here decides the inverted toggle at the end.
            final boolean wasEnabled = enabled;
            // Metal's component defaults go in first, so every key repeated in the table below is
            // replaced.
            super.initComponentDefaults( table );

            // Fetched once and shared by every key that uses them, so those keys all refer to the
            // same border or icon object.
            final Icon frameIcon = LafIcons.getFrameIcon();
            final InsetsUIResource inFrameMenu = new InsetsUIResource( 3, 0, 4, 2 );
            final InsetsUIResource inFrameMenuItem = new InsetsUIResource( 0, 0, 0, 2 );

            final Border seperatorBorder = LafBorders.getSeparatorBorder();
            final Border tabbedPaneContentBorder = LafBorders.getTabBorder();
            final Border marginBorder = LafBorders.getMarginBorder();
            final Icon arrowIcon = LafIcons.getArrowIcon();
            final TitleBorder titleDividerBorder = new TitleBorder();
            final Border popupBorder = LafBorders.getPopupBorder();
            // A blank 16 by 16 icon that takes up the space of a real icon; two keys use it.
            final BlankIcon tinyIcon = new BlankIcon(16, 16);

            // created anew on every lookup
            UIDefaults.ActiveValue listRenderer = new UIDefaults.ActiveValue() {
                @Override
                public Object createValue(UIDefaults table) {
                    return new NoFocusListCellRenderer.UIResourceRenderer();
                }
            };

            // PanelEdgeBorder outside, with 3/5/2/5 pixels of empty padding inside. It is wrapped in
            // BorderUIResource so that Swing treats it as a look-and-feel value and replaces it on
            // the next look-and-feel change. One instance is shared by two keys.
            final BorderUIResource edgeBorder = new BorderUIResource(BorderFactory.createCompoundBorder(new PanelEdgeBorder(), BorderFactory.createEmptyBorder(3, 5, 2, 5)));

            // Two-stop gradients read from LafSettings; several keys below reuse these very array
            // objects.
            final Color[] controlGradient = new Color[]{LafSettings.getColor(strings[1088]), LafSettings.getColor(strings[1051])};
            final Color[] blueGradient = new Color[]{LafSettings.getColor(strings[462]), LafSettings.getColor(strings[507])};
            final Color[] buttonGradient = new Color[]{LafSettings.getColor(strings[529]), LafSettings.getColor(strings[903])};
            final Color[] borderGradient = new Color[]{LafSettings.getColor(strings[1042]), LafSettings.getColor(strings[1219])};

            final Color[] headerGradient = new Color[]{new ColorUIResource(238, 238, 238), new ColorUIResource(232, 232, 232)};
            // defaultGradient is the headerGradient array itself, not a copy, so keys using either
            // name share one array. alertGradient, linkGradient and activeGradient below are
            // aliases in the same way.
            final Color[] defaultGradient = headerGradient;

            // One white ColorUIResource reused as the first stops of several four-colour arrays.
            final ColorUIResource whiteResource = new ColorUIResource(255, 255, 255);
            final Color[] selectedGradient = new Color[]{LafSettings.getColor(strings[1052]), LafSettings.getColor(strings[1116])};
            final Color[] alertGradient = controlGradient;
            final Color[] linkGradient = blueGradient;
            final Color[] activeGradient = selectedGradient;

            // Four-stop ramps of ColorUIResource values; toolbarGradient, for example, steps 244,
            // 234, 218, 213 in each channel.
            final Color[] toolbarGradient = new Color[]{new ColorUIResource(244, 244, 244), new ColorUIResource(234, 234, 234),
                    new ColorUIResource(218, 218, 218), new ColorUIResource(213, 213, 213)};
            final Color[] toolbarRollover = new Color[]{whiteResource, whiteResource, new ColorUIResource(242, 242, 242),
                    new ColorUIResource(237, 237, 237)};
            final Color[] scrollBorder = new Color[]{new ColorUIResource(204, 204, 204), new ColorUIResource(200, 200, 200),
                    new ColorUIResource(180, 180, 180), new ColorUIResource(176, 176, 176)};
            final Color[] tabNormal = new Color[]{new ColorUIResource(249, 249, 249), new ColorUIResource(235, 235, 235),
                    new ColorUIResource(218, 218, 218), new ColorUIResource(208, 208, 208)};
            final Color[] tabSelected = new Color[]{whiteResource, whiteResource, new ColorUIResource(242, 242, 242),
                    new ColorUIResource(234, 234, 234)};
            final Color[] calendarHeaderGradient = new Color[]{new ColorUIResource(214, 214, 214), new ColorUIResource(200, 200, 200),
                    new ColorUIResource(180, 180, 180), new ColorUIResource(174, 174, 174)};
            final Color[] calendarRowGradient = new Color[]{new ColorUIResource(248, 248, 248), new ColorUIResource(235, 235, 235),
                    new ColorUIResource(218, 218, 218), new ColorUIResource(211, 211, 211)};
            final Color[] rolloverDay = new Color[]{whiteResource, whiteResource, new ColorUIResource(242, 242, 242),
                    new ColorUIResource(235, 235, 235)};

            // Fixed two-stop gradients given directly as RGB values.
            final Color[] highlightGradient = new Color[]{new ColorUIResource(190, 217, 253), new ColorUIResource(139, 172, 245)};
            final Color[] inactiveHighlightGradient = new Color[]{new ColorUIResource(210, 226, 248), new ColorUIResource(183, 202, 244)};
            final Color[] warningGradient = new Color[]{new ColorUIResource(255, 240, 0), new ColorUIResource(253, 213, 146)};
            final Color[] focusGradient = new Color[]{new ColorUIResource(167, 166, 191), new ColorUIResource(254, 254, 254)};

            // Four references to the accent colour, read once while the defaults are built.
            // Painters made from this array keep that colour even if the accent later changes.
            final Color[] aqua1 = new Color[]{ColorPalette.getAccent(), ColorPalette.getAccent(), ColorPalette.getAccent(), ColorPalette.getAccent()};
            // Alpha 222 of 255 makes these stops slightly translucent.
            final Color[] aqua2 = new Color[]{new Color(248, 248, 248, 222), new Color(205, 225, 250, 222),
                    new Color(205, 225, 250, 222), new Color(205, 225, 250, 222)};

            final Color[] focusBorder = new Color[]{new ColorUIResource( 211, 211, 223), whiteResource};

            // The resource must exist: getResource returns null for a missing one, and ImageIcon
            // cannot be built from null.
            final ImageIcon logoIcon = new ImageIcon(NokiaLookAndFeel.class.getResource(strings[1353]));

            // One mutable Insets object shared by three keys, so changing its fields would affect
            // all three.
            final InsetsUIResource defaultMargins = new InsetsUIResource( 4, 5, 3, 5);

            // optional override read from a system property
            ColorUIResource menuItemOverColor = null;
            // Any failure, whether the property is missing, LafSettings.getColor throws or it
            // returns null, leaves the override null. Key strings[673] then falls back to
            // getSystemTextColor.
            try {
                Color color = LafSettings.getColor(System.getProperty(strings[433]));
                if (color != null) {
                    menuItemOverColor = new ColorUIResource(color);
                }
            } catch (Exception ignored) {
            }

            // Alphas 6, 15, 24, 33, 42, 51, 60.
            Color[] alphaGradient = createAlphaColors(6, 9, 7);
            // Black at alphas 4, 6 and 12.
            final Color[] menuNew = new Color[]{new Color(0, 0, 0, 4), new Color(0, 0, 0, 6), new Color(0, 0, 0, 12)};

            final ColorUIResource menuSelectedColor = new ColorUIResource( LafSettings.getColor( strings[928]));
            final Color borderFrame = LafSettings.getColor( strings[1225]);
            final ColorUIResource disabledMenuChecked = new ColorUIResource( LafSettings.getColor( strings[545]));

            // Eight colours from LafSettings.shadowColor, with arguments from 5 to 92 in rising
            // order. The array's length sets the size of reversedShadowColors below.
            final Color[] shadowColors = new Color[]{LafSettings.shadowColor(5), LafSettings.shadowColor(15), LafSettings.shadowColor(26),
                    LafSettings.shadowColor(37), LafSettings.shadowColor(48), LafSettings.shadowColor(60),
                    LafSettings.shadowColor(75), LafSettings.shadowColor(92)};
            // the same ramp from the other end
            List<Color> reversedList = Arrays.asList(createAlphaColors(7, 9, 8));
            // createAlphaColors(7, 9, 8) gives alphas 7 to 70 in steps of 9. Arrays.asList is a
            // view over that array, so reversing it reorders the array itself to 70, 61, 52, 43,
            // 34, 25, 16, 7.
            Collections.reverse(reversedList);
            // toArray with an array of exactly eight slots fills that array and returns it.
            final Color[] reversedShadowColors = reversedList.toArray(new Color[shadowColors.length]);
            // subList(4, 8) takes the last four of the reversed ramp: alphas 34, 25, 16, 7.
            final Color[] reversedShadowTail = reversedList.subList(4, reversedList.size()).toArray(new Color[4]);

            // Alpha 185 of 255, shared by the five event colours below.
            int transitionOpacity = 185;
            final Color translucentWhite = new Color(255, 255, 255, 170);
            final Color eventActiveColor = new Color(235, 236, 239, transitionOpacity);
            final Color eventHoverColor = new Color(229, 230, 232, transitionOpacity);
            final Color eventPressedColor = new Color(216, 217, 219, transitionOpacity);
            final Color eventDisabledColor = new Color(196, 196, 199, transitionOpacity);
            final Color eventBorderColor = new Color(183, 183, 186, transitionOpacity);

            // One colour object used by five keys.
            final ColorUIResource menuTextColor = new ColorUIResource(LafSettings.getColor(strings[1072]));
            // Alphas from 42 down to 6 in ten steps of 4.
            final Color[] headerShadow = createAlphaColors(42, -4, 10);

            // ActiveValue is evaluated on every lookup, so each table asking for this entry gets
            // its own StripedTableRenderer instead of sharing one.
            UIDefaults.ActiveValue tableRenderer = new UIDefaults.ActiveValue() {
                @Override
                public Object createValue(UIDefaults table) {
                    return new StripedTableRenderer();
                }
            };

            // Its first colour is also stored alone, as a ColorUIResource, under strings[792]; the
            // full array goes under strings[1259].
            final Color[] statusGradient = new Color[]{LafSettings.getColor(strings[259]), LafSettings.getColor(strings[467])};
            final ColorUIResource secondaryText = new ColorUIResource(LafSettings.getColor(strings[1382]));
            // One WindowBorder instance is shared by seven keys, so every window decoration using
            // any of them gets the same border object.
            final WindowBorder windowBorder = new WindowBorder();

            // Black on macOS, white elsewhere; used by five keys.
            final ColorUIResource contrastColor = com.nokia.widgets.util.PlatformUtil.isMacOs() ? getBlack() : getWhite();

            // Alternating key and value pairs for putDefaults; where a key appears twice, the
            // later pair wins. A null value removes the key from the table, which is how the pairs
            // with null drop entries Metal had set. Int and boolean literals are autoboxed.
            // LazyInputMap builds its InputMap from its key-stroke and action pairs only when
            // first asked, and LazyValue creates its icon on the first lookup.
            final Object[] entries = new Object[] {
                    strings[801], LafBorders.getDefaultBorder(),
                    strings[884], 9,
                    strings[199], 0,
                    strings[565], LafBorders.getToolBarBorder(),
                    strings[1062], ColorPalette.SELECTION,
                    strings[652], ColorPalette.BORDER,
                    strings[568], ColorPalette.TEXT,
                    strings[1327], ColorPalette.BACKGROUND,
                    strings[353], ColorPalette.getTextColor(),
                    strings[817], Boolean.TRUE,
                    strings[407], getFocusColor(),
                    strings[1130], getFocusColor(),
                    strings[1153], 7,
                    strings[1017], ColorPalette.getHighlight(),
                    strings[873], ColorPalette.DISABLED,
                    strings[1334], new ColorUIResource( LafSettings.getColor( strings[1381])),
                    strings[978], new ColorUIResource( LafSettings.getColor( strings[365])),
                    strings[879], new ColorUIResource( LafSettings.getColor( strings[445])),
                    strings[556], new ColorUIResource( LafSettings.getColor( strings[1277])),
                    strings[753], new Color[]{Color.decode( strings[665]), Color.decode( strings[562])},
                    strings[418], new ColorUIResource( LafSettings.withAlpha( Color.decode( strings[358]), 116)),
                    strings[290], new ColorUIResource( LafSettings.withAlpha( Color.decode( strings[1174]), 74)),
                    strings[712], new ColorUIResource( LafSettings.getColor( strings[938])),
                    strings[612], controlGradient,
                    strings[399], controlGradient,
                    strings[1233], blueGradient,
                    strings[335], borderGradient,
                    strings[640], new Color[]{LafSettings.getColor( strings[536]), LafSettings.getColor( strings[508])},
                    strings[931], buttonGradient,
                    strings[732], headerGradient,
                    strings[367], defaultGradient,
                    strings[1025], new Color[]{LafSettings.getColor( strings[858]), LafSettings.getColor( strings[489])},
                    strings[672], new ColorUIResource( LafSettings.getColor( strings[1154])),
                    strings[915], new InsetsUIResource( 6, 18, 6, 18),
                    strings[428], new InsetsUIResource( 9, 22, 9, 22),
                    strings[611], new InsetsUIResource( 4, 13, 4, 13),
                    strings[500], new InsetsUIResource( 6, 8, 6, 18),
                    strings[1294], new InsetsUIResource( 9, 12, 9, 22),
                    strings[1293], new InsetsUIResource( 4, 3, 4, 12),
                    strings[397], new InsetsUIResource( 7, 7, 7, 7),
                    strings[1056], new InsetsUIResource( 3, 3, 3, 3),
                    strings[301], ColorPalette.getButtonForeground(),
                    strings[1237], new Color[]{LafSettings.withAlpha( ColorPalette.getHighlight(), 16), LafSettings.withAlpha( ColorPalette.getHighlight(), 30),
                            LafSettings.withAlpha( ColorPalette.getHighlight(), 68)},
                    strings[624], new Color[]{new Color( 0, 0, 0, 8), new Color( 0, 0, 0, 14), new Color( 0, 0, 0, 37)},
                    strings[828], new Color[]{new Color( 0, 0, 0, 8), new Color( 0, 0, 0, 28)},
                    strings[343], new Color[]{new Color( 0, 0, 0, 0), new Color( 0, 0, 0, 20)},
                    strings[872], new Color[]{LafSettings.withAlpha( ColorPalette.getHighlight(), 16), LafSettings.withAlpha( ColorPalette.getHighlight(), 55)},
                    strings[1050], new Color[]{new Color( 0, 0, 0, 7), new Color( 0, 0, 0, 14), new Color( 0, 0, 0, 28)},
                    strings[429], new Color[]{new Color( 0, 0, 0, 6), new Color( 0, 0, 0, 16), new Color( 0, 0, 0, 32)},
                    strings[257], new Color[]{new Color( 255, 255, 255, 255), LafSettings.getColor( strings[331])},
                    strings[261], new Color[]{LafSettings.getColor( strings[845]), LafSettings.getColor( strings[917])},
                    strings[1215], new ColorUIResource( LafSettings.getColor( strings[756])),
                    strings[530], Color.decode( strings[963]),
                    strings[195], Color.decode( strings[452]),
                    strings[1046], Color.decode( strings[1309]),
                    strings[1176], new Color[]{getWhite(), Color.decode( strings[600])},
                    strings[1073], new Color[]{new Color( 244, 117, 0, 60), new Color( 244, 117, 0, 80),
                            new Color( 244, 117, 0, 100)},
                    strings[1231], new ColorUIResource( 244, 244, 244),
                    strings[1160], new ColorUIResource( LafSettings.getColor( strings[497])),
                    strings[1331], new ColorUIResource( LafSettings.getColor( strings[172])),
                    strings[1371], LafSettings.getColor( strings[1322]),
                    strings[619], ColorPalette.getHighlight(),
                    strings[1363], LafSettings.withAlpha( ColorPalette.getHighlight(), 100),
                    strings[248], LafSettings.getColor( strings[1306]),
                    strings[421], eventActiveColor,
                    strings[676], eventHoverColor,
                    strings[1367], eventPressedColor,
                    strings[232], eventDisabledColor,
                    strings[509], eventBorderColor,
                    strings[419], LafSettings.getColor( strings[1388]),
                    strings[1249], new Color[]{LafSettings.getColor( strings[1066]), LafSettings.getColor( strings[527]),
                            LafSettings.getColor( strings[1194]), LafSettings.getColor( strings[1290]),
                            LafSettings.getColor( strings[716]), LafSettings.getColor( strings[1144])},
                    strings[571], LafSettings.getColor( strings[1205]),
                    strings[351], LafSettings.getColor( strings[220]),
                    strings[945], LafSettings.getColor( strings[831]),
                    strings[833], LafSettings.getColor( strings[982]),
                    strings[670], LafSettings.getColor( strings[1318]),
                    strings[1091], LafSettings.getColor( strings[1392]),
                    strings[1076], LafSettings.getColor( strings[1335]),
                    strings[979], LafSettings.getColor( strings[1313]),
                    strings[780], LafSettings.getColor( strings[325]),
                    strings[747], translucentWhite,
                    strings[580], highlightGradient,
                    strings[1346], inactiveHighlightGradient,
                    strings[937], LafBorders.getButtonBorder(),
                    strings[1158], 0,
                    strings[819], LafBorders.getToggleBorder(),
                    strings[1048], getFocusColor(),
                    strings[283], getFocusColor(),
                    strings[516], new Color[]{Color.decode( strings[594]), Color.decode( strings[1178])},
                    strings[207], new InsetsUIResource( 6, 19, 6, 19),
                    strings[848], new InsetsUIResource( 4, 13, 4, 13),
                    strings[589], new InsetsUIResource( 6, 10, 6, 5),
                    strings[752], new InsetsUIResource( 3, 5, 3, 5),
                    strings[311], new InsetsUIResource( 7, 7, 7, 7),
                    strings[1274], new InsetsUIResource( 3, 3, 3, 3),
                    strings[856], new InsetsUIResource( 6, 19, 6, 19),
                    strings[1269], new InsetsUIResource( 3, 13, 3, 13),
                    strings[305], new InsetsUIResource( 8, 8, 8, 8),
                    strings[1111], new InsetsUIResource( 3, 3, 3, 3),
                    strings[1356], new Color[]{LafSettings.getColor( strings[453]), LafSettings.getColor( strings[355])},
                    strings[422], blueGradient,
                    strings[552], buttonGradient,
                    strings[357], new Color[]{LafSettings.getColor( strings[684]), LafSettings.getColor( strings[1007])},
                    strings[1173], borderGradient,
                    strings[1016], headerGradient,
                    strings[826], new Color[]{LafSettings.getColor( strings[926]), LafSettings.getColor( strings[1175])},
                    strings[813], new Color[]{LafSettings.getColor( strings[1354]), LafSettings.getColor( strings[344])},
                    strings[374], new ColorUIResource( LafSettings.getColor( strings[1020])),
                    strings[754], buttonGradient,
                    strings[1156], new ColorUIResource( LafSettings.getColor( strings[1338])),
                    strings[759], new ColorUIResource( LafSettings.getColor( strings[1348])),
                    strings[758], 7,
                    strings[936], LafBorders.getComboBoxBorder(),
                    strings[946], new InsetsUIResource( 6, 9, 6, 10),
                    strings[922], new InsetsUIResource( 2, 5, 1, 6),
                    strings[1217], new ColorUIResource( LafSettings.getColor( strings[985])),
                    strings[348], new ColorUIResource( LafSettings.getColor( strings[1058])),
                    strings[871], ColorPalette.getComboForeground(),
                    strings[1279], new ColorUIResource( LafSettings.getColor( strings[190])),
                    strings[923], new ColorUIResource( LafSettings.getColor( strings[451])),
                    strings[323], buttonGradient,
                    strings[617], new Color[]{LafSettings.getColor( strings[935]), LafSettings.getColor( strings[1226])},
                    strings[206], new ColorUIResource( LafSettings.getColor( strings[649])),
                    strings[638], new ColorUIResource( LafSettings.getColor( strings[474])),
                    strings[823], new ColorUIResource( LafSettings.getColor( strings[168])),
                    strings[651], new ColorUIResource( LafSettings.getColor( strings[555])),
                    strings[1300], new Color[]{LafSettings.getColor( strings[1087]), LafSettings.getColor( strings[226])},
                    strings[630], new Color[]{LafSettings.getColor( strings[605]), LafSettings.getColor( strings[251])},
                    strings[881], new Color[]{LafSettings.getColor( strings[1024]), LafSettings.getColor( strings[907])},
                    strings[437], new Color[]{LafSettings.getColor( strings[693]), LafSettings.getColor( strings[187])},
                    strings[1142], ColorPalette.HOVER,
                    strings[1181], ColorPalette.PRESSED,
                    strings[439], new ColorUIResource( LafSettings.getColor( strings[767])),
                    strings[1365], new Color[]{LafSettings.getColor( strings[1389]), LafSettings.getColor( strings[1163])},
                    strings[436], blueGradient,
                    strings[1209], new Dimension( 24, 24),
                    strings[412], LafIcons.getPaletteIcon(),
                    strings[847], ColorPalette.FRAME,
                    strings[797], Color.decode( strings[726]),
                    strings[1008], Color.decode( strings[182]),
                    strings[1360], Color.WHITE,
                    strings[1199], BorderFactory.createEmptyBorder(1, 2, 1, 2),
                    strings[736], getBlack(),
                    strings[379], 8,
                    strings[724], LafIcons.getCloseIcon(),
                    strings[991], LafIcons.getMaximizeIcon(),
                    strings[549], new BorderUIResource.CompoundBorderUIResource(
                            new IconBorder(), new BasicBorders.MarginBorder()),
                    strings[1340], inFrameMenu,
                    strings[1015], inFrameMenuItem,
                    strings[494], null,
                    strings[217], 10,
                    strings[547], frameIcon,
                    strings[1299], LafIcons.getMinimizeIcon(),
                    strings[924], new BorderUIResource.CompoundBorderUIResource(
                            new IconBorder(), new BasicBorders.MarginBorder()),
                    strings[1133], inFrameMenu,
                    strings[639], inFrameMenuItem,
                    strings[297], new EmptyBorder(4, 4, 2, 0) {
                        // An EmptyBorder that draws nothing. Painting it only adds the desktop
                        // rendering hints to the Graphics it receives, while its insets of 4, 4,
                        // 2, 0 still reserve space.
                        @Override
                        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
                            // The added hints stay on that Graphics object for any later painting
                            // done with it.
                            NokiaLookAndFeel.applyRenderingHints( g);
                        }
                    },
                    strings[733], new FontUIResource( ColorPalette.BASE_FONT.deriveFont( 16.0F)),
                    strings[743], ColorPalette.TEXT,
                    strings[300], new FontUIResource( ColorPalette.BASE_FONT.deriveFont( 20.0F)),
                    strings[1067], ColorPalette.ROW,
                    strings[404], new Color[]{getWhite(), new Color( 255, 255, 255, 89)},
                    strings[803], new Color[]{LafSettings.getColor( strings[920]), new Color( 255, 255, 255)},
                    strings[444], new Color[]{getWhite(), Color.decode( strings[1065])},
                    strings[740], null,
                    strings[997], null,
                    strings[1019], false,
                    strings[1040], 4,
                    strings[521], ColorPalette.BACKGROUND,
                    strings[955], ColorPalette.LIGHT_BORDER,
                    strings[970], ColorPalette.LIGHT_BORDER,
                    strings[710], ColorPalette.BORDER,
                    strings[243], ColorPalette.DARK_BORDER,
                    strings[1329], ColorPalette.SELECTION,
                    strings[835], new BorderUIResource.EmptyBorderUIResource( 20, 20, 20, 20),
                    strings[941], 17,
                    strings[1023], new ColorUIResource( LafSettings.getColor( strings[635])),
                    strings[667], new ColorUIResource( LafSettings.getColor( strings[959])),
                    strings[746], new Color[]{LafSettings.getColor( strings[666]), LafSettings.getColor( strings[1236])},
                    strings[1145], new Color[]{LafSettings.getColor( strings[745]), LafSettings.getColor( strings[994])},
                    strings[844], new Color[]{LafSettings.getColor( strings[504]), LafSettings.getColor( strings[417])},
                    strings[573], ColorPalette.getTextColor(),
                    strings[339], ColorPalette.SHADOW,
                    strings[1242], getWhite(),
                    strings[751], getControlShadow(),
                    strings[989], ColorPalette.getTextColor(),
                    strings[194], ColorPalette.BORDER,
                    strings[958], ColorPalette.SELECTION,
                    strings[219], LafSettings.getColor( strings[902]),
                    strings[763], LafSettings.getColor( strings[480]),
                    strings[952], new ColorUIResource( LafSettings.getColor( strings[798])),
                    strings[722], new ColorUIResource( LafSettings.getColor( strings[181])),
                    strings[679], new DimensionUIResource( 12, 12),
                    strings[1078], menuSelectedColor,
                    strings[832], getControl(),
                    strings[762], ColorPalette.CONTROL,
                    strings[586], ColorPalette.BORDER,
                    strings[304], ColorPalette.SELECTION,
                    strings[1014], getFocusColor(),
                    strings[1386], ColorPalette.getTextColor(),
                    strings[977], new ColorUIResource( LafSettings.getColor( strings[1387])),
                    strings[953], ColorPalette.getInactive(),
                    strings[380], ColorPalette.INFO,
                    strings[225], ColorPalette.getInactive(),
                    strings[442], menuSelectedColor,
                    strings[891], new Color[]{LafSettings.getColor( strings[1315]), LafSettings.getColor( strings[337])},
                    strings[440], ColorPalette.LIGHT_BORDER,
                    strings[800], ColorPalette.BORDER,
                    strings[306], ColorPalette.getInactive(),
                    strings[557], ColorPalette.SELECTION,
                    strings[1296], toolbarGradient,
                    strings[324], toolbarRollover,
                    strings[744], scrollBorder,
                    strings[906], tabNormal,
                    strings[643], tabSelected,
                    strings[328], calendarHeaderGradient,
                    strings[366], new Color[]{LafSettings.getColor( strings[838]), LafSettings.getColor( strings[788])},
                    strings[623], 4,
                    strings[713], 4,
                    strings[431], Boolean.FALSE,
                    strings[961], LafSettings.getColor( strings[383]),
                    strings[796], new Color[]{new Color( 255, 255, 255, 255), LafSettings.getColor( strings[1190])},
                    strings[1086], Boolean.TRUE,
                    strings[1320], new TrackBorder(),
                    strings[1291], new ScrollBarPainter(),
                    strings[984], new BorderUIResource( BorderFactory.createEmptyBorder()),
                    strings[514], new Color[]{LafSettings.getColor( strings[282]), LafSettings.getColor( strings[1328])},
                    strings[883], LafSettings.getColor( strings[1070]),
                    strings[657], LafSettings.getColor( strings[642]),
                    strings[235], createAlphaColors( 10, 16, 4),
                    strings[559], new Color[]{LafSettings.getColor( strings[1115]), LafSettings.getColor( strings[1114])},
                    strings[777], tableRenderer,
                    strings[342], LafBorders.getTableBorder(),
                    strings[859], shadowColors,
                    strings[706], reversedShadowColors,
                    strings[615], reversedShadowTail,
                    strings[537], menuTextColor,
                    strings[438], LafSettings.getColor( strings[200]),
                    strings[837], getWhite(),
                    strings[772], menuTextColor,
                    strings[222], 8,
                    strings[476], marginBorder,
                    strings[1206], getControlTextFont(),
                    strings[1122], defaultMargins,
                    strings[761], ColorPalette.BASE_FONT,
                    strings[279], new ColorUIResource( Color.decode( strings[171])),
                    strings[1150], new ColorUIResource( Color.decode( strings[1208])),
                    strings[499], "+",
                    strings[513], getWhite(),
                    strings[709], new ColorUIResource( 141, 174, 245),
                    strings[176], new ColorUIResource( LafSettings.getColor( strings[293])),
                    strings[392], new ColorUIResource( 123, 165, 225),
                    strings[1112], new ColorUIResource( 19, 43, 78),
                    strings[289], new ColorUIResource( 123, 165, 225),
                    strings[327], new ColorUIResource( LafSettings.getColor( strings[1069])),
                    strings[389], tinyIcon,
                    strings[1380], menuTextColor,
                    strings[689], 8,
                    strings[1177], getWhite(),
                    strings[1379], arrowIcon,
                    strings[590], marginBorder,
                    strings[394], getControlTextFont(),
                    strings[229], defaultMargins,
                    strings[609], ColorPalette.TEXT,
                    strings[1303], ColorPalette.TEXT,
                    strings[420], menuTextColor,
                    strings[395], 8,
                    strings[244], getWhite(),
                    strings[246], LafIcons.getCheckBoxMenuItemIcon(),
                    strings[940], marginBorder,
                    strings[1248], getControlTextFont(),
                    strings[465], defaultMargins,
                    strings[294], ColorPalette.TEXT,
                    strings[490], ColorPalette.TEXT,
                    strings[273], menuTextColor,
                    strings[308], LafBorders.getMenuBorder(),
                    strings[765], new InsetsUIResource( 4, 3, 3, 3),
                    strings[1395], -1,
                    strings[1244], 0,
                    strings[330], -5,
                    strings[739], Boolean.TRUE,
                    strings[1311], getControlTextFont(),
                    strings[340], tinyIcon,
                    strings[1097], LafIcons.getRadioButtonMenuItemIcon(),
                    strings[595], ColorPalette.getHighlight(),
                    strings[525], getWhite(),
                    strings[912], getWhite(),
                    strings[913], LafBorders.getMenuBarBorder(),
                    strings[610], ColorPalette.getTextColor(),
                    strings[271], ColorPalette.MARKER,
                    strings[302], LafSettings.getColor( strings[434]),
                    strings[865], getWhite(),
                    strings[792], new ColorUIResource( statusGradient[0]),
                    strings[1152], LafBorders.getSplitPaneBorder(),
                    strings[700], new DimensionUIResource( 19, 6),
                    strings[1132], Boolean.TRUE,
                    strings[278], new ColorUIResource( 245, 240, 171),
                    strings[519], disabledMenuChecked,
                    strings[202], new ColorUIResource( LafSettings.getColor( strings[576])),
                    strings[834], seperatorBorder,
                    strings[345], new InsetsUIResource( 4, 6, 4, 8),
                    strings[850], new InsetsUIResource( 1, 3, 1, 3),
                    strings[812], new InsetsUIResource( 0, 3, 1, 6),
                    strings[770], new ColorUIResource( LafSettings.getColor( strings[737])),
                    strings[548], new ColorUIResource( LafSettings.getColor( strings[241])),
                    strings[506], ColorPalette.SELECTION,
                    strings[1095], new ColorUIResource( LafSettings.getColor( strings[591])),
                    strings[877], ColorPalette.FRAME,
                    strings[362], new ColorUIResource( LafSettings.getColor( strings[1085])),
                    strings[1003], new ColorUIResource( LafSettings.getColor( strings[475])),
                    strings[430], new Color[]{LafSettings.getColor( strings[1390]), LafSettings.getColor( strings[1375])},
                    strings[661], new ColorUIResource( LafSettings.getColor( strings[950])),
                    strings[1210], Boolean.FALSE,
                    strings[401], new IconUIResource( logoIcon),
                    strings[493], warningGradient,
                    strings[415], getFocusColor(),
                    strings[1185], new ColorUIResource( LafSettings.getColor( strings[1075])),
                    strings[1100], new ColorUIResource( LafSettings.getColor( strings[411])),
                    strings[749], new UIDefaults.LazyInputMap( new Object[]{strings[1061], strings[663], strings[175], strings[843],
                            strings[1292], strings[577], strings[1125], strings[1350], strings[449], strings[1010], strings[307], strings[1278],
                            strings[681], strings[1373], strings[1283], strings[1060], strings[287], strings[974], strings[1234], strings[205],
                            strings[269], strings[558], strings[363], strings[1030], strings[1245], strings[212], strings[964], strings[1028],
                            strings[1082], strings[999], strings[263], strings[341], strings[1221], strings[607], strings[644], strings[410], strings[925],
                            strings[1341], strings[1342], strings[316], strings[889], strings[1301], strings[587], strings[1180], strings[1186],
                            strings[396], strings[1053], strings[561], strings[406], strings[741], strings[1098], strings[1270], strings[333], strings[277],
                            strings[255], strings[841]}),
                    strings[230], new Color[]{LafSettings.getColor( strings[1146])},
                    strings[1272], new Color[]{LafSettings.getColor( strings[1099])},
                    strings[918], new ColorUIResource( LafSettings.getColor( strings[1276])),
                    strings[892], new ColorUIResource( LafSettings.getColor( strings[861])),
                    strings[455], new InsetsUIResource( 3, 6, 4, 6),
                    strings[332], new ColorUIResource( LafSettings.getColor( strings[463])),
                    strings[284], tabbedPaneContentBorder,
                    strings[1119], new InsetsUIResource( 3, 6, 4, 6),
                    strings[1077], new InsetsUIResource( 0, 3, 1, 6),
                    strings[680], seperatorBorder,
                    strings[524], ColorPalette.GRID,
                    strings[1266], ColorPalette.SELECTION,
                    strings[708], getFocusColor(),
                    strings[390], disabledMenuChecked,
                    strings[1368], new FocusBorder(),
                    strings[517], Boolean.TRUE,
                    strings[703], getFocusColor(),
                    strings[574], new ColorUIResource( LafSettings.getColor( strings[457])),
                    strings[236], new InsetsUIResource( 1, 0, 3, 2),
                    strings[1339], ColorPalette.BORDER,
                    strings[755], true,
                    strings[288], new ColorUIResource( Color.decode( strings[1126])),
                    strings[750], new ColorUIResource( Color.decode( strings[237])),
                    strings[625], new ColorUIResource( Color.decode( strings[458])),
                    strings[1275], ColorPalette.GRADIENT_TOP,
                    strings[262], ColorPalette.GRADIENT_BOTTOM,
                    strings[544], LafSettings.getColor( strings[173]),
                    strings[658], LafSettings.getColor( strings[369]),
                    strings[799], LafSettings.getColor( strings[1347]),
                    strings[934], contrastColor,
                    strings[815], new CompoundBorder( new RoundedBorder(), new BasicBorders.MarginBorder()),
                    strings[483], new CompoundBorder( new ShadowBorder( 8, 8, 8, 8), null),
                    strings[1343], LafBorders.getTextAreaBorder(),
                    strings[553], new Insets( 0, 1, 0, 4),
                    strings[1029], alertGradient,
                    strings[969], linkGradient,
                    strings[1223], activeGradient,
                    strings[634], new Color[]{new Color( 0, 0, 0, 8), new Color( 0, 0, 0, 23), new Color( 0, 0, 0, 40)},
                    strings[329], BorderFactory.createEmptyBorder(5, 3, 5, 11),
                    strings[1246], BorderFactory.createEmptyBorder(5, 3, 5, 26),
                    strings[783], BorderFactory.createEmptyBorder(1, 4, 2, 19),
                    strings[1155], BorderFactory.createEmptyBorder(5, 3, 5, 0),
                    strings[698], BorderFactory.createEmptyBorder(1, 5, 2, 4),
                    strings[821], BorderFactory.createEmptyBorder(0, 2, 0, 0),
                    strings[1330], BorderFactory.createEmptyBorder(1, 5, 1, 24),
                    strings[1031], BorderFactory.createEmptyBorder(5, 10, 5, 4),
                    strings[868], BorderFactory.createEmptyBorder(3, 5, 3, 4),
                    strings[1298], BorderFactory.createEmptyBorder(3, 2, 3, 3),
                    strings[888], BorderFactory.createEmptyBorder(3, 1, 3, 16),
                    strings[1332], BorderFactory.createEmptyBorder(3, 5, 3, 5),
                    strings[980], BorderFactory.createEmptyBorder(5, 3, 5, 16),
                    strings[1171], BorderFactory.createEmptyBorder(0, 3, 0, 16),
                    strings[1202], new ColorUIResource( LafSettings.getColor( strings[971])),
                    strings[893], ColorPalette.WINDOW,
                    strings[1167], ColorPalette.BORDER,
                    strings[384], ColorPalette.SELECTION,
                    strings[603], ColorPalette.BORDER,
                    strings[779], ColorPalette.BACKGROUND,
                    strings[993], new GradientPainter( aqua1),
                    strings[1188], new CompoundBorder( new RoundedBorder(), new BasicBorders.MarginBorder()),
                    strings[714], LafIcons.getTreeExpandedIcon(),
                    strings[1384], LafIcons.getTreeCollapsedIcon(),
                    strings[563], LafIcons.getTreeLeafIcon(),
                    strings[704], 3,
                    strings[386], 0,
                    strings[927], new ColorUIResource( LafSettings.getColor( strings[239])),
                    strings[1104], new Insets( 0, 0, 0, 12),
                    strings[696], new Insets( 1, 0, 0, 1),
                    strings[717], LafBorders.getScrollPaneBorder(),
                    strings[280], BorderFactory.createEmptyBorder(),
                    strings[688], new ShadowBorder(),
                    strings[520], new ColorUIResource( 172, 172, 172),
                    strings[742], new ColorUIResource( LafSettings.getColor( strings[686])),
                    strings[1378], new ColorUIResource( LafSettings.getColor( strings[252])),
                    strings[398], contrastColor,
                    strings[585], ColorPalette.BACKGROUND,
                    strings[983], ColorPalette.SELECTION,
                    strings[932], ColorPalette.INFO,
                    strings[954], popupBorder,
                    strings[701], ColorPalette.getTextColor(),
                    strings[1094], new ColorUIResource( new Color( 255, 255, 255)),
                    strings[735], new ColorUIResource( new Color( 245, 245, 245)),
                    strings[1161], new ColorUIResource( LafSettings.getColor( strings[1385])),
                    strings[1227], new ColorUIResource( 128, 128, 128),
                    strings[669], getCurrentTheme().getControlTextFont(),
                    strings[485], new Color[]{LafSettings.getColor( strings[911]), LafSettings.getColor( strings[501])},
                    strings[231], Color.decode( strings[338]),
                    strings[423], new ColorUIResource( LafSettings.getColor( strings[387])),
                    strings[1043], headerShadow,
                    strings[346], createAlphaColors( 32, -3, 10),
                    strings[1265], ColorPalette.SMALL_FONT,
                    strings[249], ColorPalette.TOOLTIP,
                    strings[626], new FontUIResource( ColorPalette.BASE_FONT.deriveFont( 1)),
                    strings[730], Color.decode( strings[378]),
                    strings[773], ColorPalette.TEXT,
                    strings[673], menuItemOverColor != null ? menuItemOverColor : getSystemTextColor(),
                    strings[942], ColorPalette.LINK,
                    strings[602], new ColorUIResource( LafSettings.getColor( strings[671])),
                    strings[579], new FontUIResource( ColorPalette.BASE_FONT.deriveFont( 40.0F)),
                    strings[309], new FontUIResource( ColorPalette.TITLE_FONT.deriveFont( 21.0F)),
                    strings[627], new FontUIResource( ColorPalette.BASE_FONT.deriveFont( 18.0F)),
                    strings[996], new FontUIResource( ColorPalette.BASE_FONT.deriveFont( 14.0F)),
                    strings[321], new FontUIResource( ColorPalette.BASE_FONT),
                    strings[825], new FontUIResource( ColorPalette.TITLE_FONT.deriveFont( 12.0F)),
                    strings[360], new FontUIResource( ColorPalette.BASE_FONT.deriveFont( 12.0F).deriveFont( 1)),
                    strings[432], ColorPalette.TEXT,
                    strings[618], Pattern.compile( strings[802]),
                    strings[486], ColorPalette.getTextColor(),
                    strings[1038], new ColorUIResource( LafSettings.getColor( strings[564])),
                    strings[1271], getBlack(),
                    strings[947], getWhite(),
                    strings[933], getBlack(),
                    strings[454], LafBorders.getListBorder(),
                    strings[1355], LafIcons.getDirectoryIcon(),
                    strings[1187], LafIcons.getFileIcon(),
                    strings[897], new ColorUIResource( 121, 121, 121),
                    strings[446], new Color[]{LafSettings.getColor( strings[998]), LafSettings.getColor( strings[1182])},
                    strings[1179], new ColorUIResource( LafSettings.getColor( strings[1159])),
                    strings[975], new ColorUIResource( LafSettings.getColor( strings[1312])),
                    strings[582], new ColorUIResource( LafSettings.getColor( strings[768])),
                    strings[570], new Color[]{Color.WHITE, Color.decode( strings[228])},
                    strings[215], Color.decode( strings[659]),
                    strings[1351], Boolean.TRUE,
                    strings[697], Boolean.FALSE,
                    strings[1198], getCurrentTheme().getControlTextFont(),
                    strings[869], ColorPalette.BASE_FONT,
                    strings[201], LafBorders.getEmptyBorder(),
                    strings[1140], ColorPalette.TOOLTIP,
                    strings[1032], new Color[]{LafSettings.getColor( strings[887]), LafSettings.getColor( strings[1109])},
                    strings[1212], new ColorUIResource( new Color( 0, 0, 0, 90)),
                    strings[1216], new ColorUIResource( new Color( 0, 0, 0, 30)),
                    strings[435], new ColorUIResource( 46, 186, 24),
                    strings[1195], new Color( 255, 255, 255, 190),
                    strings[1281], 30,
                    strings[885], 8010,
                    strings[1284], LafBorders.getProgressBarBorder(),
                    strings[221], BorderFactory.createEmptyBorder(),
                    strings[1228], new Color[]{ColorPalette.getAccent().darker(),
                            com.nokia.widgets.util.PlatformUtil.isMacOs() ? ColorPalette.getAccent().brighter() : Color.decode( strings[250])},
                    strings[781], new ColorUIResource( LafSettings.getColor( strings[1310])),
                    strings[400], new Color[]{new Color( 0, 0, 0, 6), new Color( 0, 0, 0, 13), new Color( 0, 0, 0, 27),
                            new Color( 0, 0, 0, 52)},
                    strings[291], ColorPalette.LINK,
                    strings[1079], new ColorUIResource( LafSettings.getColor( strings[188])),
                    strings[538], ColorPalette.LINK,
                    strings[691], ColorPalette.TEXT,
                    strings[1018], ColorPalette.TOOLTIP,
                    strings[322], edgeBorder,
                    strings[592], new ColorUIResource( LafSettings.getColor( strings[909])),
                    strings[613], edgeBorder,
                    strings[810], ColorPalette.INFO,
                    strings[674], new BorderUIResource( WidgetBorders.createShadowBorder()),
                    strings[1314], popupBorder,
                    strings[1108], new FontUIResource( ColorPalette.BASE_FONT.deriveFont( 14.0F)),
                    strings[654], getSystemTextColor(),
                    strings[566], new IconUIResource( IconFactory.getInfoIcon()),
                    strings[1238], new IconUIResource( IconFactory.getWarningIcon()),
                    strings[757], new IconUIResource( IconFactory.getErrorIcon()),
                    strings[1138], getControlInfo(),
                    strings[632], getControlInfo(),
                    strings[184], getControlInfo(),
                    strings[1074], null,
                    strings[515], getBlack(),
                    strings[901], new BorderUIResource( BorderFactory.createEmptyBorder(3, 3, 2, 3)),
                    strings[1191], 6,
                    strings[1325], 7,
                    strings[904], getCurrentTheme().getControlInfo(),
                    strings[894], getWhite(),
                    strings[481], new ColorUIResource( 146, 145, 140),
                    strings[647], ColorPalette.getInactive(),
                    strings[317], ColorPalette.getTextColor(),
                    strings[728], LafIcons.getRadioIcon(),
                    strings[1200], LafIcons.getCheckIcon(),
                    strings[683], new Dimension( 200, 21),
                    strings[645], new Dimension( 21, 200),
                    strings[805], new ColorUIResource( 166, 202, 240),
                    strings[408], new ColorUIResource( 68, 144, 223),
                    strings[174], new ColorUIResource( 56, 128, 224),
                    strings[1250], ColorPalette.getAccent(),
                    strings[1196], new ImageIcon( LafIcons.class.getResource( strings[1107])),
                    strings[1201], new ImageIcon( LafIcons.class.getResource( strings[477])),
                    strings[992], new ImageIcon( LafIcons.class.getResource( strings[1101])),
                    strings[1263], new ImageIcon( LafIcons.class.getResource( strings[1089])),
                    strings[488], new ImageIcon( LafIcons.class.getResource( strings[528])),
                    strings[778], new ImageIcon( LafIcons.class.getResource( strings[1121])),
                    strings[1323], new ImageIcon( LafIcons.class.getResource( strings[1013])),
                    strings[675], new ImageIcon( LafIcons.class.getResource( strings[830])),
                    strings[268], new ImageIcon( LafIcons.class.getResource( strings[593])),
                    strings[1243], new ImageIcon( LafIcons.class.getResource( strings[413])),
                    strings[1213], new ImageIcon( LafIcons.class.getResource( strings[707])),
                    strings[629], new ImageIcon( LafIcons.class.getResource( strings[491])),
                    strings[470], Color.decode( strings[905]),
                    strings[1039], Color.decode( strings[880]),
                    strings[1000], ColorPalette.getMuted(),
                    strings[209], LafSettings.withAlpha( ColorPalette.getMuted(), 160),
                    strings[402], Color.decode( strings[921]),
                    strings[1093], ColorPalette.BACKGROUND,
                    strings[1336], new Color[]{Color.decode( strings[930]), Color.decode( strings[546])},
                    strings[1045], new Color[]{Color.decode( strings[668]), Color.decode( strings[1377])},
                    strings[211], new Color[]{LafSettings.getColor( strings[598]), LafSettings.getColor( strings[584])},
                    strings[820], new Color[]{LafSettings.getColor( strings[715]), LafSettings.getColor( strings[189])},
                    strings[784], ColorPalette.LIGHT_BORDER,
                    strings[860], ColorPalette.SELECTION,
                    strings[196], ColorPalette.CONTROL,
                    strings[769], new Color[]{new Color( 0, 0, 0, 6), new Color( 0, 0, 0, 17), new Color( 0, 0, 0, 28)},
                    strings[496], Color.decode( strings[588]),
                    strings[1084], LafSettings.getColor( strings[541]),
                    strings[656], ColorPalette.BASE_FONT,
                    strings[786], Boolean.TRUE,
                    strings[916], new InsetsUIResource( 0, 0, 0, 0),
                    strings[285], getFocusColor(),
                    strings[1157], new InsetsUIResource( 4, 10, 0, 10),
                    strings[204], new ColorUIResource( LafSettings.getColor( strings[808])),
                    strings[660], new InsetsUIResource( 1, 10, 1, 9),
                    strings[597], new InsetsUIResource( 1, 1, 0, 1),
                    strings[857], new InsetsUIResource( 3, 0, 3, 0),
                    strings[296], new InsetsUIResource( 3, 0, 0, 4),
                    strings[976], ColorPalette.BACKGROUND,
                    strings[472], new InsetsUIResource( 3, 3, 5, 4),
                    strings[518], new ColorUIResource( 233, 233, 233),
                    strings[929], calendarRowGradient,
                    strings[782], rolloverDay,
                    strings[303], LafBorders.getSpinnerBorder(),
                    strings[512], new UIDefaults.LazyInputMap( new Object[]{strings[822], strings[495], strings[900], strings[616], strings[218],
                            strings[460], strings[185], strings[441], strings[1224], strings[720], strings[1035], strings[987], strings[1047], strings[572],
                            strings[1230], strings[245], strings[223], strings[1092], strings[403], strings[854], strings[614], strings[764], strings[487],
                            strings[1324], strings[336], strings[385]}),
                    strings[1374], new Color[]{LafSettings.getColor( strings[949]), LafSettings.getColor( strings[852])},
                    strings[479], new Color[]{LafSettings.getColor( strings[1229]), LafSettings.getColor( strings[1239])},
                    strings[636], new Color( 0, 0, 0, 5),
                    strings[270], new ColorUIResource( LafSettings.getColor( strings[276])),
                    strings[896], new ColorUIResource( LafSettings.getColor( strings[427])),
                    strings[533], getControlInfo(),
                    strings[242], secondaryText,
                    strings[789], Color.decode( strings[734]),
                    strings[523], secondaryText,
                    strings[1352], ColorPalette.WINDOW,
                    strings[1370], ColorPalette.SELECTION,
                    strings[771], new ColorUIResource( LafSettings.getColor( strings[1083])),
                    strings[1280], new ColorUIResource( LafSettings.getColor( strings[1006])),
                    strings[794], secondaryText,
                    strings[1002], secondaryText,
                    strings[373], LafSettings.getColor( strings[286]),
                    strings[352], new ColorUIResource( LafSettings.withAlpha( Color.decode( strings[664]), 180)),
                    strings[596], Color.decode( strings[468]),
                    strings[416], new ColorUIResource( 230, 230, 230),
                    strings[1295], new ColorUIResource( Color.decode( strings[1124])),
                    strings[575], secondaryText,
                    strings[1170], getCurrentTheme().getControlInfo(),
                    strings[1136], new Color( 0, 0, 0, 13),
                    strings[760], titleDividerBorder,
                    strings[260], titleDividerBorder,
                    strings[511], getCurrentTheme().getControlInfo(),
                    strings[469], ColorPalette.BORDER,
                    strings[1358], ColorPalette.BACKGROUND,
                    strings[1103], contrastColor,
                    strings[967], ColorPalette.getAccent(),
                    strings[542], ColorPalette.getAccent(),
                    strings[464], new ColorUIResource( 238, 238, 238),
                    strings[1289], new ColorUIResource( 230, 230, 230),
                    strings[180], new ColorUIResource( LafSettings.getColor( strings[1027])),
                    strings[319], new ColorUIResource( LafSettings.getColor( strings[1189])),
                    strings[1317], Color.decode( strings[748]),
                    strings[695], new ColorUIResource( LafSettings.getColor( strings[473])),
                    strings[1149], new ColorUIResource( LafSettings.getColor( strings[478])),
                    strings[197], ColorPalette.NOTE,
                    strings[314], new BorderUIResource( new EmptyBorder( 0, 0, 0, 13)),
                    strings[1357], new ColorUIResource( LafSettings.getColor( strings[466])),
                    strings[608], ColorPalette.SHADOW,
                    strings[216], ColorPalette.BORDER,
                    strings[532], new GradientPainter.Inverted( aqua1),
                    strings[876], new BorderUIResource.CompoundBorderUIResource( new ToggleButtonBorder(),
                            new BasicBorders.MarginBorder()),
                    strings[1055], Color.decode( strings[814]),
                    strings[405], new ColorUIResource( LafSettings.getColor( strings[1033])),
                    strings[1203], new ColorUIResource( Color.decode( strings[1128])),
                    strings[1394], Color.decode( strings[908]),
                    strings[1264], new ColorUIResource( Color.decode( strings[186])),
                    strings[274], new ColorUIResource( Color.decode( strings[1005])),
                    strings[1162], LafBorders.getTextFieldBorder(),
                    strings[198], ColorPalette.TEXT,
                    strings[653], ColorPalette.BACKGROUND,
                    strings[210], new Color[]{LafSettings.getColor( strings[247]), LafSettings.getColor( strings[1257])},
                    strings[1376], ColorPalette.WINDOW,
                    strings[371], ColorPalette.BORDER,
                    strings[522], getBlack(),
                    strings[1054], ColorPalette.SHADOW,
                    strings[988], new SplitPaneBorder(),
                    strings[240], titleDividerBorder,
                    strings[842], ColorPalette.BORDER,
                    strings[583], ColorPalette.TOOLTIP,
                    strings[939], ColorPalette.BORDER,
                    strings[606], new SplitPaneDividerBorder(),
                    strings[1288], LafBorders.getFormattedTextFieldBorder(),
                    strings[178], new StripePainter.Gradient( aqua1),
                    strings[375], getFocusColor(),
                    strings[806], ColorPalette.BACKGROUND,
                    strings[313], ResourceUtil.load( strings[791]),
                    strings[721], new StripePainter.Gradient( aqua1),
                    strings[471], new StripePainter.Gradient( aqua1),
                    strings[456], aqua2,
                    strings[368], menuNew,
                    strings[312], new Color[]{new Color( 0, 0, 0, 5), new Color( 0, 0, 0, 9), new Color( 0, 0, 0, 18)},
                    strings[505], new ColorUIResource( LafSettings.getColor( strings[391])),
                    strings[816], Color.decode( strings[167]),
                    strings[1009], Color.decode( strings[1129]),
                    strings[540], new ColorUIResource( LafSettings.getColor( strings[1260])),
                    strings[962], 7,
                    strings[393], false,
                    strings[655], secondaryText,
                    strings[1362], 4,
                    strings[1184], 25,
                    strings[1241], 19,
                    strings[1262], new BorderUIResource.LineBorderUIResource( new Color( 141, 174, 245)),
                    strings[886], new UIDefaults.LazyValue() {
                        // createValue runs on the first lookup of the key, and UIDefaults then
                        // stores the result, so every later lookup returns the same icon.
                        @Override
                        public Object createValue(UIDefaults table) {
                            // true and false select the two arrow variants LafIcons creates.
                            return LafIcons.createArrowIcon( true);
                        }
                    },
                    strings[349], new UIDefaults.LazyValue() {
                        @Override
                        public Object createValue(UIDefaults table) {
                            return LafIcons.createArrowIcon( false);
                        }
                    },
                    strings[461], new UIDefaults.LazyValue() {
                        // Created lazily in the same way as the arrow icons above.
                        @Override
                        public Object createValue(UIDefaults table) {
                            return LafIcons.createDropDownIcon();
                        }
                    },
                    strings[882], new IconUIResource( new BlankIcon( 0, 0)),
                    strings[1255], new IconUIResource( new BlankIcon( 0, 0)),
                    strings[731], getBlack(),
                    strings[839], false,
                    strings[829], new ColorUIResource( 198, 216, 252),
                    strings[1287], new ColorUIResource( 198, 216, 252),
                    strings[1247], new InsetsUIResource( 0, 2, 0, 0),
                    strings[1286], new Color( ColorPalette.getAccent().getRGB()),
                    strings[1253], new Color( ColorPalette.getAccent().getRGB()),
                    strings[326], contrastColor,
                    strings[943], ColorPalette.getAccent(),
                    strings[1041], new BorderUIResource( BorderFactory.createEmptyBorder(1, 6, 0, 4)),
                    strings[875], LafSettings.getColor( strings[213]),
                    strings[238], LafSettings.getColor( strings[1102]),
                    strings[254], LafBorders.getToolTipBorder(),
                    strings[224], new HeaderBorder(),
                    strings[809], new HeaderBorder(),
                    strings[1120], listRenderer,
                    strings[951], new GradientPainter.Inverted( aqua1),
                    strings[919], contrastColor,
                    strings[1319], new BorderUIResource( BorderFactory.createEmptyBorder()),
                    strings[426], new ColorUIResource( LafSettings.getColor( strings[719])),
                    strings[179], new ColorUIResource( LafSettings.getColor( strings[898])),
                    strings[1308], LafSettings.getColor( strings[1307]),
                    strings[641], 83,
                    strings[633], new UIDefaults.LazyInputMap( new Object[]{strings[347], strings[723], strings[648], strings[569], strings[372],
                            strings[1393], strings[298], strings[863]}),
                    strings[234], 79,
                    strings[191], new ScaledIcon( 18, 18, LafSettings.loadImage( strings[853]), 0),
                    strings[267], new ScaledIcon( 18, 18, LafSettings.loadImage( strings[1166]), 0),
                    strings[1305], new ScaledIcon( 18, 18, IconFactory.getHelpIcon(), 0),
                    strings[1304], new ScaledIcon( 18, 18, LafSettings.loadImage( strings[840]), 0),
                    strings[1218], new ScaledIcon( 18, 18, LafSettings.loadImage( strings[208]), 0),
                    strings[1204], new IconUIResource( IconFactory.getHomeIcon()),
                    strings[364], makeIcon( getClass(), strings[1267]),
                    strings[1326], makeIcon( getClass(), strings[846]),
                    strings[177], new ScaledIcon( 16, 16, LafSettings.loadImage( strings[1285]), 0),
                    strings[631], makeIcon( getClass(), strings[1364]),
                    strings[948], new Color( 0, 0, 0, 3),
                    strings[849], seperatorBorder,
                    strings[1168], new InsetsUIResource( 6, 6, 5, 6),
                    strings[1193], new InsetsUIResource( 1, 6, 2, 6),
                    strings[960], ColorPalette.GRID,
                    strings[334], ColorPalette.SELECTION,
                    strings[1001], disabledMenuChecked,
                    strings[1282], LafIcons.createGradient( strings[986], strings[795], strings[1349], strings[266]),
                    strings[776], LafIcons.createGradient( strings[1302], strings[1222], strings[214], strings[388]),
                    strings[1068], LafIcons.createGradient( strings[866], strings[169], strings[836], strings[361]),
                    strings[554], LafIcons.createGradient( strings[1391], strings[727], strings[711], strings[1131]),
                    strings[1333], new ColorUIResource( 213, 213, 218),
                    strings[1366], ColorPalette.getInactive(),
                    strings[1172], Boolean.FALSE,
                    strings[292], 160,
                    strings[1383], focusGradient,
                    strings[1169], focusBorder,
                    strings[1123], LafBorders.getTitledBorder(),
                    strings[1252], ColorPalette.FRAME,
                    strings[1372], Boolean.FALSE,
                    strings[1057], Boolean.FALSE,
                    strings[637], Boolean.FALSE,
                    strings[450], Boolean.FALSE,
                    strings[956], new BlankIcon(),
                    strings[1220], makeIcon( getClass(), strings[957]),
                    strings[448], makeIcon( getClass(), strings[256]),
                    strings[1064], makeIcon( getClass(), strings[1211]),
                    strings[1268], ColorPalette.FRAME,
                    strings[855], ColorPalette.FRAME,
                    strings[531], new Color[]{LafSettings.getColor( strings[192]), LafSettings.getColor( strings[895])},
                    strings[966], alphaGradient,
                    strings[1012], ColorPalette.BACKGROUND,
                    strings[1345], new Color[]{LafSettings.getColor( strings[1081]), LafSettings.getColor( strings[560])},
                    strings[359], new Color[]{LafSettings.getColor( strings[702]), LafSettings.getColor( strings[1004])},
                    strings[193], new Color[]{LafSettings.getColor( strings[804]), LafSettings.getColor( strings[677])},
                    strings[1261], Color.decode( strings[1143]),
                    strings[968], new Color[]{ColorPalette.getAccent(), ColorPalette.getAccent().brighter(), Color.decode( strings[827])},
                    strings[787], getCurrentTheme().getControlTextFont().deriveFont( 14.0F),
                    strings[381], new BorderUIResource.MatteBorderUIResource( 16, 16, 0, 16, borderFrame),
                    strings[687], windowBorder,
                    strings[227], windowBorder,
                    strings[995], windowBorder,
                    strings[550], windowBorder,
                    strings[482], windowBorder,
                    strings[567], windowBorder,
                    strings[1141], windowBorder,
                    strings[543], new BorderUIResource.MatteBorderUIResource( 16, 16, 0, 16, borderFrame),
                    strings[1118], new Color[] {new Color( 0, 0, 0, 3), new Color( 0, 0, 0, 8), new Color( 0, 0, 0, 15),
                            new Color( 0, 0, 0, 24), new Color( 0, 0, 0, 34), new Color( 0, 0, 0, 42), new Color( 0, 0, 0, 52),
                            new Color( 0, 0, 0, 62), new Color( 0, 0, 0, 74), new Color( 0, 0, 0, 86)},
                    strings[1096], new Color[]{LafSettings.getColor( strings[1113]), LafSettings.getColor( strings[377])},
                    strings[320], new Color[]{LafSettings.getColor( strings[785]), LafSettings.getColor( strings[1316])},
                    strings[535], new Color[]{LafSettings.getColor( strings[459]), LafSettings.getColor( strings[793])},
                    strings[851], new Color[]{new Color( 216, 140, 125), new Color( 216, 140, 125)},
                    strings[601], new Color[]{LafSettings.getColor( strings[690]), LafSettings.getColor( strings[662])},
                    strings[620], new Color[]{LafSettings.getColor( strings[1258]), LafSettings.getColor( strings[1344])},
                    strings[310], new ColorUIResource( LafSettings.getColor( strings[258])),
                    strings[1259], statusGradient,
                    strings[539], Boolean.TRUE,
                    strings[1297], Boolean.TRUE,
                    strings[1251], Color.decode( strings[1011]),
                    strings[1117], Color.decode( strings[409]),
                    strings[738], new Color[]{Color.decode( strings[1207]), Color.decode( strings[1183])},
                    strings[729], new Color[]{Color.decode( strings[944]), Color.decode( strings[1192])},
                    strings[1137], 22,
                    strings[376], 5,
                    strings[1037], null,
                    strings[914], Color.decode( strings[1240]),
                    strings[1071], Color.decode( strings[1256]),
                    strings[790], new Color[]{LafSettings.getColor( strings[350]), LafSettings.getColor( strings[1106]),
                            Color.decode( strings[265])},
                    strings[1034], new Color[]{LafSettings.getColor( strings[510]), LafSettings.getColor( strings[1165]),
                            Color.decode( strings[646])},
                    strings[965], new UIDefaults.LazyInputMap( new Object[]{strings[692], strings[1148], strings[973], strings[203], strings[599],
                            strings[318], strings[356], strings[685], strings[581], strings[682], strings[694], strings[370], strings[425], strings[705], strings[447],
                            strings[1337], strings[824], strings[484], strings[910], strings[1080], strings[699], strings[1254], strings[1135], strings[1361],
                            strings[890], strings[867], strings[1164], strings[503], strings[414], strings[1063], strings[1232], strings[1359], strings[1273],
                            strings[862], strings[183], strings[1036], strings[1235], strings[424], strings[272], strings[678], strings[864], strings[807],
                            strings[502], strings[382], strings[281], strings[551], strings[1214], strings[725], strings[1197], strings[718], strings[990],
                            strings[534], strings[1127], strings[1105], strings[1321], strings[492], strings[899], strings[443], strings[870], strings[1134],
                            strings[264], strings[1151], strings[1022], strings[878], strings[253], strings[170], strings[1369], strings[650], strings[299],
                            strings[498], strings[972], strings[628], strings[1059], strings[775], strings[295], strings[1090], strings[578], strings[315],
                            strings[622], strings[981], strings[233], strings[275], strings[354], strings[818], strings[1044], strings[1049], strings[621],
                            strings[766], strings[1026], strings[774], strings[1147], strings[1139], strings[811], strings[1110], strings[874], strings[604],
                            strings[1021], strings[526]})
            };

            // One call installs every pair and fires a single change notification for the whole
            // table.
            table.putDefaults( entries);
            // The macOS additions run after the main table, so their values replace any entries
            // above with the same key.
            if (com.nokia.widgets.util.PlatformUtil.isMacOs()) {
                addColorDefaults( table);
            }
            // With toggleEnabled set and enabled starting false, the first build flips enabled to
            // true and so flips inverted here. The second build flips enabled back and leaves
            // inverted alone, and the third flips it again.
            if (wasEnabled) {
                com.nokia.laf.util.LafSettings.inverted = !com.nokia.laf.util.LafSettings.inverted;
            }
        } catch (Throwable thrown) {
            // The catch changes nothing: sneakyThrow rethrows the same throwable, checked or not,
            // so the failure reaches getDefaults and setLookAndFeel as it was. The throw keyword
            // only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows the given throwable unchanged, checked or not. It never returns; the return type
     * lets callers write {@code throw sneakyThrow(t)}.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at run time, so it cannot fail, and the
        // compiler does not require the checked exception to be declared.
        throw (T) thrown;
    }

	/**
	 * Holds every defaults key and most of the colour, resource and input-map names. Indices
	 * 0 to 1409 are read.
	 */
	private static final String[] strings;
	/**
	 * Flipped by initClassDefaults when LafSettings.toggleEnabled is set, and read at the start of
	 * initComponentDefaults. Being public and static, other code can also change it between
	 * builds.
	 */
	public static boolean enabled;

	/** A switch read by the slider and split pane delegates; stays false. */
	public static boolean prePlus6;

	static {
		// The hidden strings are blank in this copy: the table holds 1410 empty strings.
		strings = new String[1410];
		// Every slot holds a non-null String, so calls such as endsWith(strings[28]) and
		// strings[119].equals never fail on null.
		Arrays.fill(strings, "");
		// DEFAULT_NAME is static final, so this initializer must assign it exactly once.
		DEFAULT_NAME = "";
		// The one instance that syncDesktopHints refills and applyRenderingHints adds.
		desktopHints = new RenderingHints(null);
	}
}
