/*
 * Draws and lays out the divider of a split pane: a background from PaintUtil, a grip icon centred
 * in the divider and two one-touch arrow buttons. Colours and icons live in static fields shared
 * by all dividers, and the first constructor that finds dividerColor unset fills them from
 * UIManager and LafSettings. SplitDividerLayout positions the buttons from the divider's size. The
 * buttons paint arrow icons chosen by orientation, which follows JSplitPane: 0 is VERTICAL_SPLIT
 * (a horizontal divider) and 1 is HORIZONTAL_SPLIT (a vertical divider).
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;

public class NokiaSplitPaneDivider extends BasicSplitPaneDivider
{
    /**
     * Shared by every divider instance; the constructor assigns these once and the paint methods
     * only read them.
     */
    protected static Color dividerHighlightColor;
    protected static Color backgroundColor;
    protected static Color dividerColor;
    protected static Color dividerShadowColor;
    protected static Icon leftArrowIcon;
    protected static Icon rightArrowIcon;
    protected static Icon upArrowIcon;
    protected static Icon downArrowIcon;
    protected static Icon horizontalGripIcon;
    protected static Icon verticalGripIcon;
    /**
     * Sizes for the one-touch buttons: thickness across the divider, length along it, and the
     * offset from the centre to the first button; paint uses the same 4 and 14 to place the grip.
     */
    protected static final int buttonThickness = 4;
    protected static final int buttonLength = 7;
    protected static final int buttonSpan = 14;

    public NokiaSplitPaneDivider(final BasicSplitPaneUI ui) {
        super(ui);
        // Replaces BasicSplitPaneDivider's own layout so the buttons get this class's geometry.
        this.setLayout(new SplitDividerLayout());
        // The cache is keyed on dividerColor alone: if UIManager returns null for that key, every
        // later constructor reloads all the fields.
        if (NokiaSplitPaneDivider.dividerColor == null) {
            NokiaSplitPaneDivider.dividerColor = UIManager.getColor(NokiaSplitPaneDivider.lookupStrings[4]);
            NokiaSplitPaneDivider.dividerShadowColor = UIManager.getColor(NokiaSplitPaneDivider.lookupStrings[8]);
            NokiaSplitPaneDivider.dividerHighlightColor = UIManager.getColor(NokiaSplitPaneDivider.lookupStrings[0]);
            NokiaSplitPaneDivider.leftArrowIcon = LafSettings.getIcon(NokiaSplitPaneDivider.lookupStrings[2]);
            NokiaSplitPaneDivider.rightArrowIcon = LafSettings.getIcon(NokiaSplitPaneDivider.lookupStrings[3]);
            NokiaSplitPaneDivider.upArrowIcon = LafSettings.getIcon(NokiaSplitPaneDivider.lookupStrings[5]);
            NokiaSplitPaneDivider.downArrowIcon = LafSettings.getIcon(NokiaSplitPaneDivider.lookupStrings[7]);
            NokiaSplitPaneDivider.horizontalGripIcon = LafSettings.getIcon(NokiaSplitPaneDivider.lookupStrings[6]);
            NokiaSplitPaneDivider.verticalGripIcon = LafSettings.getIcon(NokiaSplitPaneDivider.lookupStrings[1]);
            NokiaSplitPaneDivider.backgroundColor = NokiaLookAndFeel.getWhite();
        }
    }
    
    @Override
    public void paint(final Graphics g) {
        g.setColor(NokiaSplitPaneDivider.backgroundColor);
        final Rectangle bounds = new Rectangle(0, 0, this.getWidth(), this.getHeight());
        final Insets ins = this.getInsets();
        PaintUtil.paintBackground(this, g, bounds);
        // getSize returns a new Dimension, so shrinking it below by the insets does not change the
        // component.
        final Dimension size = this.getSize();
        Icon icon = null;
        int x = 0;
        int y = 0;
        // The grip is only painted when the divider has insets
        if (ins != null) {
            size.width -= ins.left + ins.right;
            size.height -= ins.top + ins.bottom;
            // Vertical divider: the grip is centred across the divider thickness and along the
            // height. Example: dividerSize 10, height 100 and insets 2 top and bottom give x = (10
            // - 4) / 2 + 1 = 4 and y = 2 + (96 - 14) / 2 = 43.
            if (this.orientation == 1) {
                x = (this.getDividerSize() - 4) / 2 + 1;
                y += ins.top;
                y += (size.height - 14) / 2;
                icon = NokiaSplitPaneDivider.verticalGripIcon;
            }
            else {
                // Horizontal divider: the grip is centred along the inner width, offset by the
                // left inset, and centred across the divider thickness.
                x += ins.left;
                x += (size.width - 14) / 2;
                y += (this.getDividerSize() - 4) / 2;
                icon = NokiaSplitPaneDivider.horizontalGripIcon;
            }
        }
        if (icon != null) {
            icon.paintIcon(this, g, x, y);
        }
        // Called last so the border and child buttons that BasicSplitPaneDivider paints are drawn
        // over the background and grip.
        super.paint(g);
    }
    
    @Override
    protected JButton createLeftOneTouchButton() {
        return new LeftOneTouchButton();
    }
    
    @Override
    protected JButton createRightOneTouchButton() {
        return new RightOneTouchButton();
    }
    
    /**
     * Base for both arrow buttons: non-opaque, no border, focus ring or focus, so a click does not
     * take focus away from the split pane.
     */
    protected class OneTouchButton extends JButton
    {
        public OneTouchButton() {
            int outer;
            int inner;
            // The minimum size is (inner, outer): 4 wide by 6 high for a vertical divider when
            // NokiaLookAndFeel.enabled is false, and 6 wide by 4 high in every other case.
            if (NokiaSplitPaneDivider.this.orientation == 1) {
                outer = 6;
                inner = 4;
                if (NokiaLookAndFeel.enabled) {
                    outer = 4;
                    inner = 6;
                }
            }
            else {
                outer = 4;
                inner = 6;
            }
            this.setOpaque(false);
            this.setMinimumSize(new Dimension(inner, outer));
            this.setFocusPainted(false);
            this.setBorderPainted(false);
            this.setRequestFocusEnabled(false);
        }
        
        @Override
        public void setBorder(final Border b) {
        }
        
        @Override
        public boolean isFocusable() {
            return false;
        }
    }
    
    protected class RightOneTouchButton extends OneTouchButton
    {
        protected RightOneTouchButton() {
        }
        
        @Override
        public void paint(final Graphics g) {
            if (NokiaSplitPaneDivider.this.splitPane != null) {
                if (NokiaSplitPaneDivider.this.orientation == 1) {
                    NokiaSplitPaneDivider.downArrowIcon.paintIcon(this, g, 1, 0);
                    if (!NokiaLookAndFeel.enabled) {
                        return;
                    }
                }
                NokiaSplitPaneDivider.rightArrowIcon.paintIcon(this, g, 0, 1);
            }
        }
    }
    
    protected class LeftOneTouchButton extends OneTouchButton
    {
        protected LeftOneTouchButton() {
        }
        
        @Override
        public void paint(final Graphics g) {
            if (NokiaSplitPaneDivider.this.splitPane != null) {
                if (NokiaSplitPaneDivider.this.orientation == 1) {
                    final int extra = NokiaSplitPaneDivider.upArrowIcon.getIconWidth();
                    NokiaSplitPaneDivider.upArrowIcon.paintIcon(this, g, this.getWidth() - extra, 0);
                    if (!NokiaLookAndFeel.enabled) {
                        return;
                    }
                }
                final int extra = NokiaSplitPaneDivider.leftArrowIcon.getIconHeight();
                NokiaSplitPaneDivider.leftArrowIcon.paintIcon(this, g, 0, this.getHeight() - extra);
            }
        }
    }
    
    /**
     * Reads leftButton and rightButton straight from the divider, which is why the add and remove
     * callbacks can stay empty.
     */
    protected class SplitDividerLayout implements LayoutManager
    {
        @Override
        public void layoutContainer(final Container container) {
            final boolean enabled = NokiaLookAndFeel.enabled;
            final Insets ins = NokiaSplitPaneDivider.this.getInsets();
            // Does nothing until both buttons exist and only when laying out its own divider.
            if (NokiaSplitPaneDivider.this.leftButton != null && NokiaSplitPaneDivider.this.rightButton != null && container == NokiaSplitPaneDivider.this) {
                if (NokiaSplitPaneDivider.this.splitPane.isOneTouchExpandable()) {
                    if (NokiaSplitPaneDivider.this.orientation == 0) {
                        // Horizontal divider: the buttons sit in a row starting 14 pixels right of
                        // centre, right button first. Example: width 200 and dividerSize 10 give
                        // firstButtonPos 114 and buttonOffset (10 - 4) / 2 - 1 = 2, so the right
                        // button spans x 114 to 123 and the left button starts at 123.
                        final int firstButtonPos = NokiaSplitPaneDivider.this.getWidth() / 2 + buttonSpan;
                        int availableSize = NokiaSplitPaneDivider.this.getDividerSize();
                        if (ins != null) {
                            availableSize -= ins.top + ins.bottom;
                        }
                        Math.min(availableSize, 6);
                        final int buttonOffset = (NokiaSplitPaneDivider.this.getDividerSize() - buttonThickness) / 2 - 1;
                        NokiaSplitPaneDivider.this.rightButton.setBounds(firstButtonPos, buttonOffset, 9, buttonThickness);
                        // rightButton.getWidth() is read after its setBounds call above, so it is
                        // the 9 just assigned.
                        NokiaSplitPaneDivider.this.leftButton.setBounds(firstButtonPos + NokiaSplitPaneDivider.this.rightButton.getWidth(), buttonOffset, buttonLength, buttonThickness);
                        if (!enabled) {
                            return;
                        }
                    }
                    // Vertical divider, the same geometry rotated: a column starting 14 pixels
                    // below the vertical centre, left button on top.
                    final int firstButtonPos = NokiaSplitPaneDivider.this.getHeight() / 2 + buttonSpan;
                    int availableSize = NokiaSplitPaneDivider.this.getDividerSize();
                    if (ins != null) {
                        availableSize -= ins.left + ins.right;
                    }
                    Math.min(availableSize, 6);
                    final int buttonOffset = (NokiaSplitPaneDivider.this.getDividerSize() - buttonThickness) / 2 - 1;
                    NokiaSplitPaneDivider.this.leftButton.setBounds(buttonOffset, firstButtonPos, buttonThickness, 9);
                    NokiaSplitPaneDivider.this.rightButton.setBounds(buttonOffset, firstButtonPos + NokiaSplitPaneDivider.this.leftButton.getHeight(), buttonThickness, buttonLength);
                    if (!enabled) {
                        return;
                    }
                }
                // Reached when the pane is not one-touch expandable, and also after the placements
                // above when NokiaLookAndFeel.enabled is true. Both buttons are parked as 1 by 1
                // boxes at (-5, -5), outside the visible divider.
                NokiaSplitPaneDivider.this.leftButton.setBounds(-5, -5, 1, 1);
                NokiaSplitPaneDivider.this.rightButton.setBounds(-5, -5, 1, 1);
            }
        }
        
        @Override
        public Dimension minimumLayoutSize(final Container container) {
            return this.preferredLayoutSize(container);
        }
        
        @Override
        public Dimension preferredLayoutSize(final Container c) {
            // Zero size: the divider's extent comes from the split pane's divider size, not from
            // this layout.
            return new Dimension(0, 0);
        }
        
        @Override
        public void removeLayoutComponent(final Component c) {
        }
        
        @Override
        public void addLayoutComponent(final String string, final Component component) {
        }
    }
    
    private static final String[] lookupStrings;

    // Decodes the lookup keys; each character is XOR-ed with a five-value key
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                final int key;
                switch (position % 5) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 53;
                        break;
                    case 2:
                        key = 50;
                        break;
                    case 3:
                        key = 3;
                        break;
                    default:
                        key = 52;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }
}
