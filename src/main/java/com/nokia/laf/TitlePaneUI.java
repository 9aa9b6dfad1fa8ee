/*
 * Draws and lays out the title bar of an internal frame under the Nokia look and feel, extending
 * the basic title pane. The constructor installs a FrameBorder, and createLayout wraps the basic
 * layout in TitleLayout. createButtons and setButtonIcons restyle the three frame buttons with
 * pressed icons looked up in UIManager. TitleLayout.layoutContainer places the buttons, and
 * paintComponent reads those positions back to limit the title's width. Several branches depend on
 * the static NokiaLookAndFeel.enabled flag, which is read on each paint and icon update; keys for
 * UIManager and client properties come from string tables filled in static initializers.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.util.ComponentStates;

/**
 * Provides Nokia L&F for title panes of internal frames.
 * 
 */
public class TitlePaneUI extends BasicInternalFrameTitlePane {
    /**
     * The basic constructor runs first and builds buttons and layout through the overridden hooks;
     * the border is set only afterwards.
     */
    public TitlePaneUI(JInternalFrame f) {
        super(f);
        setBorder(new FrameBorder());
    }

    /**
     * The basic layout is kept as a delegate, so adding and removing components still goes through
     * it.
     */
    protected LayoutManager createLayout() { 
        return new TitleLayout(super.createLayout());
    }

    /**
     * Paints from y 1 with height getHeight()-2, leaving one row free at top and bottom; the key
     * is strings[0] for a selected frame and strings[1] otherwise.
     */
    protected void paintTitleBackground(Graphics g) {
        PaintUtil.paintBackground(this, 
            g, 
            frame.isSelected() ? strings[0] : strings[1], 
            0,1,getWidth(),getHeight()-2);
    }

    /**
     * Exposes the frame field of the basic pane, the same frame all painting and layout here read.
     */
    public JInternalFrame getFrame() {
        return frame;
    }


    public void paintComponent(Graphics gd) {
        // When the flag is set, a selected frame's title is drawn in the unselected text color
        // too, and in left-to-right frames the title is right-aligned against the menu bar instead
        // of starting after it.
        boolean isRenderer = NokiaLookAndFeel.enabled;
        NokiaLookAndFeel.applyRenderingHints(gd);
        paintTitleBackground(gd);
        if(frame.getTitle() != null) {
            boolean isSelected = frame.isSelected();
            Font f = gd.getFont();
            gd.setFont(getFont());
            if(isSelected) {
                gd.setColor(selectedTextColor);
                if(isRenderer) {
                    gd.setColor(notSelectedTextColor);
                } 
            } else {
                gd.setColor(notSelectedTextColor);
            }
            // The metrics are taken for f, the font the Graphics had on entry, and drive both the
            // baseline and the title width.
            FontMetrics fm = frame.getFontMetrics(f);
            // Centers the text vertically: with height 20, ascent 12, leading 0 and descent 3,
            // (20+12-0-3)/2 gives 14 by integer division.
            int yBaseLine = 
                    (getHeight() + fm.getAscent()- fm.getLeading() - 
                    fm.getDescent()) / 2;

            // Starts at x 0; an x still 0 after the search below is read as no button bounds
            // found.
            Rectangle boundingRect = new Rectangle(0,0,0,0);
            // Without the flag, the first enabled button in the order iconify, maximize, close
            // supplies the bounds; with the flag every check runs, so the last enabled one wins.
            findBounds: {
                if (frame.isIconifiable()) {
                    boundingRect = iconButton.getBounds();
                    if (!isRenderer) {
                        break findBounds;
                    }
                }
                if (frame.isMaximizable()) {
                    boundingRect = maxButton.getBounds(); 
                    if (!isRenderer) {
                        break findBounds;
                    }
                }
                
                if (frame.isClosable()) {
                    boundingRect = closeButton.getBounds();
                }
            }
            
            // paint title
           
            String title = frame.getTitle();
            int xBaseLine; 
            if (ComponentStates.isLeftToRight(frame)) {
                
                if(boundingRect.x == 0) {
                    // no button bounds found; use the frame's right edge.
                    boundingRect.x =  frame.getWidth() - frame.getInsets().right; 
                }
                
                // The title starts 7 px past the menu bar and must end 3 px before the button
                // edge; a menu bar at x 5, width 20 and a button at x 200 give spaceTo 32 and
                // width 200-32-3 = 165.
                int spaceTo = menuBar.getX() + menuBar.getWidth() + 7;
                int width = boundingRect.x - spaceTo - 3;
                
                // The basic getTitle clips the text to the given width.
                title = getTitle(frame.getTitle(), fm, width);

                if (isRenderer) {
                    xBaseLine = menuBar.getX() - 2 - fm.stringWidth(title);
                } else {
                    xBaseLine = spaceTo;
                }
            } else {
                // Right-to-left frames always right-align the title so it ends 2 px before the
                // menu bar's x.
                xBaseLine = menuBar.getX() - 2 - fm.stringWidth(title);
            }
            gd.drawString(title, xBaseLine, yBaseLine);
            // Restores the caller's font; the color set above is left as changed.
            gd.setFont(f);
        }
    }

    /**
     * Sets the pressed icons.
     */
    protected void setButtonIcons() {
        // For the iconify button, strings[5] stays only for an iconified frame without the flag;
        // every other case ends with strings[3]. For maximize, a maximized frame without the flag
        // keeps strings[4] and returns early, and every other case ends with strings[2].
        boolean isRenderer = NokiaLookAndFeel.enabled;
        // super sets the normal icons first, so only pressed icons are adjusted here.
        super.setButtonIcons();
        if (frame.isIcon()) {
            iconButton.setPressedIcon(UIManager.getIcon(strings[5]));
            if(isRenderer) {
                iconButton.setPressedIcon(UIManager.getIcon(strings[3]));                
            }
        } else {
            iconButton.setPressedIcon(UIManager.getIcon(strings[3]));
        }
        if (frame.isMaximum()) {
            maxButton.setPressedIcon(UIManager.getIcon(strings[4]));
            if (!isRenderer) {
                return;
            }
        }
        maxButton.setPressedIcon(UIManager.getIcon(strings[2]));
    }
    
    /**
     * Adds no system menu items.
     *
     * @param systemMenu the component to which system menu items would be
     *  added.
     */
    protected void addSystemMenuItems(JMenu systemMenu) {}  
    
    /**
     * Creates the title pane buttons.
     */
    protected void createButtons() {
        // Runs after the basic buttons exist, so the pressed icons set below replace any set while
        // super.createButtons ran.
        super.createButtons();

        // Each button is tagged with Boolean.TRUE under its own key and has content-area fill
        // turned off, so only its icons paint.
        maxButton.putClientProperty(strings[6], Boolean.TRUE);
        maxButton.setPressedIcon(UIManager.getIcon(strings[11]));
        maxButton.setContentAreaFilled(false);

        iconButton.putClientProperty(strings[8], Boolean.TRUE);
        iconButton.setPressedIcon(UIManager.getIcon(strings[10]));
        iconButton.setContentAreaFilled(false);

        closeButton.putClientProperty(strings[9], Boolean.TRUE);
        closeButton.setPressedIcon(UIManager.getIcon(strings[7]));
        closeButton.setContentAreaFilled(false);

        // One empty border with zero insets serves all three buttons, so each icon fills the
        // bounds TitleLayout gives it.
        Border emptyBorder = BorderFactory.createEmptyBorder();
        closeButton.setBorder(emptyBorder);
        maxButton.setBorder(emptyBorder);
        iconButton.setBorder(emptyBorder);

    }
    
    /**
     * Delegates adding and removing components and the base minimum width to the wrapped layout,
     * but computes height and places the buttons itself.
     */
    private class TitleLayout implements LayoutManager {
        LayoutManager delegate;
            
        public TitleLayout(LayoutManager delegate) { 
            this.delegate = delegate;
        }    
        
        public void addLayoutComponent(String string, 
            Component c) { 
            delegate.addLayoutComponent(string,c); 
        }
        
        public void removeLayoutComponent(Component c) { 
            delegate.removeLayoutComponent(c); 
        }

        /**
         * Preferred size is the same as minimum size.
         */
        public Dimension preferredLayoutSize(Container c) {
            return minimumLayoutSize(c);
        }

        public Dimension minimumLayoutSize(Container c) {

            // Only the delegate's width is kept; its height is replaced below.
            Dimension d = delegate.minimumLayoutSize(c);

            Icon icon = frame.getFrameIcon();
            int iconHeight = 0;
            if(icon != null) {
                // Frame icons taller than 13 px count as 13.
                iconHeight = Math.min(icon.getIconHeight(),13);
            }

            // need to determine height of the text.
            FontMetrics fm = frame.getFontMetrics(getFont());
            int fontHeight = fm.getHeight();

            // Font height 15 and a 16 px icon (capped to 13) give 15; the FrameBorder from the
            // constructor then adds 1 top and 1 bottom for 17, or 18 while iconified.
            d.height = Math.max(fontHeight, iconHeight);

            if (getBorder() != null) {
                Insets insets = getBorder().getBorderInsets(c);
                d.height += insets.top + insets.bottom;
                d.width += insets.left + insets.right;
            }

            return d;
        }

        public void layoutContainer(Container c) {
            int w = getWidth();
            int h = getHeight();

            // isMirrored is true for left-to-right frames; those lay buttons out from the right
            // edge leftward, others from x 3 rightward.
            boolean isMirrored =  
                ComponentStates.isLeftToRight(frame);

            // All three buttons get the close icon's size, so the close button must have an icon
            // set before layout.
            int closeIconHeight = closeButton.getIcon().getIconHeight();
            int closeIconWidth = closeButton.getIcon().getIconWidth();

            // Parks the menu bar at (-1,-1) with zero size; paintComponent reads this x when
            // placing the title.
            menuBar.setBounds(-1,-1,0,0);
            int x;
            if (isMirrored) {
                // With width 200 and a 16 px icon, the first button starts at 200-16-3 = 181.
                x = w-closeIconWidth - 3;
            } else {
                x = 3;
            }

            // With height 20 and a 16 px icon, y is (20-16)/2+1 = 3, and 2 for an iconified frame.
            int y = ((h - closeIconHeight) / 2) + 1;  

            if(frame.isIcon()) {
                y=y-1;
            }

            if(frame.isClosable()) {
                closeButton.setBounds(x, y, 
                    closeIconWidth, closeIconHeight);
                // Each placed button moves x by its width plus a 2 px gap, so close, maximize and
                // iconify sit side by side in that order; a disabled button takes no slot.
                x += isMirrored ? -(closeIconWidth + 2) : (closeIconWidth + 2);
            }

            if(frame.isMaximizable()) {
                maxButton.setBounds(x, y, 
                    closeIconWidth, closeIconHeight);
                x += isMirrored ? -(closeIconWidth + 2) : (closeIconWidth + 2);
            }

            if(frame.isIconifiable()) {
                iconButton.setBounds(x, y, 
                    closeIconWidth, closeIconHeight);
            }
        }
    }



    /**
     * Gives the title pane a 1 px edge on every side, with 2 px at the bottom while the frame is
     * iconified. Painting draws a color border in the active or inactive palette color, then
     * redraws the bottom rows.
     */
    private class FrameBorder extends AbstractBorder implements UIResource {
        private static final String[] strings;

        // Decodes the XOR-obfuscated string table.
        static {
            // Fills two slots: the default branch fills slot 0, and case 0 fills slot 1 and
            // publishes the array.
            String[] decoded = new String[2];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int state = -1;
            outer: while (true) {
                int current = state;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int phase;
                if (length <= 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while (true) {
                            char ch = work[at];
                            int key;
                            // The key is chosen by character position modulo 5.
                            switch (pos % 5) {
                                case 0:
                                    key = 91;
                                    break;
                                case 1:
                                    key = 55;
                                    break;
                                case 2:
                                    key = 11;
                                    break;
                                case 3:
                                    key = 123;
                                    break;
                                default:
                                    key = 126;
                                    break;
                            }
                            work[at] = (char) (ch ^ key);
                            pos++;
                            if (limit != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        phase = 1;
                        continue;
                    }
                    if (limit <= pos) {
                        String value = new String(buffer).intern();
                        switch (current) {
                            case 0:
                                target[index] = value;
                                strings = decoded;
                                break outer;
                            default:
                                target[index] = value;
                                target = decoded;
                                index = 1;
                                encoded = "";
                                state = 0;
                                continue outer;
                        }
                    }
                    phase = 0;
                }
            }
        }

        /**
         * Overwrites all four fields of the passed Insets and returns that same object.
         */
        @Override
        public Insets getBorderInsets(Component c, Insets newInsets) {
            newInsets.right = 1;
            newInsets.left = 1;
            newInsets.bottom = 1;
            newInsets.top = 1;
            
            if(frame.isIcon()) {
                newInsets.bottom=2;
            }

            return newInsets;
        }
        
        /**
         * Returns a default border insets. 
         */
        @Override
        public Insets getBorderInsets(Component c) {
            // Uses a fresh Insets per call, so callers may change the result.
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            ColorUIResource borderColor; 
            // The active color is used only when the frame is both selected and enabled.
            if(frame.isSelected() && frame.isEnabled()) {
                borderColor = 
                ColorPalette.getActiveColor();
            } else {
                borderColor = 
                ColorPalette.getInactiveColor();
            }
            
            // Translating lets the drawing below use coordinates from 0; the negative translate at
            // the end restores the Graphics.
            g.translate(x,y);
            // The color border covers the full rectangle, and the lines below overwrite its bottom
            // rows.
            LafBorders.getColorBorder(borderColor).paintBorder(c,g,0,0,w,h);
            
            
            // overwrite the lowest pixel line drawn by a color border
            Color tmp = g.getColor();
            g.setColor(borderColor);

            // For a normal frame, the bottom row is redrawn with corner pixels in the border color
            // and the span between in the color under strings[0]; the row above gets strings[1]
            // only under the flag. An iconified frame always gets the strings[1] line one row up
            // instead.
            if(!frame.isIcon()) {
                // left pixel
                g.drawLine(0,h-1,0,h-1);
                // right pixel
                g.drawLine(w-1,h-1,w-1,h-1);

                // bottom line
                g.setColor(UIManager.getColor(strings[0]));
                g.drawLine(1,h-1,w-2,h-1);

                // second line from the bottom, only in renderer
                if(NokiaLookAndFeel.enabled) {
                    g.setColor(UIManager.getColor(strings[1]));
                    g.drawLine(1,h-2,w-2,h-2);
                }
            } else {
                // second line from the bottom
                g.setColor(UIManager.getColor(strings[1]));
                g.drawLine(1,h-2,w-2,h-2);                
            }

            // Restores the caller's color before undoing the translate.
            g.setColor(tmp);
            g.translate(-x,-y);
        }
    }
    
    /**
     * Holds twelve interned keys read by index 0 to 11; it is assigned only by the static
     * initializer below.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        // Same stepwise fill as the other tables: the default branch fills slot 0, each case n
        // fills slot n+1, and case 10 fills slot 11 and publishes the array.
        String[] decoded = new String[12];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        outer: while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key is chosen by character position modulo 5, so the five keys
                        // repeat along the string.
                        switch (pos % 5) {
                            case 0:
                                key = 101;
                                break;
                            case 1:
                                key = 108;
                                break;
                            case 2:
                                key = 95;
                                break;
                            case 3:
                                key = 94;
                                break;
                            default:
                                key = 7;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // current says which slot this pass fills; each branch writes it, then sets
                    // index and state for the next entry.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            state = 9;
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue outer;
                        case 10:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }
}
