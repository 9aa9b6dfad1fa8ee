/*
 * Builds and hands out shared Swing borders, each made on first request and kept in a private
 * static field so that later calls return the same instance. Some getters return another getter's
 * border, and getColorBorder keeps one line border per color in a map. The nested classes do the
 * painting and inset work. Most read colors from UIManager or the theme, and many change course on
 * the static enabled flag of the look-and-feel class. WindowShadowBorder and the shared
 * ScreenCapture work as a pair: the capture stores screen strips next to a window, and the border
 * paints those strips with fading lines over them to give a shadow.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;

import com.nokia.laf.borders.InsetsBorder;
import com.nokia.laf.borders.PopupMenuBorder;
import com.nokia.laf.borders.RoundedBorder;
import com.nokia.laf.borders.ScrollPaneBorder;
import com.nokia.laf.borders.SplitPaneBorder;
import com.nokia.laf.borders.TableBorder;
import com.nokia.laf.borders.ToggleButtonBorder;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.tabbutton.TabButtonPanel;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.PropertyUtil;

/**
 * Provides shared borders for various Swing components. For example, {@link #getToggleBorder()} returns a border for
 * a toggle button.
 */
public class LafBorders {

    /**
     * The class has only static members, so the private constructor stops anyone creating an
     * instance.
     */
    private LafBorders() {
        // Nothing to do
    }

    /**
     * A raw map from Color to the line border made for that color. Entries are only ever added,
     * never removed, so each distinct color ever requested keeps its border for the life of the
     * class.
     */
    private static Map borderCache = new HashMap();

    /**
     * Returns the default border
     */
    public static Border getDefaultBorder() {
        // Made on the first call and reused after that. The CompoundBorderUIResource wrapper marks
        // the border as UI-supplied, so Swing's UI delegates may replace it on a look-and-feel
        // switch, while a border set by the application stays.
        if (defaultBorder == null) {
            // The outer border does the painting and the inner MarginBorder adds the button's own
            // margin inside it.
            Border tmp = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.ButtonBorder(),
                    new BasicBorders.MarginBorder());
            defaultBorder = tmp;
        }
        return defaultBorder;
    }

    /**
     * Returns a black outline border
     */
    public static Border getOutlineBorder() {
        if (outlineBorder == null) {
            // OutlineBorder is not a UIResource, so a UI delegate treats a component holding it
            // like one with an application-set border.
            Border tmp = new OutlineBorder();
            outlineBorder = tmp;
        }
        return outlineBorder;
    }

    /**
     * Returns the border for internal frames
     */
    public static Border getInternalFrameBorder() {
        if (internalFrameBorder == null) {
            // The border is wrapped in BorderUIResource so it is marked as UI-supplied, which the
            // bare InternalFrameBorder is not.
            BorderUIResource tmp = new BorderUIResource(new InternalFrameBorder());
            internalFrameBorder = tmp;
        }
        return internalFrameBorder;
    }

    /**
     * Returns the focus border
     */
    public static Border getFocusBorder() {
        if (focusBorder == null) {
            Border tmp = new FocusBorder();
            focusBorder = tmp;
        }
        return focusBorder;
    }

    /**
     * Returns the button border
     */
    public static Border getButtonBorder() {
        if (buttonBorder == null) {

            // SegmentedButtonBorder handles the joined-group painting, and the MarginBorder inside
            // it adds the button margin.
            Border tmp = new BorderUIResource.CompoundBorderUIResource(new SegmentedButtonBorder(),
                    new BasicBorders.MarginBorder());
            buttonBorder = tmp;
        }
        return buttonBorder;
    }

    /**
     * Returns the toggle button border
     */
    public static Border getToggleBorder() {
        if (toggleBorder == null) {
            Border tmp = new BorderUIResource.CompoundBorderUIResource(new ToggleButtonBorder(),
                    new BasicBorders.MarginBorder());
            toggleBorder = tmp;
        }
        return toggleBorder;
    }

    /**
     * Returns the "light" border
     */
    public static Border getLightBorder() {
        if (lightBorder == null) {
            BorderUIResource tmp = new BorderUIResource(new com.nokia.laf.borders.LightBorder());
            lightBorder = tmp;
        }
        return lightBorder;
    }

    /**
     * Returns the progress bar border
     */
    public static Border getProgressBarBorder() {
        if (progressBarBorder == null) {
            Border tmp = new ProgressBarBorder();
            progressBarBorder = tmp;
        }
        return progressBarBorder;
    }

    /**
     * Returns the pressed button border
     */
    public static Border getPressedButtonBorder() {
        if (pressedButtonBorder == null) {
            // A plain CompoundBorder, not a UIResource, unlike the default and button borders.
            Border tmp = new CompoundBorder(new PressedButtonBorder(), new BasicBorders.MarginBorder());
            pressedButtonBorder = tmp;
        }
        return pressedButtonBorder;
    }

    /**
     * Returns a border drawing a rounded outline
     */
    public static Border getRoundedFocusBorder() {
        if (roundedFocusBorder == null) {
            // The rounded outline paints only on enabled components. The margin sits inside its
            // one-pixel insets.
            Border tmp = new CompoundBorder(new RoundedFocusBorder(), new BasicBorders.MarginBorder());
            roundedFocusBorder = tmp;
        }
        return roundedFocusBorder;
    }

    /**
     * Returns a line border in the theme's border color
     */
    public static Border getThemeBorder() {
        if (themeBorder == null) {
            BorderUIResource tmp = new BorderUIResource(
                    com.nokia.widgets.WidgetBorders.createLineBorder(CustomMetalTheme.getBorderColor()));
            themeBorder = tmp;

        }
        return themeBorder;
    }

    /**
     * Returns an empty border
     * @return An instance of {@link javax.swing.border.EmptyBorder}
     * @see javax.swing.BorderFactory#createEmptyBorder()
     */
    public static Border getEmptyBorder() {
        if (emptyBorder == null) {
            Border tmp = BorderFactory.createEmptyBorder();
            emptyBorder = tmp;
        }
        return emptyBorder;
    }

    /**
     * Returns a cached border for the given color
     */
    public static Border getColorBorder(Color color) {
        // Keys are matched with Color.equals, which compares the RGBA value. For example, two
        // calls with new Color(10, 20, 30) return the same border instance.
        if (!borderCache.containsKey(color)) {
            Border tmp = new BorderUIResource(com.nokia.widgets.WidgetBorders.createLineBorder(color));
            borderCache.put(color, tmp);
        }
        return (Border) borderCache.get(color);
    }

    /**
     * Returns the separator border
     */
    public static Border getSeparatorBorder() {
        if (separatorBorder == null) {
            separatorBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.SeparatorBorder(),
                    new BasicBorders.MarginBorder());
        }
        return separatorBorder;
    }

    /**
     * Returns the tab border.
     */
    public static Border getTabBorder() {
        if (tabBorder == null) {
            tabBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.TabBorder(),
                    new BasicBorders.MarginBorder());
        }
        return tabBorder;
    }

    /**
     * Returns a rounded border.
     */
    public static Border getRoundBorder() {
        if (roundBorder == null) {
            roundBorder = new BorderUIResource.CompoundBorderUIResource(new RoundedBorder(),
                    new BasicBorders.MarginBorder());
        }
        return roundBorder;
    }
    /**
     * Returns an empty border combined with a margin border
     */
    public static Border getSpacerBorder() {
        if (spacerBorder == null) {
            // The empty border adds zero insets, so the total insets equal the component margin.
            spacerBorder = new CompoundBorder(BorderFactory.createEmptyBorder(), new BasicBorders.MarginBorder());
        }
        return spacerBorder;
    }

    /**
     * Returns the label border
     */
    public static Border getLabelBorder() {
        if (labelBorder == null) {
            labelBorder = BorderFactory.createCompoundBorder(new com.nokia.laf.borders.LabelBorder(), new BasicBorders.MarginBorder());
        }
        return labelBorder;
    }

    /**
     * Returns a window shadow border
     */
    public static Border getShadowBorder() {
        if (shadowBorder == null) {
            // Building WindowShadowBorder with its default constructor also sets corner size 3 on
            // the shared ScreenCapture as a side effect.
            shadowBorder = new CompoundBorder(new WindowShadowBorder(), getEmptyBorder());
        }
        return shadowBorder;
    }

    /**
     * Returns a menu border
     */
    public static Border getMenuBarBorder() {
        if (menuBarBorder == null) {
            menuBarBorder = new BorderUIResource.CompoundBorderUIResource(new MenuBorder(), new BasicBorders.MarginBorder());
        }
        return menuBarBorder;
    }

    /**
     * Returns a margin border
     */
    public static Border getMarginBorder() {
        if (marginBorder == null) {
            marginBorder = new BorderUIResource(new BasicBorders.MarginBorder());
        }
        return marginBorder;
    }

    /**
     * Returns a bottom line border
     */
    public static Border getBottomLineBorder() {
        if (bottomLineBorder == null) {
            bottomLineBorder = new BottomLineBorder();
        }
        return bottomLineBorder;
    }

    /**
     * Returns a popup border
     */
    public static Border getPopupBorder() {
        if (popupBorder == null) {
            popupBorder = new BorderUIResource(new PopupMenuBorder());
        }
        return popupBorder;
    }

    /**
     * Returns a toolbar border
     */
    public static Border getToolBarBorder() {
        if (toolBarBorder == null) {
            toolBarBorder = new BorderUIResource.CompoundBorderUIResource(new ToolBarButtonBorder(), new BasicBorders.MarginBorder());
        }
        return toolBarBorder;
    }

    /**
     * Returns a border for toggle buttons in tool bars
     */
    public static Border getSelectedToolBarBorder() {
        if (selectedToolBarBorder == null) {
            // The toggle tool-bar painting is paired with ComponentMarginBorder. That border falls
            // back to fixed insets when the button's margin was not set by the application.
            selectedToolBarBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleToolBarButtonBorder(), new ComponentMarginBorder());
        }
        return selectedToolBarBorder;
    }

    /**
     * Returns a border with small fixed insets
     */
    public static Border getPaddingBorder() {
        if (paddingBorder == null) {
            paddingBorder = new BorderUIResource.CompoundBorderUIResource(new PaddingBorder(), new BasicBorders.MarginBorder());
        }
        return paddingBorder;
    }

    /**
     * Returns a raised border with a horizontal margin
     */
    public static Border getRaisedBorder() {
        if (raisedBorder == null) {
            // Adds 3 pixels of space left and right inside the raised border's 2-pixel frame.
            raisedBorder = new BorderUIResource.CompoundBorderUIResource(new RaisedBorder(), new EmptyBorder(0, 3, 0, 3));
        }
        return raisedBorder;
    }

    /**
     * Returns the shared screen capture used for window shadows
     */
    public static ScreenCapture getScreenCapture() {
        if (screenCapture == null) {
            // One capture object serves every WindowShadowBorder. The corner size set by the most
            // recently built shadow border is the one it uses.
            screenCapture = new ScreenCapture();
        }
        return screenCapture;
    }

    /**
     * Returns a table border
     */
    public static Border getTableBorder() {
        if (tableBorder == null) {
            tableBorder = new TableBorder();
        }
        return tableBorder;
    }

    /**
     * Returns a border dependent on the parent background
     */
    public static Border getParentBackgroundBorder() {
        if (parentBackgroundBorder == null) {
            // The 3-pixel side padding sits inside the 2-pixel line that is painted in the
            // parent's background color.
            parentBackgroundBorder = new BorderUIResource.CompoundBorderUIResource(
                    new ParentBackgroundBorder(), new EmptyBorder(0, 3, 0, 3));
        }
        return parentBackgroundBorder;
    }

    /**
     * Returns the combo box border: a rounded outline
     */
    public static Border getComboBoxBorder() {
        // This border is shared with getRoundedFocusBorder, so both return one instance.
        return getRoundedFocusBorder();
    }

    /**
     * Returns the text field border: the "light" border around the field's margin
     */
    public static Border getTextFieldBorder() {
        if (textFieldBorder == null) {
            textFieldBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.LightBorder(),
                    new BasicBorders.MarginBorder());
        }
        return textFieldBorder;
    }

    /**
     * Returns the formatted text field border, the same as the text field border
     */
    public static Border getFormattedTextFieldBorder() {
        // Text fields and formatted text fields receive the very same border object.
        return getTextFieldBorder();
    }

    /**
     * Returns the spinner border
     */
    public static Border getSpinnerBorder() {
        return getLightBorder();
    }

    /**
     * Returns the text area border: the text area's margin only
     */
    public static Border getTextAreaBorder() {
        return getMarginBorder();
    }

    /**
     * Returns the list border
     */
    public static Border getListBorder() {
        return getEmptyBorder();
    }

    /**
     * Returns the border of a menu; {@link MenuBorder} is the top-level menu border
     */
    public static Border getMenuBorder() {
        // Returns the same instance as getMenuBarBorder. The MenuBorder inside it gives insets
        // only to top-level menus.
        return getMenuBarBorder();
    }

    /**
     * Returns the scroll pane border
     */
    public static Border getScrollPaneBorder() {
        if (scrollPaneBorder == null) {
            scrollPaneBorder = new ScrollPaneBorder();
        }
        return scrollPaneBorder;
    }

    /**
     * Returns the split pane border
     */
    public static Border getSplitPaneBorder() {
        if (splitPaneBorder == null) {
            splitPaneBorder = new SplitPaneBorder();
        }
        return splitPaneBorder;
    }

    /**
     * Returns the border drawn around titled borders: a line in the theme's border color
     */
    public static Border getTitledBorder() {
        return getThemeBorder();
    }

    /**
     * Returns the tool tip border: a black outline
     */
    public static Border getToolTipBorder() {
        return getOutlineBorder();
    }

    /**
     * Each field stays null until its getter first runs, and is never reset after that.
     */
    private static Border defaultBorder;
    private static Border buttonBorder;
    private static Border toggleBorder;
    private static Border lightBorder;
    private static Border themeBorder;
    private static Border separatorBorder;
    private static Border tabBorder;
    private static Border roundBorder;
    private static Border spacerBorder;
    private static Border labelBorder;
    private static Border shadowBorder;
    private static Border emptyBorder;
    private static Border bottomLineBorder;
    private static Border menuBarBorder;
    private static Border marginBorder;
    private static Border popupBorder;
    private static Border toolBarBorder;
    private static Border selectedToolBarBorder;
    private static Border paddingBorder;
    private static Border raisedBorder;
    private static ScreenCapture screenCapture;
    private static Border parentBackgroundBorder;
    private static Border pressedButtonBorder;
    private static Border roundedFocusBorder;
    private static Border focusBorder;
    private static Border progressBarBorder;
    private static Border internalFrameBorder;
    private static Border outlineBorder;
    private static Border tableBorder;
    private static Border textFieldBorder;
    private static Border scrollPaneBorder;
    private static Border splitPaneBorder;

    /**
     * A border for tool bar buttons.
     */
    public static class ToolBarButtonBorder extends com.nokia.laf.borders.ButtonBorder {

        /**
         * The client-property key a button can set to Boolean.TRUE to get the tool-bar painting
         * rules outside a JToolBar.
         */
        private static final String clientKey = "".intern();


        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            // Components that are not buttons get no painting at all. Their insets still come from
            // ButtonBorder.
            if (!(c instanceof AbstractButton)) {
                return;
            }
            AbstractButton button = (AbstractButton) c;
            // Tool-bar mode applies when the client property is exactly Boolean.TRUE or when the
            // parent is a JToolBar. In that mode the border paints only on hover or press, so idle
            // tool-bar buttons look flat.
            boolean forceBorderShow = Boolean.TRUE.equals(button.getClientProperty(clientKey)) || c.getParent() instanceof JToolBar;
            if (!forceBorderShow) {
                super.paintBorder(c, g, x, y, w, h);
                return;
            }
            ButtonModel model = button.getModel();
            boolean isPressed = model.isPressed();
            boolean isArmed = model.isArmed();
            boolean isRolloverEnabled = model.isRollover();
            // model.isRollover() is true while the pointer is over the button. Pressed only counts
            // while the button is also armed, so dragging off a pressed button hides the border
            // again.
            if (isRolloverEnabled || (isPressed && isArmed)) {
                super.paintBorder(c, g, x, y, w, h);
            }
        }

    }

    /**
     * A border for toggle buttons in tool bars.
     */
    public static class ToggleToolBarButtonBorder extends SegmentedButtonBorder {

        /**
         * Key read the same way as in ToolBarButtonBorder: Boolean.TRUE forces tool-bar painting
         * rules.
         */
        private static final String clientKey = "".intern();


        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            if (!(c instanceof AbstractButton)) {
                return;
            }
            AbstractButton button = (AbstractButton) c;
            boolean forceBorderShow = Boolean.TRUE.equals(button.getClientProperty(clientKey)) || c.getParent() instanceof JToolBar;
            if (!forceBorderShow) {
                super.paintBorder(c, g, x, y, w, h);
                return;
            }
            ButtonModel model = button.getModel();
            boolean isPressed = model.isPressed();
            boolean isArmed = model.isArmed();
            boolean isRolloverEnabled = model.isRollover();
            boolean isSelected = model.isSelected();
            // Selection is added to the hover and press cases, so a selected toggle keeps its
            // segmented border while idle.
            if (isRolloverEnabled || (isPressed && isArmed) || isSelected) {
                super.paintBorder(c, g, x, y, w, h);
            }

        }

    }

    /**
     * A border for window shadow
     */
    public static class WindowShadowBorder extends InsetsBorder {

        /**
         * The shadow thickness in pixels. It sets both the bottom and right insets and the size of
         * the captured corner images.
         */
        private int cornerSize;
        private static final int maxAlpha = 160;
        private static final int alphaStep = 40;

        public WindowShadowBorder(int size) {
            // Only the bottom and right get insets, so the shadow falls toward the lower right and
            // the window's top and left edges are not moved.
            super(new Insets(0, 0, size, size));
            cornerSize = size;
            // Passes the size on to the shared capture, so its screen strips match the area this
            // border paints.
            LafBorders.getScreenCapture().setCornerSize(size);
        }

        public WindowShadowBorder() {
            this(3);
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Translating lets the loop below work from 0,0. The matching translate at the end
            // restores the Graphics origin for later painters.
            g.translate(x, y);
            // The captured screen strips are drawn first, so the translucent lines that follow
            // appear over the desktop that was behind the window. With no capture, or after a
            // failed one, only the lines are drawn.
            Image image = LafBorders.getScreenCapture().getBottomLeftImage();
            if (image != null) {
                g.drawImage(image, 0, height - cornerSize, c);
            }
            image = LafBorders.getScreenCapture().getTopRightImage();
            if (image != null) {
                g.drawImage(image, width - cornerSize, 0, c);
            }

            // Alpha starts at maxAlpha and, once i drops below 4, falls by alphaStep each row. For
            // size 3 every row fades: i=3,2,1 give alpha 120, 80, 40 on rows height-3, height-2,
            // height-1, and the i=0 pass uses 0. For size 6, rows i=6,5,4 keep 160 before the fade
            // begins.
            int alpha = maxAlpha;
            int aplhaIndex = 0;

            g.setColor(colorWithAlpha(alpha));
            for (int i = cornerSize; i >= 0; i--) {
                if (i < 4) {
                    aplhaIndex++;
                    alpha = maxAlpha - aplhaIndex * alphaStep;
                    // Clamps so that corner sizes above 3 cannot push alpha below zero, which
                    // Color would reject.
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    g.setColor(colorWithAlpha(alpha));
                }
                // The bottom line starts after the corner image, moving one pixel right with each
                // faded row so the shadow's lower-left end tapers.
                g.drawLine(cornerSize - 1 + aplhaIndex, height - i, width - 2 - i, height - i);
                // A short vertical segment at the lower-right corner that joins this row's bottom
                // line to its right-edge line.
                g.drawLine(width - 1 - i, height - i, width - 1 - i, height - 1 - i);
                // The right-edge line starts below the top-right corner image and moves down one
                // pixel per faded row, so the top end of the shadow tapers like the bottom.
                g.drawLine(width - i, cornerSize - 1 + aplhaIndex, width - i, height - 1 - i);
            }
            g.translate(-x, -y);
        }

        private Color colorWithAlpha(int alpha) {
            // Makes a new Color on each call, keeping the theme's shadow RGB and swapping in the
            // given alpha.
            return new Color(CustomMetalTheme.shadowColor.getRed(),
                    CustomMetalTheme.shadowColor.getGreen(),
                    CustomMetalTheme.shadowColor.getBlue(), alpha);
        }
    }

    /**
     * Border for progress bars
     */
    private static class ProgressBarBorder extends AbstractBorder implements UIResource {

        /**
         * UIManager and client-property keys, used by index: 0 is the string whose width sets the
         * right inset, 1 is the property whose presence reserves room, and 2 is the percent-shown
         * flag.
         */
        private static final String[] lookupKeys = new String[]{
            "".intern(),
            "".intern(),
            "".intern()
        };


        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            // The insets object passed in is reset first, so values left from an earlier call
            // never leak into this one.
            insets.top = 0;
            insets.right = 0;
            insets.left = 0;
            insets.bottom = 0;

            // The component must be a JProgressBar, or the cast throws ClassCastException.
            // Vertical bars always get zero insets.
            JProgressBar progressBar = (JProgressBar) c;
            if (progressBar.getOrientation() == JProgressBar.VERTICAL) {
                return insets;
            }

            // Defaults to true when the property is absent. When it is false, the top gets one
            // line of text height plus 3 pixels.
            boolean isPercentShown = PropertyUtil.getBoolean(progressBar, lookupKeys[2], true);
            FontMetrics fontMetrics = progressBar.getFontMetrics(progressBar.getFont());

            if (!isPercentShown) {
                insets.top += fontMetrics.getHeight() + 3;
            }

            // Room is reserved only when the property at index 1 is set. With the percent shown,
            // the right inset is 5 pixels plus the width of the string at index 0, and with the
            // enabled flag off only that right inset is returned.
            if (PropertyUtil.isPropertySet(progressBar, lookupKeys[1])) {
                if (isPercentShown) {
                    insets.right = 5 + progressBar.getFontMetrics(progressBar.getFont()).stringWidth(lookupKeys[0]);
                    if (!NokiaLookAndFeel.enabled) {
                        return insets;
                    }
                }

                // The bottom room is one text line plus descent plus 6 pixels. For example, a font
                // with height 15 and descent 3 gives a bottom inset of 24.
                int overHead = 6 + fontMetrics.getDescent() + fontMetrics.getHeight();
                insets.bottom = overHead;
            }


            return insets;

        }


        @Override
        public Insets getBorderInsets(Component c) {
            // Fresh insets each time, so callers may keep or change the result.
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }
    }

    /**
     * A border for pressed buttons.
     */
    private static class PressedButtonBorder extends InsetsBorder {

        public PressedButtonBorder() {
            // A one-pixel ring all around, matching the single 3D rectangle painted below.
            super(new Insets(1, 1, 1, 1));
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Only JButton is accepted. Any other component throws ClassCastException here.
            JButton button = (JButton) c;
            ButtonModel model = button.getModel();
            boolean isPressed = model.isPressed();
            boolean isArmed = model.isArmed();
            Color outerColor = NokiaLookAndFeel.getWhite();
            Color innerColor = CustomMetalTheme.controlShadow;
            // At rest the outer edge is white and the inner is the control shadow, which reads as
            // raised. Pressed while armed, the inner edge becomes white and the outer edge dark
            // shadow, which reads as sunken.
            if (isPressed && isArmed) {
                innerColor = outerColor;
                outerColor = NokiaLookAndFeel.getControlDarkShadow();
                if (NokiaLookAndFeel.enabled) {
                    outerColor = innerColor;
                    innerColor = CustomMetalTheme.controlShadow;
                }
            }
            LafSettings.draw3DRect(g, outerColor,
                    innerColor, x, y, width - 1, height - 1);
            g.setColor(innerColor);
            // Paints the single bottom-left corner pixel in the inner color.
            g.drawLine(0, height - 1, 0, height - 1);
        }
    }

    /**
     * A border drawing a rounded outline.
     */
    private static class RoundedFocusBorder extends InsetsBorder {


        /**
         * UIManager key for the outline color, read on every paint, so a color change in UIManager
         * shows on the next repaint.
         */
        private static final String colorKey = "".intern();
        public RoundedFocusBorder() {
            super(new Insets(1, 1, 1, 1));
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            JComponent component = (JComponent) c;
            // Disabled components get no outline, only the one-pixel inset.
            if (!component.isEnabled()) {
                return;
            }

            g.setColor(UIManager.getColor(colorKey));
            // The rectangle starts 1000 pixels left of x and ends at x+width-1, so its left
            // rounded end lies far outside the component and is clipped away. What shows is the
            // top and bottom lines and the right end, rounded with arc 10, from y=1 to height-2.
            RectangularShape roundRect = LafSettings.createRoundRect(component, x - 1000, 1, 1000 + width - 1, height - 1 - 1, 10);
            ((Graphics2D) g).draw(roundRect);
        }
    }

    /**
     * A border for top-level menus.
     */
    private static class MenuBorder extends AbstractBorder {

        /**
         * The width of the curved tail used on the right of a top-level menu. Its half, 7, is the
         * left inset.
         */
        private static int menuInset = 14;
        /**
         * UIManager keys: index 0 is the tail gradient colors and index 1 is the menu title
         * gradient colors, both read as Color arrays.
         */
        private static final String[] lookupKeys = new String[]{
            "".intern(),
            "".intern()
        };


        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            // The component must be a JMenu. With the enabled flag off, a top-level menu gets top
            // 2, bottom 0, left 7 and right 14. Every other case falls through to zero insets.
            JMenu menu = (JMenu) c;
            if (menu.isTopLevelMenu()) {
                insets.bottom = 2;
                insets.top = 2;
                insets.bottom = 0;
                insets.left = menuInset / 2;
                insets.right = menuInset;
                if (!NokiaLookAndFeel.enabled) {
                    return insets;
                }
            }
            insets.top = 0;
            insets.bottom = 0;
            insets.right = 0;
            insets.left = 0;
            return insets;
        }


        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            JMenu menu = (JMenu) c;
            ButtonModel model = menu.getModel();
            // The highlight shape is drawn only for an open top-level menu that is also armed,
            // selected or rolled over, so a title that is merely hovered with no popup stays
            // plain.
            if (menu.isTopLevelMenu()
                    && (model.isArmed() || model.isSelected() || model.isRollover())
                    && menu.isPopupMenuVisible()) {
                Object current = LafSettings.enableAntialiasing(g);

                Color topColors[] = (Color[]) UIManager.get(lookupKeys[1]);
                Insets margin = new Insets(1, 4, 8, 4);
                // The height is padded by 1000 so the bottom of the gradient shape runs past the
                // clip and the title looks open toward the popup below.
                LafSettings.paintGradient((Graphics2D) g, topColors, margin,
                        x, y, width - menuInset / 2, height + 1000, menuInset);
                g.setColor(menu.getBackground());
                // A corner piece running from 0,0 down to 0,14 and across to 14,14, then curving
                // back to the start. It is moved to the lower right of the title.
                GeneralPath arrow = new GeneralPath();
                arrow.moveTo(0.0F, 0.0F);
                arrow.lineTo(0.0F, menuInset);
                arrow.lineTo(menuInset, menuInset);
                arrow.quadTo(0.0F, menuInset, 0.0F, 0.0F);
                arrow.transform(AffineTransform.getTranslateInstance(width - menuInset + 3, height - menuInset));

                Color color[] = (Color[]) UIManager.get(lookupKeys[0]);
                // The tail gradient strip is filled first. Then the curved corner is filled in the
                // menu background over it, which carves a curve into the strip.
                LafSettings.fillGradient((Graphics2D) g, color, width - 11, height - 9 + 2, 16, 9);
                ((Graphics2D) g).fill(arrow);
                // Restores the rendering hints saved when antialiasing was turned on, so later
                // painting on this Graphics is not left antialiased.
                LafSettings.restoreRenderingHints(g, current);
            }
        }

    }

    /**
     * A border drawing two lines along the bottom edge.
     */
    private static class BottomLineBorder extends InsetsBorder {

        private Color topColor;
        private Color bottomColor;
        private static final String[] lookupKeys = new String[]{
            "".intern(),
            "".intern()
        };

        public BottomLineBorder() {
            // Two pixels at the bottom for the lines and 16 pixels of empty space on the right.
            // The lines still span the full width.
            super(new Insets(0, 0, 2, 16));
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            // The colors are looked up once, on the first paint, and kept per instance. Later
            // UIManager changes do not reach an instance that has already painted.
            if (topColor == null) {
                topColor = UIManager.getColor(lookupKeys[0]);
                bottomColor = UIManager.getColor(lookupKeys[1]);
            }
            Color current = g.getColor();

            g.translate(x, y);
            g.setColor(topColor);
            // Two one-pixel lines across the full width fill the 2-pixel bottom inset: the top
            // color above and the bottom color on the last row.
            g.drawLine(0, h - 2, w - 1, h - 2);
            g.setColor(bottomColor);
            g.drawLine(0, h - 1, w - 1, h - 1);
            g.translate(-x, -y);

            g.setColor(current);
        }
    }

    /**
     * Uses the button's own margin, or a default margin when none was set by the application.
     */
    private static class ComponentMarginBorder extends EmptyBorder {

        private ComponentMarginBorder() {
            // The default 6-pixel insets stored by EmptyBorder are used when the button has no
            // application margin.
            super(6, 6, 6, 6);
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            boolean compoundFlag = NokiaLookAndFeel.enabled;
            Insets margin = null;
            if (c instanceof AbstractButton) {
                margin = ((AbstractButton) c).getMargin();
            }
            // A margin that is null, or that came from the UI as a UIResource, counts as not set.
            // With compoundFlag off, compact components get 3 pixels on every side and all others
            // get the 6-pixel defaults.
            if (margin == null || margin instanceof UIResource) {
                if (ComponentStates.isCompact(c)) {
                    insets.left = 3;
                    insets.top = 3;
                    insets.right = 3;
                    insets.bottom = 3;
                    if (!compoundFlag) {
                        return insets;
                    }
                }
                insets.left = left;
                insets.top = top;
                insets.right = right;
                insets.bottom = bottom;
                if (!compoundFlag) {
                    return insets;
                }
            }
            // A margin the application set explicitly is copied as it is.
            insets.left = margin.left;
            insets.top = margin.top;
            insets.right = margin.right;
            insets.bottom = margin.bottom;
            return insets;
        }
    }

    /**
     * A button border that supports buttons joined horizontally or vertically into a group.
     */
    private static class SegmentedButtonBorder extends com.nokia.laf.borders.ButtonBorder {


        /**
         * Keys for UIManager colors, client properties and the string values they are compared to.
         * The code uses them only by index, so the meaning of each slot comes from its use below.
         */
        private static final String[] lookupKeys = new String[]{
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern()};

        private SegmentedButtonBorder() {
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            boolean compoundFlag = NokiaLookAndFeel.enabled;

            // Starts from the ButtonBorder insets, written into the given object.
            Insets borderInsets = super.getBorderInsets(c, insets);

            if (c instanceof JComponent) {
                // An int property of 0, or one that is absent, means horizontal. Horizontal
                // buttons keep the ButtonBorder insets unchanged.
                boolean isHorizontal = PropertyUtil.getIntProperty((JComponent) c, lookupKeys[24], Integer.valueOf(0)).intValue() == 0;

                if (!compoundFlag) {
                    if (isHorizontal) {
                        return borderInsets;
                    }
                    // For a vertical group the client property at index 22 picks the position. The
                    // value at index 25 gives bottom 1, the one at index 26 gives top and bottom
                    // 1, and the one at index 23 gives top 1.
                    Object css = ((JComponent) c).getClientProperty(lookupKeys[22]);
                    boolean cssBottom = lookupKeys[25].equals(css);
                    boolean cssJoinedAndSplit = lookupKeys[26].equals(css);
                    boolean cssTop = lookupKeys[23].equals(css);
                    if (cssBottom) {
                        insets.bottom = 1;
                        if (!compoundFlag) {
                            return insets;
                        }
                    }
                    if (cssJoinedAndSplit) {
                        insets.bottom = 1;
                        insets.top = 1;
                        if (!compoundFlag) {
                            return insets;
                        }
                    }
                    if (cssTop) {
                        insets.top = 1;
                    }
                    return insets;
                }
            }
            return borderInsets;
        }



        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            boolean compoundFlag = NokiaLookAndFeel.enabled;

            Graphics2D g2 = (Graphics2D) g;

            AbstractButton button = (AbstractButton) c;
            ButtonModel model = button.getModel();
            // The button type (index 7) and the join type (index 10) are client properties. Each
            // is compared against the fixed values in lookupKeys, so an absent property matches
            // none and leaves a plain, standalone button.
            Object cssButtonType = button.getClientProperty(lookupKeys[7]);
            boolean isPressedAndArmed = model.isPressed() && model.isArmed();
            boolean isSelected = model.isSelected();
            boolean isRolloverEnabled = model.isRollover();
            boolean isFocused = button.isFocusOwner() && button.isFocusPainted();
            boolean isCssDefault = lookupKeys[6].equals(cssButtonType) || lookupKeys[8].equals(cssButtonType);
            Object cssJoinType = button.getClientProperty(lookupKeys[10]);
            boolean cssJoinRight = lookupKeys[5].equals(cssJoinType);
            boolean cssJoinLeft = lookupKeys[9].equals(cssJoinType);
            boolean cssJoinBoth = lookupKeys[4].equals(cssJoinType);
            boolean isHorizontal = PropertyUtil.getIntProperty(button, lookupKeys[2], Integer.valueOf(0)).intValue() == 0;

            UIManager.getColor(lookupKeys[3]);
            Color backgroundColor;
            // Disabled buttons always use the theme's disabled color. With the enabled flag set,
            // enabled buttons get it as well.
            if (model.isEnabled()) {
                backgroundColor = getButtonColor(cssButtonType, isPressedAndArmed, isSelected, isRolloverEnabled, isFocused);
                if (compoundFlag) {
                    backgroundColor = CustomMetalTheme.getDisabledColor();
                }
            } else {
                backgroundColor = CustomMetalTheme.getDisabledColor();
            }

            int ww = button.getWidth();
            int hh = button.getHeight();
            int xx = 0;
            int yy = 0;
            int highlightX = 0;
            int highlightLength = width - 1;
            // How far a vertical join stretches the background past the top or bottom, so the
            // neighbor in the stack overlaps the rounded end and hides it.
            int overlap = 12;
            // joined sides are painted far outside the button so that their edges are clipped away
            joins: {
                // Horizontal joinRight stretches the width by 1000 so the right rounded end is
                // clipped off. The highlight starts at 5. For example, a button 80 wide has a
                // highlight running 5 to 79.
                if (cssJoinRight) {
                    if (isHorizontal) {
                        ww = ww + 1000;
                        highlightX = 5;
                        highlightLength -= highlightX;
                        if (!compoundFlag) {
                            break joins;
                        }
                    }
                    hh = hh + overlap;
                    highlightX = 5;
                    highlightLength -= highlightX;
                    if (!compoundFlag) {
                        break joins;
                    }
                }
                // Horizontal joinLeft moves the shape 1000 left and widens it by 2000, so both
                // rounded ends fall outside the button and are clipped.
                if (cssJoinLeft) {
                    if (isHorizontal) {
                        xx = xx - 1000;
                        ww = ww + 2000;
                        if (!compoundFlag) {
                            break joins;
                        }
                    }
                    // Vertical joinLeft moves up 12 and grows by 24, so both the top and bottom
                    // ends are hidden.
                    yy = yy - overlap;
                    hh = hh + 2 * overlap;
                    if (!compoundFlag) {
                        break joins;
                    }
                }
                // joinBoth moves 1000 left and widens by 1000, so only the left end is hidden. The
                // highlight shortens by 5 when compact and by 6 otherwise.
                if (cssJoinBoth) {
                    if (isHorizontal) {
                        xx = xx - 1000;
                        ww = ww + 1000;
                        highlightLength -= ComponentStates.isCompact(button) ? 5 : 6;
                        if (!compoundFlag) {
                            break joins;
                        }
                    }
                    yy = yy - overlap;
                    hh = hh + overlap;
                    highlightLength -= ComponentStates.isCompact(button) ? 5 : 6;
                    if (compoundFlag) {
                        highlightX += 6;
                        highlightLength -= 12;
                    }
                } else {
                    // A standalone button, or one whose join did not break out of the block above,
                    // insets its highlight by 6 at each end. For example, width 80 gives a
                    // highlight from 6 to 73.
                    highlightX += 6;
                    highlightLength -= 12;
                }
            }

            // The painting order is highlight, then background, then focus outline, then edge
            // lines. Each later step draws over the earlier ones.
            paintHighlight(g, model, isPressedAndArmed, isSelected, isCssDefault, cssJoinRight, isHorizontal, ww, highlightX, highlightLength);

            // A null color means a pressed or selected button whose type has no flat color, so it
            // gets the gradient from index 1 instead.
            if (backgroundColor == null) {
                LafSettings.paintBackground(g, button, xx, yy, ww, hh, (Color[]) UIManager.get(lookupKeys[1]));
                if (compoundFlag) {
                    Color tmp[] = new Color[]{backgroundColor};
                    LafSettings.paintBackground(g, button, xx, yy, ww, hh, tmp);
                }
            } else {
                Color tmp[] = new Color[]{backgroundColor};
                LafSettings.paintBackground(g, button, xx, yy, ww, hh, tmp);
            }
            paintFocusOutline(x, y, width, height, g2, button, cssJoinRight, cssJoinLeft, cssJoinBoth, isHorizontal);
            paintButtonEdges(button, g, height, backgroundColor, cssJoinRight, cssJoinLeft, cssJoinBoth, isHorizontal);
        }

        /**
         * The first matching state wins: rollover, then focus, then pressed-or-selected, then
         * idle. For example, a hovered button that is also pressed gets the rollover color.
         */
        private static Color getButtonColor(Object cssButtonType, boolean isPressedAndArmed, boolean isSelected, boolean isRolloverEnabled, boolean isFocused) {
            Color buttonColor;
            if (isRolloverEnabled) {
                buttonColor = CustomMetalTheme.getRolloverColor();
            } else if (isFocused) {
                buttonColor = UIManager.getColor(lookupKeys[16]);
            } else if (isPressedAndArmed || isSelected) {
                // Only the button types at index 14 and index 13 have a flat pressed color. Any
                // other type returns null, and the caller then paints a gradient.
                if (lookupKeys[14].equals(cssButtonType)) {
                    buttonColor = UIManager.getColor(lookupKeys[12]);
                } else if (lookupKeys[13].equals(cssButtonType)) {
                    buttonColor = UIManager.getColor(lookupKeys[11]);
                } else {
                    buttonColor = null;
                }
            } else {
                buttonColor = UIManager.getColor(lookupKeys[15]);
            }
            return buttonColor;
        }

        private void paintHighlight(Graphics g, ButtonModel model, boolean isPressedAndArmed, boolean isSelected, boolean isCssDefault, boolean cssJoinRight, boolean isHorizontal, int width, int left, int length) {
            boolean compoundFlag = NokiaLookAndFeel.enabled;
            // Runs only for types that are not default, and only while pressed or selected.
            // Disabled buttons reach the single line at the end.
            if (!isCssDefault && (isPressedAndArmed || isSelected)) {
                if (model.isEnabled()) {
                    // Horizontal buttons get two lines at y=2 and y=3. The lower line reaches one
                    // pixel further left and two pixels further right.
                    if (isHorizontal) {
                        g.setColor(UIManager.getColor(lookupKeys[21]));
                        g.drawLine(left, 2, left + length, 2);
                        g.setColor(UIManager.getColor(lookupKeys[20]));
                        g.drawLine(left - 1, 3, left + length + 2, 3);
                        if (!compoundFlag) {
                            return;
                        }
                    }
                    // In a vertical joinRight stack, the lines move right by 2 and down by 1, and
                    // shorten by 4. Note that width here is the background width from paintBorder,
                    // not the raw button width.
                    int yoffset = cssJoinRight ? 1 : 0;
                    int xoffset = cssJoinRight ? 2 : 0;
                    g.setColor(UIManager.getColor(lookupKeys[19]));
                    g.drawLine(2 + xoffset, 1 + yoffset, width - 3 - 2 * xoffset, 1 + yoffset);
                    g.setColor(UIManager.getColor(lookupKeys[18]));
                    if (cssJoinRight) {
                        g.drawLine(2 + xoffset, 2 + yoffset, width - 1 - 2 * xoffset, 2 + yoffset);
                        if (!compoundFlag) {
                            return;
                        }
                    }
                    g.drawLine(2 + xoffset, 2 + yoffset, width - 4 - 2 * xoffset, 2 + yoffset);
                    if (!compoundFlag) {
                        return;
                    }
                }
                g.setColor(UIManager.getColor(lookupKeys[17]));
                g.drawLine(left, 2, left + length, 2);
            }
        }

        private void paintButtonEdges(AbstractButton button, Graphics g, int height, Color backgroundColor, boolean cssJoinRight, boolean cssJoinLeft, boolean cssJoinBoth, boolean isHorizontal) {
            ButtonModel model = button.getModel();
            boolean isRolloverEnabled = model.isRollover();
            boolean isFocused = button.isFocusOwner() && button.isFocusPainted();
            // Edges use the background color. When the gradient is used, the color is null, so the
            // theme border color is used instead.
            Color edgeColor = (backgroundColor == null ? CustomMetalTheme.getBorderColor() : backgroundColor);
            g.setColor(edgeColor);

            // The button width, despite the name h. Both edge painters use it as the far x
            // coordinate.
            int h = button.getWidth();
            // Left and right here are the join flags that turn on the separator at the far side
            // and the line at the near side. joinLeft turns on both.
            boolean isLeftEnabled = cssJoinRight || cssJoinLeft;
            boolean isRightEnabled = cssJoinLeft || cssJoinBoth;


            // Horizontal groups get vertical separator lines. Vertical groups, or any group when
            // the enabled flag is set, get horizontal lines.
            if (isHorizontal) {
                paintSideEdge(button, g, height, isRolloverEnabled, isFocused, h, isLeftEnabled, isRightEnabled);
                if (!NokiaLookAndFeel.enabled) {
                    return;
                }
            }

            paintTopEdge(button, g, height, isRolloverEnabled, isFocused, h, isLeftEnabled, isRightEnabled);

        }

        protected void paintTopEdge(AbstractButton button, Graphics g, int height, boolean isRolloverEnabled, boolean isFocused, int h, boolean isLeftEnabled, boolean isRightEnabled) {

            // With isLeftEnabled, a bottom separator is drawn from x=2 to width-3 on hover. It is
            // also drawn for a focused button in a tab bar that is not the last button.
            edges: if (isLeftEnabled) {
                if (isRolloverEnabled) {
                    g.drawLine(2, height - 1, h - 3, height - 1);
                    if (!NokiaLookAndFeel.enabled) {
                        break edges;
                    }
                }
                if (isFocused && isInTabBar(button)) {
                    g.drawLine(2, height - 1, h - 3, height - 1);
                }
            }
            if (isRightEnabled) {
                if (button.isSelected()) {
                    // When selected, the top line uses the first color of the array at index 0 in
                    // place of the edge color.
                    g.setColor(((Color[]) UIManager.get(lookupKeys[0]))[0]);
                }
                g.drawLine(2, 0, h - 3, 0);

            }
        }

        protected void paintSideEdge(AbstractButton button, Graphics g, int height, boolean isRolloverEnabled, boolean isFocused, int h, boolean isLeftEnabled, boolean isRightEnabled) {
            edges: if (isLeftEnabled) {
                if (isRolloverEnabled) {
                    // The vertical separator sits on the last column, x = width-1, from y=1 to
                    // height-4, which keeps it clear of the rounded corners.
                    g.drawLine(h - 1, 1, h - 1, height - 4);
                    if (!NokiaLookAndFeel.enabled) {
                        break edges;
                    }
                }
                if (isFocused && isInTabBar(button)) {
                    g.drawLine(h - 1, 1, h - 1, height - 4);
                }
            }
            if (isRightEnabled) {
                // The near-side line on column 0 is always drawn when isRightEnabled is set,
                // whatever the hover or focus state.
                g.drawLine(0, 1, 0, height - 4);

            }
        }

        private boolean isInTabBar(AbstractButton button) {
            Container parent = button.getParent();
            // A button inside a TabButtonPanel is cast to JToggleButton, so such panels must hold
            // only toggle buttons. The last button returns false and gets no separator.
            return parent instanceof TabButtonPanel && !((TabButtonPanel) parent).isLastButton((JToggleButton) button);
        }

        private void paintFocusOutline(int x, int y, int width, int height, Graphics2D g2, AbstractButton button, boolean cssJoinRight, boolean cssJoinLeft, boolean cssJoinBoth, boolean isHorizontal) {
            boolean compoundFlag = NokiaLookAndFeel.enabled;

            // The outline uses the painting bounds given to it, while the background used the
            // button's own size. The joined sides are pushed out 1000 pixels so they are clipped
            // away.
            int xx = x;
            int yy = y;
            int ww = width;
            int hh = height;
            if (!button.isEnabled()) {
                return;
            }
            // With the enabled flag off, each join path paints the stretched outline and returns
            // at once. For example, horizontal joinLeft outlines x-1000 across width+2000, so only
            // the top and bottom strokes show.
            if (cssJoinRight) {
                if (isHorizontal) {
                    ww = ww + 1000;
                    if (!compoundFlag) {
                        LafSettings.paintButtonOutline(g2, button, xx, yy, ww, hh);
                        return;
                    }
                }
                hh = hh + 1000;
                if (!compoundFlag) {
                    LafSettings.paintButtonOutline(g2, button, xx, yy, ww, hh);
                    return;
                }
            }
            if (cssJoinLeft) {
                if (isHorizontal) {
                    xx = xx - 1000;
                    ww = ww + 2000;
                    if (!compoundFlag) {
                        LafSettings.paintButtonOutline(g2, button, xx, yy, ww, hh);
                        return;
                    }
                }
                yy = yy - 1000;
                hh = hh + 2000;
                if (!compoundFlag) {
                    LafSettings.paintButtonOutline(g2, button, xx, yy, ww, hh);
                    return;
                }
            }

            // joinBoth stretches leftward when horizontal and upward when vertical. With the
            // enabled flag set, horizontal buttons also stretch upward.
            if (cssJoinBoth) {
                if (isHorizontal) {
                    xx = xx - 1000;
                    ww = ww + 1000;
                    if (compoundFlag) {
                        yy = yy - 1000;
                        hh = hh + 1000;
                    }
                } else {
                    yy = yy - 1000;
                    hh = hh + 1000;
                }
            }

            LafSettings.paintButtonOutline(g2, button, xx, yy, ww, hh);
        }
    }

    /**
     * A border for internal frames.
     */
    private static class InternalFrameBorder extends AbstractBorder {

        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            // Two pixels on the left, right and bottom for the line plus the highlight or shadow
            // line, but only one on top, which has no extra line.
            insets.left = 2;
            insets.bottom = 2;
            insets.right = 2;
            insets.top = 1;
            return insets;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            JInternalFrame frame = (JInternalFrame) c;
            g.translate(x, y);
            Color oldColor = g.getColor();
            // A selected, enabled frame gets a border-color line, a highlight column at x=1, and a
            // shadow row at height-2. With the enabled flag set, the disabled-color line is then
            // drawn over the outer line. The null check runs after the cast, since casting null
            // gives null.
            if (frame != null && frame.isSelected() && frame.isEnabled()) {
                // getColorBorder caches one border per color, so repainting does not create new
                // line borders.
                LafBorders.getColorBorder(CustomMetalTheme.getBorderColor()).paintBorder(c, g, 0, 0, width, height);
                g.setColor(CustomMetalTheme.frameHighlight);
                g.drawLine(1, 1, 1, height - 2);
                g.setColor(CustomMetalTheme.frameShadow);
                g.drawLine(2, height - 2, width - 2, height - 2);
                if (NokiaLookAndFeel.enabled) {
                    LafBorders.getColorBorder(CustomMetalTheme.getDisabledColor()).paintBorder(c, g, 0, 0, width, height);
                }
            } else {
                LafBorders.getColorBorder(CustomMetalTheme.getDisabledColor()).paintBorder(c, g, 0, 0, width, height);
            }
            g.translate(-x, -y);
            g.setColor(oldColor);
        }
    }

    /**
     * A border with fixed insets and no painting.
     */
    private static class PaddingBorder extends AbstractBorder {

        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            // Fixed insets of top 1, bottom 0, left and right 2. The inherited paintBorder draws
            // nothing.
            insets.top = 1;
            insets.bottom = 0;
            insets.left = 2;
            insets.right = 2;
            return insets;
        }
    }

    /**
     * Captures the screen areas below and to the right of a window, used to paint its shadow.
     */
    public static class ScreenCapture {

        /**
         * Screen pixels along the bottom and right of the window, or null when nothing has been
         * captured yet or the capture failed.
         */
        private BufferedImage bottomImage;
        private BufferedImage rightImage;
        private int cornerSize;
        private Component lastWindow;
        private Point lastLocation;

        public void clear() {
            // With both images null, WindowShadowBorder skips the images and paints only its
            // fading lines.
            bottomImage = null;
            rightImage = null;
        }

        public Image getTopRightImage() {
            return rightImage;
        }

        public Image getBottomLeftImage() {
            return bottomImage;
        }

        public void setCornerSize(int size) {
            cornerSize = size;
        }

        /**
         * Captures whatever is on screen in those rectangles at call time. If the window is
         * already showing there, its own pixels are captured. The sizes come from the preferred
         * size, so the strips line up only when the window is at that size.
         */
        public void capture(JWindow window) {
            try {
                Robot robot = new Robot();
                int x = window.getX();
                int y = window.getY();
                Dimension size = window.getPreferredSize();
                // With corner size 3, a preferred size of 200 by 100, and the window at 50,40, the
                // bottom strip is 50,137 at 200 by 3. The right strip is 247,40 at 3 by 97,
                // stopping above the bottom strip.
                bottomImage = robot.createScreenCapture(new Rectangle(x, y + size.height - cornerSize, size.width, cornerSize));
                rightImage = robot.createScreenCapture(new Rectangle(x + size.width - cornerSize, y, cornerSize, size.height - cornerSize));
                Point location = new Point(x, y);
                // Records the last window and its location. A repeat call for the same window at
                // the same place leaves that record as it is.
                if (window.equals(lastWindow) && location.equals(lastLocation)) {
                    return;
                }
                lastWindow = window;
                lastLocation = location;
            } catch (Exception e) {
                clear();
            }
        }
    }

    /**
     * A raised border with an outer line in the theme's border color.
     */
    private static class RaisedBorder extends InsetsBorder {

        public RaisedBorder() {
            super(new Insets(2, 2, 2, 2));
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // An outer one-pixel line in the theme border color, with a white and control-shadow
            // 3D rectangle one pixel inside it, which fills the 2-pixel insets.
            LafSettings.drawRect(g, CustomMetalTheme.getBorderColor(), x, y, width - 1, height - 1);
            LafSettings.draw3DRect(g, NokiaLookAndFeel.getWhite(), CustomMetalTheme.controlShadow, x + 1, y + 1, width - 3, height - 3);
        }
    }

    /**
     * A border painted with the parent's background color.
     */
    private static class ParentBackgroundBorder extends InsetsBorder {

        public ParentBackgroundBorder() {
            super(new Insets(2, 2, 2, 2));
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // The component must have a parent when painted, since the line color is the parent's
            // background. This makes the border blend into its surroundings.
            LafSettings.drawBorder(g, c.getParent().getBackground(), x, y, width, height);
        }
    }

    /**
     * A black outline border.
     */
    private static class OutlineBorder extends AbstractBorder {

        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 1;
            return insets;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Sets the color on the shared Graphics and does not restore it, so painting after the
            // border sees black. The outline starts at 1,1, one pixel in from the border's origin.
            g.setColor(Color.BLACK);
            LafSettings.drawOutline(g, 1, 1, width - 2, height - 2);
        }
    }
}
