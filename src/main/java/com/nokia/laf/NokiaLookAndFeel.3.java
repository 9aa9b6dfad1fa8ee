package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.icons.FocusColorIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.text.FeedbackTextField;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.IconUtil;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.PlatformUtil;

/**
 * The look and feel class.
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {
    /** The name. */
    public static final String DEFAULT_NAME;

    /** Whether this look and feel has been initialized before. */
    private static boolean initialized;

    /** The current scaling factor. */
    private static int scaleSize;

    /** The rendering hints kept in sync with the desktop hints. */
    private static RenderingHints desktopHints;

    private static PropertyChangeListener defaultsListener;

    private static SwingPropertyChangeSupport changeSupport;

    private static JFrame frame;

	public static boolean enabled;

    private static final String[] STRINGS;

    /** Adds the color defaults of this look and feel. */
    private void addColorDefaults(final UIDefaults table) {
        table.putDefaults(new Object[] {
            STRINGS[134], new Color(0xff, 0xa4, 0x27),
            STRINGS[159], new Color(0xf2, 0x91, 0x30),
            STRINGS[160], new Color[]{ LafSettings.getColor(STRINGS[142]), LafSettings.getColor(STRINGS[126]) },
            STRINGS[152], new Color[]{ new Color(110, 110, 110), HighlightColors.getHighlight() },
            STRINGS[139], 17,
            STRINGS[133], 8,
            STRINGS[140], STRINGS[158],
            STRINGS[122], new Color[]{ new Color(244, 117, 0, 15), new Color(244, 117, 0, 40),
                    new Color(244, 117, 0, 80) },
            STRINGS[130], LafSettings.getColor(STRINGS[148]),
            STRINGS[121], LafSettings.getColor(STRINGS[144]),
            STRINGS[145], CustomMetalTheme.outlineColor,
            STRINGS[151], getBlack(),
            STRINGS[135], new Color[]{ LafSettings.getColor(STRINGS[156]),
                    LafSettings.getColor(STRINGS[161]) },
            STRINGS[141], new ColorUIResource(LafSettings.getColor(STRINGS[137])),
	        STRINGS[136], LafSettings.deriveColor(LafSettings.getColor(STRINGS[124]), 41),
            STRINGS[157], new Color[] { Color.decode(STRINGS[153]), Color.decode(STRINGS[131]) },
            STRINGS[146], new ColorUIResource(255, 130, 0),
            STRINGS[155], new ColorUIResource(LafSettings.getColor(STRINGS[143])),
            STRINGS[132], new ColorUIResource(LafSettings.getColor(STRINGS[123])),
            STRINGS[125], new Color[] {HighlightColors.getPrimary(), HighlightColors.getSecondary(),
                    HighlightColors.getTertiary() },
	        STRINGS[162], new Color[] {LafSettings.getColor(STRINGS[127]), LafSettings.getColor(STRINGS[128])},
            STRINGS[129], new Color[] {LafSettings.getColor(STRINGS[154]), LafSettings.getColor(STRINGS[138])},
            STRINGS[150], LafSettings.deriveColor(CustomMetalTheme.getBaseColor(), 170),
            STRINGS[147], new Color[] {LafSettings.deriveColor(CustomMetalTheme.getShadeColor(), 16),
                    LafSettings.deriveColor(CustomMetalTheme.getShadeColor(), 30),
                    LafSettings.deriveColor(CustomMetalTheme.getShadeColor(), 68) },
            STRINGS[149], getWhite()
        }
    	);
    }

    @Override
    protected void initSystemColorDefaults(final UIDefaults table) {
        super.initSystemColorDefaults(table);

        table.put(STRINGS[24], new ColorUIResource(LafSettings.getColor(STRINGS[6])));
        table.put(STRINGS[15], getCurrentTheme().getControlInfo());
		table.put(STRINGS[16], CustomMetalTheme.lightColor);
        table.put(STRINGS[18], getWhite());
        table.put(STRINGS[11], getControlInfo());
        table.put(STRINGS[20], new ColorUIResource(Color.decode(STRINGS[9])));

		table.put(STRINGS[12], CustomMetalTheme.frameColor);
		table.put(STRINGS[19], CustomMetalTheme.getShadeColor());
        table.put(STRINGS[14], CustomMetalTheme.mutedColor);
		table.put(STRINGS[17], CustomMetalTheme.dimTextColor);

		table.put(STRINGS[13], CustomMetalTheme.getAccentColor());
		table.put(STRINGS[22], getWhite());
		table.put(STRINGS[7], CustomMetalTheme.textColor);
		table.put(STRINGS[25], CustomMetalTheme.getSecondaryTextColor());

        table.put(STRINGS[21], CustomMetalTheme.highlightColor);
        table.put(STRINGS[10], CustomMetalTheme.fillColor);
        table.put(STRINGS[5], CustomMetalTheme.getBaseColor());

        table.put(STRINGS[27], PlatformUtil.isLightTheme() ? getBlack() : getWhite());
        table.put(STRINGS[8], getCurrentTheme().getControlInfo());

        table.put(STRINGS[26], new ColorUIResource(LafSettings.getColor(STRINGS[23])));
    }

    protected void refreshIcons() {
        Object[] iconsTable = new Object[] {
            STRINGS[1404], new FocusColorIcon(16, 6, getFocusColor(), 7),
            STRINGS[1397], new FocusColorIcon(16, 6, getFocusColor(), 3),
            STRINGS[1409],
            IconFactory.createIcon(),
            STRINGS[1396],
            StateIcons.create(STRINGS[1405],
            STRINGS[1400], STRINGS[1398]),
            STRINGS[1401],
            LafSettings.getIcon(STRINGS[1408]),
            STRINGS[1402],
            makeIcon(getClass(), STRINGS[1399]),
            STRINGS[1406],
            makeIcon(getClass(), STRINGS[1403]),
            STRINGS[1407],
            IconFactory.createAlternateIcon()
        };

        UIDefaults table = UIManager.getDefaults();
        if (table != null) {
            table.putDefaults(iconsTable);
        }
    }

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
        if (state == null) {
            return null;
        }
        if (state.getIconHeight() <= 0 || state.getIconWidth() <= 0) {
            return state;
        }
        Image sourceImage = null;
        if (state instanceof ImageIcon) {
            sourceImage = ((ImageIcon) state).getImage();
        } else {
            sourceImage = IconUtil.toImage(comp, state);
        }
        Image img = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(sourceImage.getSource(),
                    new DisabledIconFilter(180, 245)));

        return new IconUIResource(new ImageIcon(img));
    }

    /**
     * Plays a beep and the line edit border is highlighted for a short time.
     *
     * @param comp The invalidated component.
     */
    @Override
    public void provideErrorFeedback(final Component comp) {
        if (comp instanceof FeedbackTextField) {
            ((FeedbackTextField) comp).flashError();
            Toolkit.getDefaultToolkit().beep();
            return;
        }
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
        if (event.isConsumed() || !(event.getSource() instanceof JTable)) {
            return false;
        }
        JTable table = (JTable) event.getSource();
        if (!table.isVisible() || !table.isEditing() || !table.isFocusOwner()
            || Boolean.FALSE.equals(table.getClientProperty(STRINGS[3]))) {
            return false;
        }
        JComponent editor = (JComponent) table.getEditorComponent();
        if (editor instanceof JComboBox) {
            final JComboBox combo = (JComboBox) editor;
            if (!combo.isEditable()) {
                return false;
            }
            Component comboEditor = combo.getEditor().getEditorComponent();
            if (comboEditor == null) {
                return false;
            }
            KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(comboEditor, event);
        }
        //take care of spinner
        if (editor instanceof JSpinner) {
            JComponent spinnerEditor = ((JSpinner) editor).getEditor();
            if (spinnerEditor instanceof JSpinner.DefaultEditor) {
                JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor) spinnerEditor;
                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(defaultEditor.getTextField(),
                    event);
            }
            //in case the editor is not the standard DefaultEditor
            if (spinnerEditor instanceof JTextField) {
                JTextField textField = (JTextField)spinnerEditor;
                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(textField, event);
            }
        }
        return false;
    }

    /**
     * Applies the font size given by the system property and keeps the desktop rendering hints in sync.
     *
     * @param event the property change event.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        if (STRINGS[119].equals(event.getPropertyName())
            && (event.getNewValue() == this)) {
            try {
                final String scaleFactor = System.getProperty(STRINGS[118]);
                if (scaleFactor != null) {
                    Object value = Integer.valueOf(scaleFactor);
                    setFontSize(((Integer) value).intValue());
                }
                return;
            } catch (Exception e) {
                // an unusable font size is ignored
                return;
            }
		}
        if (STRINGS[120].equals(event.getPropertyName())) {
            syncDesktopHints();
		}
	}

    private void loadUtilProperties() {
        try {
            InputStream propertiesStream = Messages.class.getResourceAsStream(STRINGS[164]);
            Properties messageProperties = new Properties();
            messageProperties.load(propertiesStream);
            propertiesStream.close();
            Messages.setProperties(messageProperties);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void syncDesktopHints() {
        Object hints = Toolkit.getDefaultToolkit().getDesktopProperty(STRINGS[2]);
        if (!(hints instanceof Map) || !PlatformUtil.useDesktopHints()) {
            return;
        }

        // delete all and store in our existing instance
        desktopHints.clear();
        desktopHints.putAll((Map) hints);
    }

    private static void fireScaleChange(final int oldValue) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(STRINGS[4], oldValue, scaleSize);
        }
	}

	/** A disabled icon filter. */
    private static class DisabledIconFilter extends RGBImageFilter {
        /** The lightness offset. */
        private float offset;

        /** The lightness scale. */
        private float scale;

        /**
         * Creates a new {@code DisabledIconFilter}.
         *
         * @param offset the offset for the lightness.
         * @param upper the upper lightness bound.
         */
        DisabledIconFilter(final int offset, final int upper) {
            // the result depends on the pixel value only, so color models may be filtered directly
            canFilterIndexColorModel = true;
            this.offset = offset;
            scale = (upper - offset) / 255.0f;
        }

        @Override
        public int filterRGB(final int x, final int y, final int value) {
            // Split the pixel into its color channels.
            int red = (value >> 16) & 0xFF;
            int green = (value >> 8) & 0xFF;
            int blue = (value >> 0) & 0xFF;

            // Compute luminance with the ITU-R BT.709 weights.
            float lum = (0.2125f * red) + (0.7154f * green) + (0.0721f * blue) + 0.5f;

            // Shift lightness and return truncated result.
            int light = Math.min(255, (int) (lum * scale + offset));
            return ((value & 0xFF000000) << 0) | (light << 16) | (light << 8) | (light << 0);
        }
    }

    private static class FilteringFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
        private boolean inDefaultLookup = false;

        private static final String[] PROPERTY_KEYS;

        static {
            // decodes the obfuscated client property keys
            String[] encoded = {"", ""};
            String[] keys = new String[encoded.length];
            for (int entry = 0; entry < encoded.length; entry++) {
                char[] chars = encoded[entry].toCharArray();
                int index = 0;
                do {
                    int key;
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
                keys[entry] = new String(chars).intern();
            }
            PROPERTY_KEYS = keys;
        }

        @Override
        public Component getDefaultComponent(final Container aContainer) {
            inDefaultLookup = true;
            Component toFocus = super.getDefaultComponent(aContainer);
            inDefaultLookup = false;
            return toFocus;
        }

        @Override
        protected boolean accept(final Component comp) {
            if (comp instanceof JComponent) {
                JComponent jComp = (JComponent) comp;
                if (Boolean.FALSE.equals(jComp.getClientProperty(PROPERTY_KEYS[0]))
                    || ComponentStates.isExcludedFromFocus(jComp)) {
                    return false;
                }
                if (inDefaultLookup && Boolean.TRUE.equals(jComp.getClientProperty(PROPERTY_KEYS[1]))) {
                    return false;
                }
            }
            return super.accept(comp);
        }
    }

    /**
     * Refreshes the icon defaults unless the watched default is a {@code UIResource}.
     *
     * @see #refreshIcons()
     */
    protected class DefaultsRefreshListener implements PropertyChangeListener {
        private static final String DEFAULT_ICON_KEY;

        static {
            // decodes the obfuscated key
            char[] chars = "".toCharArray();
            int index = 0;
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
            DEFAULT_ICON_KEY = new String(chars).intern();
        }

        @Override
        public void propertyChange(final PropertyChangeEvent event) {
            if (!(UIManager.get(DEFAULT_ICON_KEY) instanceof UIResource)) {
                refreshIcons();
            }
        }
    }
}
