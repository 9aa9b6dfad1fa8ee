/*
 * Paints a Swing slider from images and colors read out of UIManager, keeping the layout, value
 * mapping and input handling of MetalSliderUI. The first installUI loads the shared static colors.
 * installListeners then picks which mouse listeners to attach, based on whether ComponentStates
 * reports the slider restricted and on NokiaLookAndFeel.prePlus6. update fills the background and
 * then calls paint, which drives paintTrack, the tick painters and paintThumb. Track and thumb
 * images are looked up by index in KEYS on every paint. The inner SliderMouseHandler writes slider
 * client properties on mouse press and release.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.util.ComponentStates;

/**
 * Slider UI delegate that paints its track and thumb from look-and-feel
 * images.
 */
public class SkinnedSliderUI extends MetalSliderUI {

    /**
     * Created in the constructor, added in installListeners and removed in uninstallListeners.
     */
    protected MouseInputListener mouseListener;

    /**
     * Installed and uninstalled together with mouseListener.
     */
    MousePositionTracker listenerSupport;

    /**
     * These colors are static, so every slider instance shares them. They are loaded from
     * UIManager only by the first installUI (fillColor == null is the gate), so later UIManager
     * changes do not reach them unless fillColor is reset.
     */
    protected static Color fillColor;
    protected static Color disabledTickColor;
    protected static Color tickColor;

    public static Color thumbColor;
    public static Color trackColor;
    public static Color highlightColor;

    /**
     * Pixel position where tick lines start inside the tick area; installUI sets it to 2.
     */
    public static int tickOffset;

    /**
     * Lookup strings resolved once when the class loads. The code uses them only by index, as
     * UIManager keys for colors (3, 8, 16–21), track images and the two thumb icons (0, 1).
     */
    private static final String[] KEYS;
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "" };
        // Same length as the source array, so each index keeps its meaning after resolving.
        final String[] decoded = new String[encoded.length];
        for (int enc = 0; enc < encoded.length; enc++) {
            final char[] value = encoded[enc].toCharArray();
            final int len = value.length;
            // The mask comes from pos % 5; for example position 7 falls into case 2 and uses 34.
            int pos = 0;
            // Each character is XOR-ed with a key that repeats every five characters.
            do {
                final int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                value[pos] = (char) (value[pos] ^ mask);
                pos++;
            } while (pos < len);
            // Interning makes equal key strings share one instance.
            decoded[enc] = new String(value).intern();
        }
        KEYS = decoded;
    }

    /**
     * Each call returns a fresh delegate, so the per-instance listeners are never shared between
     * sliders.
     */
    public static ComponentUI createUI(final JComponent component) {

        return new SkinnedSliderUI();
    }

    /**
     * Creates the slider UI delegate.
     */
    protected SkinnedSliderUI() {

        super();
        // Both listeners are built here, so they already exist when installUI reaches
        // installListeners.
        mouseListener = new SliderMouseHandler();

        listenerSupport = new MousePositionTracker();

    }

    @Override
    protected void installKeyboardActions(final JSlider slider) {

        // Restricted sliders get no keyboard bindings, so keys cannot change the value;
        // installListeners also turns off focus traversal keys for them.
        if (ComponentStates.isRestricted(slider)) {

            return;
        }

        super.installKeyboardActions(slider);
    }

    @Override
    public void installUI(final JComponent component) {

        // fillColor alone stands in for all six colors and tickOffset: once it is non-null, none
        // of them is reloaded.
        if (fillColor == null) {

            fillColor = UIManager.getColor(KEYS[21]);
            disabledTickColor = UIManager.getColor(KEYS[20]);
            tickColor = UIManager.getColor(KEYS[18]);
            thumbColor = UIManager.getColor(KEYS[19]);
            trackColor = UIManager.getColor(KEYS[17]);
            highlightColor = UIManager.getColor(KEYS[16]);

            tickOffset = 2;
        }
        super.installUI(component);
    }

    @Override
    protected void installListeners(final JSlider slider) {

        super.installListeners(slider);

        // Computed once and used both to choose listeners and to set focus traversal.
        final boolean restricted = ComponentStates.isRestricted(slider);

        if (restricted) {

            // Removing the base trackListener stops clicks and drags on the track from changing
            // the value. With prePlus6 the tracker and mouseListener are still added; otherwise a
            // restricted slider gets neither from this method.
            slider.removeMouseListener(this.trackListener);
            slider.removeMouseMotionListener(this.trackListener);

            if (NokiaLookAndFeel.prePlus6){

                listenerSupport.install(slider);
                slider.addMouseListener(mouseListener);
            }
        }

        else {

            // Unrestricted sliders keep Metal's trackListener and also get the tracker and
            // mouseListener.
            listenerSupport.install(slider);
            slider.addMouseListener(mouseListener);
        }

        // Paired with unregister in uninstallListeners.
        ListenerRegistry.getInstance().register(slider);
        // Tab and shift-tab stay inside the component handling only for restricted sliders.
        slider.setFocusTraversalKeysEnabled(!restricted);
    }

    @Override
    public int getTickLength() {

        // Horizontal sliders get tickLength + 2 and vertical ones tickLength + 7; for example
        // tickLength 8 gives 10 or 15.
        return (slider.getOrientation() == JSlider.HORIZONTAL) ? tickLength + 4
                - 2 : tickLength + 4 + 3;
    }

    @Override
    protected void uninstallListeners(final JSlider slider) {
        super.uninstallListeners(slider);

        // These are removed unconditionally, even on the restricted path that never added them;
        // AWT's removeMouseListener ignores listeners that are not registered.
        listenerSupport.uninstall(slider);
        slider.removeMouseListener(mouseListener);

        ListenerRegistry.getInstance().unregister(slider);
    }

    @Override
    protected int getTrackWidth() {
        // The track is one pixel narrower than Metal's, which feeds into getThumbOverhang and
        // every track coordinate.
        return super.getTrackWidth() - 1;
    }

    @Override
    protected Dimension getThumbSize() {

        // The size is a fixed 16x16 for both orientations, independent of the thumb icon's real
        // size.
        final Dimension size = new Dimension();
        size.width = 16;
        size.height = 16;

        return size;
    }

    @Override
    protected int getThumbOverhang() {

        // Half the difference between the thumb size across the track and the track width, using
        // integer division; a 16-pixel thumb and a 7-pixel track give (16 - 7) / 2 = 4.
        return (slider.getOrientation() == JSlider.HORIZONTAL) ? (int) (getThumbSize()
                .getHeight() - getTrackWidth()) / 2 : (int) (getThumbSize()
                .getWidth() - getTrackWidth()) / 2;
    }

    @Override
    public void update(final Graphics graphics, final JComponent component) {

        // Non-opaque sliders get no background fill, only paint.
        if (component.isOpaque()) {

            // BackgroundPainter must be a Color subtype, since it is read from getBackground. When
            // it is, it paints the whole component instead of a flat fill.
            if (component.getBackground() instanceof BackgroundPainter) {

                final BackgroundPainter background = (BackgroundPainter) component
                        .getBackground();

                // prepare runs before paint on the same graphics.
                background.prepare(graphics, component);
                background.paint(graphics, component, component.getWidth(),
                        component.getHeight());

                // Under prePlus6, PaintUtil also paints over the painter's result.
                if (NokiaLookAndFeel.prePlus6)
                    PaintUtil.paintBackground(component, graphics);
            }

            else {

                PaintUtil.paintBackground(component, graphics);
            }
        }

        // Runs whether or not the component is opaque.
        paint(graphics, component);
    }

    @Override
    protected void paintHorizontalLabel(final Graphics graphics, final int yPos,
            final Component labelComp) {

        if (labelComp != null) {

            // Only UIResource foregrounds are replaced by the theme color, so a color the
            // application set explicitly on a label survives.
            if (labelComp.getForeground() instanceof UIResource) {

                labelComp.setForeground(NokiaLookAndFeel.getCurrentTheme()
                        .getControlInfo());
            }

            super.paintHorizontalLabel(graphics, yPos, labelComp);
        }
    }

    @Override
    protected void paintVerticalLabel(final Graphics graphics, final int xPos,
            final Component labelComp) {

        // Null label components are skipped, as in the horizontal case.
        if (labelComp != null) {

            if (labelComp.getForeground() instanceof UIResource) {

                labelComp.setForeground(NokiaLookAndFeel.getCurrentTheme()
                        .getControlInfo());
            }

            super.paintVerticalLabel(graphics, xPos, labelComp);
        }
    }

    @Override
    public void paintTrack(final Graphics graphics) {

        // With prePlus6, a horizontal slider runs both the horizontal and the vertical blocks
        // below, and each later block overwrites the values of the earlier one.
        final boolean prePlus6 = NokiaLookAndFeel.prePlus6;
        final boolean leftToRight = ComponentStates.isLeftToRight(slider);

        // All track coordinates below are relative to trackRect; the matching translate at the end
        // must stay or the ticks and thumb would be painted offset.
        graphics.translate(trackRect.x, trackRect.y);
        int trackLeft = 0;
        int trackTop = 0;
        int trackRight = 0;
        int trackBottom = 0;

        if (slider.getOrientation() == JSlider.HORIZONTAL) {

            // The track sits just above the thumb overhang. For height 20, overhang 4 and track
            // width 7: bottom = 15 and top = 15 - 6 = 9.
            trackBottom = trackRect.height - 1 - getThumbOverhang();

            trackTop = trackBottom - (getTrackWidth() - 1);

            trackRight = trackRect.width - 1;
        }

        if (slider.getOrientation() != JSlider.HORIZONTAL || prePlus6) {

            if (leftToRight) {

                // In left-to-right without prePlus6, a vertical track hugs the right edge: width
                // 20, overhang 4 and track width 7 give left 9 and right 15. Right-to-left or
                // prePlus6 gives left 4 and right 10.
                trackLeft = trackRect.width - getThumbOverhang()
                        - getTrackWidth();
                trackRight = trackRect.width - getThumbOverhang() - 1;
                if (prePlus6) {
                    trackLeft = getThumbOverhang();
                    trackRight = getThumbOverhang() + getTrackWidth() - 1;
                }
            }

            else {

                trackLeft = getThumbOverhang();
                trackRight = getThumbOverhang() + getTrackWidth() - 1;
            }

            // This replaces the horizontal trackBottom when prePlus6; trackTop keeps its
            // horizontal value there, or 0 for vertical sliders.
            trackBottom = trackRect.height - 1;
        }

        ImageIcon trackImageLeft = null;
        ImageIcon trackImageMiddle = null;
        ImageIcon trackImageRight = null;

        if (slider.getOrientation() == JSlider.HORIZONTAL) {

            // Enabled, unrestricted sliders use the active image set. Disabled or restricted ones
            // use the second set, which prePlus6 also uses when enabled.
            if (slider.isEnabled() && !ComponentStates.isRestricted(slider)) {

                trackImageLeft = (ImageIcon) UIManager
                        .get(KEYS[10]);
                trackImageMiddle = (ImageIcon) UIManager
                        .get(KEYS[6]);
                trackImageRight = (ImageIcon) UIManager
                        .get(KEYS[9]);

                if (prePlus6) {

                    trackImageLeft = (ImageIcon) UIManager
                            .get(KEYS[4]);
                    trackImageMiddle = (ImageIcon) UIManager
                            .get(KEYS[2]);
                    trackImageRight = (ImageIcon) UIManager
                            .get(KEYS[11]);
                }
            }

            else {

                trackImageLeft = (ImageIcon) UIManager
                        .get(KEYS[4]);
                trackImageMiddle = (ImageIcon) UIManager
                        .get(KEYS[2]);
                trackImageRight = (ImageIcon) UIManager
                        .get(KEYS[11]);
            }

            // The first image is stretched across the track at its natural height. The middle
            // image is then drawn at the left end at natural size, and the right image at
            // trackRight - 1. All three are drawn 2 pixels above trackTop, and each one overlaps
            // the earlier ones.
            graphics.drawImage(trackImageLeft.getImage(), trackLeft, trackTop
                    - 2, trackRight - trackLeft - 1,
                    trackImageLeft.getIconHeight(), null);

            graphics.drawImage(trackImageMiddle.getImage(), trackLeft,
                    trackTop - 2, trackImageMiddle.getIconWidth(),
                    trackImageMiddle.getIconHeight(), null);

            graphics.drawImage(trackImageRight.getImage(), trackRight - 1,
                    trackTop - 2, trackImageRight.getIconWidth(),
                    trackImageRight.getIconHeight(), null);
        }

        if (slider.getOrientation() != JSlider.HORIZONTAL || prePlus6) {

            if (slider.isEnabled() && !ComponentStates.isRestricted(slider)) {

                trackImageLeft = (ImageIcon) UIManager
                        .get(KEYS[5]);
                trackImageMiddle = (ImageIcon) UIManager
                        .get(KEYS[15]);
                trackImageRight = (ImageIcon) UIManager
                        .get(KEYS[13]);

                if (prePlus6) {

                    trackImageLeft = (ImageIcon) UIManager
                            .get(KEYS[7]);
                    trackImageMiddle = (ImageIcon) UIManager
                            .get(KEYS[14]);
                    trackImageRight = (ImageIcon) UIManager
                            .get(KEYS[12]);
                }
            }

            else {

                trackImageLeft = (ImageIcon) UIManager
                        .get(KEYS[7]);
                trackImageMiddle = (ImageIcon) UIManager
                        .get(KEYS[14]);
                trackImageRight = (ImageIcon) UIManager
                        .get(KEYS[12]);
            }

            // Vertical counterpart: the first image is stretched over trackBottom - trackTop - 1
            // pixels, the middle image is drawn one pixel above the top, and the last image sits 5
            // pixels above the bottom.
            graphics.drawImage(trackImageLeft.getImage(), trackLeft, trackTop,
                    trackImageLeft.getIconWidth(), trackBottom - trackTop - 1, null);

            graphics.drawImage(trackImageMiddle.getImage(), trackLeft,
                    trackTop - 1, trackImageMiddle.getIconWidth(),
                    trackImageMiddle.getIconHeight(), null);

            graphics.drawImage(trackImageRight.getImage(), trackLeft,
                    trackBottom - 5, trackImageRight.getIconWidth(),
                    trackImageRight.getIconHeight(), null);
        }

        // filledSlider is the MetalSliderUI flag set from the slider's JSlider.isFilled client
        // property.
        if (filledSlider) {

            int middleOfThumb = 0;
            int fillTop = 0;
            int fillBottom = 0;
            int fillLeft = 0;
            int fillRight = 0;

            if (slider.getOrientation() == JSlider.HORIZONTAL) {

                // The thumb centre is made relative to the track; thumb x 50, width 16 and track x
                // 10 give 48.
                middleOfThumb = thumbRect.x + thumbRect.width / 2
                        - trackRect.x;

                // When enabled, the fill starts one pixel higher than when disabled.
                fillTop = !slider.isEnabled() ? trackTop : trackTop - 1;
                fillBottom = !slider.isEnabled() ? trackBottom - 1
                        : trackBottom - 1;

                // Inverted sliders fill from the thumb to the right end, others from the left end
                // to the thumb.
                if (drawInverted()) {

                    fillLeft = middleOfThumb;
                    fillRight = !slider.isEnabled() ? trackRight - 1
                            : trackRight - 2;
                }

                else {

                    fillLeft = !slider.isEnabled() ? trackLeft : trackLeft + 1;
                    fillRight = middleOfThumb;
                }
            }

            // Under prePlus6 this overwrites the horizontal fill bounds with vertical ones.
            if (slider.getOrientation() != JSlider.HORIZONTAL || prePlus6) {

                middleOfThumb = thumbRect.y + thumbRect.height / 2 - trackRect.y;

                fillLeft = !slider.isEnabled() ? trackLeft : trackLeft;
                fillRight = !slider.isEnabled() ? trackRight - 1 : trackRight
                        + 1;

                // Inverted vertical sliders fill from the top to the thumb. Non-inverted ones fill
                // from the thumb to the bottom, except under prePlus6, where they also fill top to
                // thumb.
                if (drawInverted()) {

                    fillTop = !slider.isEnabled() ? trackTop : trackTop + 1;
                    fillBottom = middleOfThumb;
                }

                else {

                    fillTop = middleOfThumb;
                    fillBottom = !slider.isEnabled() ? trackBottom - 1
                            : trackBottom;

                    if (prePlus6) {

                        fillTop = !slider.isEnabled() ? trackTop : trackTop + 1;
                        fillBottom = middleOfThumb;
                    }
                }
            }

            // Nothing is filled for a disabled slider; only the track images show.
            if (slider.isEnabled()) {

                graphics.setColor(fillColor);
                if (slider.getOrientation() == JSlider.HORIZONTAL) {

                    graphics.fillRect(fillLeft, fillTop,
                            fillRight - fillLeft, fillBottom - fillTop + 1);
                    // An oval as tall as the track, drawn at trackLeft, rounds the start of the
                    // fill.
                    graphics.fillOval(trackLeft, trackTop, trackBottom
                            - trackTop, trackBottom - trackTop);

                    // A second layer, inset by one pixel, is drawn in the KEYS[8] color, but only
                    // under prePlus6.
                    graphics.setColor(UIManager.getColor(KEYS[8]));

                    if (prePlus6) {

                        graphics.fillRect(fillLeft + 1, fillTop + 1, fillRight
                                - fillLeft, fillBottom - fillTop - 3);

                        graphics.fillOval(trackLeft + 2, trackBottom - 7,
                                trackRight - trackLeft, trackRight - trackLeft);

                        graphics.setColor(UIManager.getColor(KEYS[3]));
                    }
                }

                else {

                    // Vertical fill in fillColor, inset one pixel, with an oval as wide as the
                    // track set 7 pixels above the bottom.
                    graphics.fillRect(fillLeft + 1, fillTop + 1, fillRight
                            - fillLeft, fillBottom - fillTop - 3);

                    graphics.fillOval(trackLeft + 2, trackBottom - 7,
                            trackRight - trackLeft, trackRight - trackLeft);

                    graphics.setColor(UIManager.getColor(KEYS[3]));
                }
            }
        }

        // Undoes the translate made at the start of this method.
        graphics.translate(-trackRect.x, -trackRect.y);
    }

    @Override
    public void setThumbLocation(final int x, final int y) {

        super.setThumbLocation(x, y);
        // Vertical sliders repaint fully on every thumb move, so the position-dependent track fill
        // is redrawn along with the thumb.
        if (slider.getOrientation() == JSlider.VERTICAL) {

            slider.repaint();
        }
    }

    @Override
    protected void paintMinorTickForHorizSlider(final Graphics g,
            final Rectangle tickBounds, final int x) {

        // tickColor when enabled, disabledTickColor otherwise; the four tick painters share this
        // choice.
        g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);
        // Minor ticks are half length; with tickLength 8 and tickOffset 2 the line runs from y 2
        // to 5.
        g.drawLine(x, tickOffset, x, tickOffset + tickLength / 2 - 1);
    }

    @Override
    protected void paintMajorTickForHorizSlider(final Graphics g,
            final Rectangle tickBounds, final int x) {

        g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);
        // Major ticks span the full length; with the same values the line runs from y 2 to 9.
        g.drawLine(x, tickOffset, x, tickOffset + (tickLength - 1));
    }

    @Override
    protected void paintMinorTickForVertSlider(final Graphics g,
            final Rectangle tickBounds, final int y) {

        g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);

        // Left-to-right draws an offset tick and returns, unless prePlus6. Right-to-left and
        // prePlus6 draw from x 0, so prePlus6 left-to-right sliders get both lines.
        if (ComponentStates.isLeftToRight(slider)) {

            g.drawLine(tickOffset, y, tickOffset + tickLength / 2 - 1, y);

            if (!NokiaLookAndFeel.prePlus6)

                return;
        }

        g.drawLine(0, y, tickLength / 2, y);
    }

    @Override
    protected void paintMajorTickForVertSlider(final Graphics g,
            final Rectangle tickBounds, final int y) {

        g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);

        // Same choice as for minor ticks, at full tick length.
        if (ComponentStates.isLeftToRight(slider)) {

            g.drawLine(tickOffset, y, tickOffset + tickLength - 1, y);

            if (!NokiaLookAndFeel.prePlus6)

                return;
        }
        g.drawLine(0, y, tickLength, y);
    }

    @Override
    public void paintThumb(final Graphics g) {

        // Horizontal sliders draw the KEYS[1] icon and return unless prePlus6. Vertical sliders
        // draw KEYS[0], and under prePlus6 a horizontal slider gets KEYS[0] drawn on top of
        // KEYS[1].
        if (slider.getOrientation() == JSlider.HORIZONTAL) {

            UIManager.getIcon(KEYS[1]).paintIcon(slider, g,
                    thumbRect.x, thumbRect.y);

            if (!NokiaLookAndFeel.prePlus6)

                return;
        }

        UIManager.getIcon(KEYS[0]).paintIcon(slider, g,
                thumbRect.x, thumbRect.y);
    }

    /**
     * Inner instance bound to the enclosing UI, so it acts on that delegate's slider.
     */
    public class SliderMouseHandler extends MouseInputAdapter {
        /**
         * Client property names used by this handler, resolved the same way as the outer KEYS but
         * with their own masks.
         */
        private static final String[] KEYS;
        static {
            final String[] encoded = { "", "" };
            final String[] decoded = new String[encoded.length];
            for (int enc = 0; enc < encoded.length; enc++) {
                final char[] value = encoded[enc].toCharArray();
                final int len = value.length;
                int pos = 0;
                // Each character is XOR-ed with a key that repeats every five characters.
                do {
                    final int mask;
                    switch (pos % 5) {
                        case 0:
                            mask = 109;
                            break;
                        case 1:
                            mask = 51;
                            break;
                        case 2:
                            mask = 116;
                            break;
                        case 3:
                            mask = 120;
                            break;
                        default:
                            mask = 6;
                            break;
                    }
                    value[pos] = (char) (value[pos] ^ mask);
                    pos++;
                } while (pos < len);
                decoded[enc] = new String(value).intern();
            }
            KEYS = decoded;
        }

        public SliderMouseHandler() {
        }

        @Override
        public void mouseEntered(final MouseEvent e) {

            this.mouseMoved(e);
        }

        @Override
        public void mousePressed(final MouseEvent e) {

            // Sets the KEYS[0] client property and repaints, so the slider redraws with the
            // property already set.
            SkinnedSliderUI.this.slider.putClientProperty(KEYS[0], true);
            SkinnedSliderUI.this.slider.repaint();
        }

        @Override
        public void mouseReleased(final MouseEvent e) {

            super.mouseReleased(e);

            // Sets the KEYS[1] client property to false without forcing a repaint.
            SkinnedSliderUI.this.slider.putClientProperty(KEYS[1], false);
        }

    }

}
