package com.nokia.laf;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.util.PlatformUtil;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The main LAF class.
 * 
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

	public static final String DEFAULT_NAME;

	private static boolean initialized;
	private static int scale;
	private static RenderingHints desktopHints;
	private static PropertyChangeListener defaultsListener;
	private static SwingPropertyChangeSupport changeSupport;
	private static JFrame mainFrame;

	private static class DisabledIconFilter extends RGBImageFilter {
		private float offset;
		private float scale;

		DisabledIconFilter(int offset, int target) {
			// Output depends only on the colour, not on x or y, so an indexed image can be
			// filtered through its palette instead of pixel by pixel.
			canFilterIndexColorModel = true;
			this.offset = offset;
			// Maps luminance 0..255 onto offset..target. For example, offset 100 and target 200
			// give scale 0.392, so black becomes 100 and white becomes 200.
			this.scale = (target - offset) / 255.0f;
		}

		public int filterRGB(int x, int y, int rgb) {
			// Weighted sum of red, green and blue; the added 0.5 rounds instead of truncating when
			// cast.
			float luminance = (rgb >> 16 & 0xff) * 0.2125f + (rgb >> 8 & 0xff) * 0.7154f + (rgb & 0xff) * 0.0721f + 0.5f;
			int gray = Math.min(255, (int) (luminance * this.scale + this.offset));
			// Alpha is kept, so transparent areas of the icon stay transparent.
			return (rgb & 0xff000000) | (gray << 16) | (gray << 8) | (gray << 0);
		}
	}

	/**
	 * Sets this LAF to the default.
	 */
	public static void install() {
		try {
			UIManager.setLookAndFeel(NokiaLookAndFeel.class.getName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void setMainFrame(JFrame frame) {
		mainFrame = frame;
	}
	
	public static JFrame getMainFrame() {
		return mainFrame;
	}

	public void initialize() {
		super.initialize();

		if (PlatformUtil.isUtilModeEnabled()) {
			loadUtilProperties();
		}

		JDialog.setDefaultLookAndFeelDecorated(true);
		changeSupport = new SwingPropertyChangeSupport(this);

		// The theme is set here, before UIManager asks for the defaults, so the defaults are built
		// from ColorPalette.
		setCurrentTheme(new ColorPalette());
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);

		if (UIManager.getDefaults() != null) {
			UIManager.getDefaults().addPropertyChangeListener(getDefaultsListener());
		}
		UIManager.addPropertyChangeListener(this);

		syncDesktopHints();

		Toolkit.getDefaultToolkit()
				.addPropertyChangeListener(strings[30], this);
		ToolTipManager.sharedInstance().setDismissDelay(5000);
		ToolTipManager.sharedInstance().setInitialDelay(500);
		
		KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new FilteringFocusTraversalPolicy());
		// Keeps replacing any newly installed layout policy with our own one
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[29], 
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent event) {
						// The subclass check stops a loop: installing our own policy fires this
						// same property again, and FilteringFocusTraversalPolicy must not be
						// replaced by itself.
						if(event.getNewValue() instanceof LayoutFocusTraversalPolicy && !(event.getNewValue() instanceof FilteringFocusTraversalPolicy)) {
							KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new FilteringFocusTraversalPolicy());
						}
					}
				});
	}

	public void uninitialize() {
		super.uninitialize();

		changeSupport = null;
		// The next install starts with unscaled fonts, and Metal gets its default theme back.
		scale = 0;
		setCurrentTheme(new DefaultMetalTheme());

		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
		UIDefaults defaults = UIManager.getDefaults();
		if (defaults != null) {
			defaults.removePropertyChangeListener(defaultsListener);
		}
		UIManager.removePropertyChangeListener(this);
		Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[165], this);
	}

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

	public boolean isSupportedLookAndFeel() {
		return true;
	}

	public static boolean isTextAntialias() {
		return initialized;
	}

	public static void setTextAntialias(boolean antialias) {
		initialized = antialias;
		// The flag is stored even when antialiasing is forced, but then the shared hints stay
		// unchanged.
		if (!PlatformUtil.isTextAntialiasForced()) {
			desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
					antialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}
	}

	public static void adjustFontSize(int delta) {
		int oldScale = scale;
		scale += delta;
		applyFontSizeDelta(delta);
		fireScaleChange(oldScale);
	}

	public static void setFontSize(int newScale) {
		int oldScale = scale;
		scale = newScale;
		// Fonts in the defaults already carry the old scale, so only the difference is applied.
		// From scale 2, setFontSize(-1) gives a delta of -3, and a 14pt font becomes 11pt.
		int delta = newScale - oldScale;
		applyFontSizeDelta(delta);
		fireScaleChange(oldScale);
	}

	public static int getFontSize() {
		return scale;
	}

	public static void resetFontSize() {
		setFontSize(0);
	}

	public static int getBaseFontSize() {
		Font font = UIManager.getFont(strings[0]);
		// Throws NullPointerException if no font is stored under this key.
		return font.getSize();
	}

	private static void applyFontSizeDelta(int delta) {

		// A zero delta skips the repaint of every window tree.
		if (delta == 0) {
			return;
		}

		UIDefaults defs = UIManager.getLookAndFeelDefaults();
		for (Iterator iter = defs.keySet().iterator(); iter.hasNext();) {
			Object key = iter.next();
			if (!key.toString().toLowerCase().endsWith(strings[28])) {
				continue;
			}
			Object value = defs.get(key);
			// Only values of type FontUIResource are resized. They are wrapped again so components
			// still treat them as look-and-feel fonts and swap them on updateComponentTreeUI.
			if (value instanceof FontUIResource) {
				Font font = (Font) value;
				font = font.deriveFont((float) font.getSize() + delta);
				defs.put(key, new FontUIResource(font));
			}
		}

		updateAllFrames();
	}

	public static void updateAllFrames() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			updateWindowTree(frames[i]);
		}
	}

	private static void updateWindowTree(Window window) {
		SwingUtilities.updateComponentTreeUI(window);
		// Owned dialogs and windows are not returned by Frame.getFrames, so they are walked
		// recursively.
		Window[] children = window.getOwnedWindows();
		for (int i = 0; i < children.length; i++) {
			updateWindowTree(children[i]);
		}
	}

	public static void applyRenderingHints(Graphics g) {
		// Graphics that are not Graphics2D are left untouched.
		if (g instanceof Graphics2D) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.addRenderingHints(desktopHints);
		}
	}

	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);
		String pkg = strings[51];

		// Alternating key and value entries (86 items, 43 pairs); putDefaults needs an even
		// length.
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

		table.putDefaults(defaults);
		
		if(LafSettings.toggleEnabled) {
			// Flips on every call while the setting is on, so two installs restore the previous
			// value.
			enabled = !enabled;
		}
	}

	private static final String[] strings;
	public static boolean enabled;
}
