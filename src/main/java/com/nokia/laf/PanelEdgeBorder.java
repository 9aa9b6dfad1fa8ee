/*
 * Paints two-pixel shadow-and-highlight edges along chosen sides of a JPanel and reports matching
 * insets, with the sides picked by client properties on the panel. paintBorder and computeInsets
 * apply the same rules. Each flagged edge takes 2 pixels, left and right swap in right-to-left
 * orientation, and when LafFlags.alternate is set, a side flag in left-to-right orientation marks
 * both sides. A toolbar-bottom flag adds a drop shadow, drawn by WidgetBorders and LafSettings,
 * and enlarges the insets to make room for it. Both getBorderInsets overloads go through
 * computeInsets.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.util.PropertyUtil;

public class PanelEdgeBorder extends AbstractBorder {

    /**
     * Fetched from the UIManager on the first paint and then kept, so later changes to those
     * defaults do not reach an existing instance.
     */
    private Color shadowColor;

    private Color highlightColor;

    /**
     * Top and bottom lines stop this far from each side. Width 200 gives right 199 and a line from
     * x 18 to x 181.
     */
    private static final int CORNER_INSET = 18;

    /**
     * Fourteen keys: computeInsets reads entries 0 to 5 and paintBorder reads entries 6 to 13.
     */
    private static final String[] KEYS;

    static {
        String[] strings = new String[14];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        KEYS = strings;
    }

    // Decodes the XOR-obfuscated string constants.
    private static String decode(String s) {
        // Same cycling scheme: each character is XORed with one of five keys picked by its index
        // mod 5.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars).intern();
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Passing null makes computeInsets allocate a new Insets.
        return this.computeInsets(c, (Insets)null);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // All four fields of the given Insets are overwritten, and that same object is returned.
        return this.computeInsets(c, insets);
    }

    @Override
    public boolean isBorderOpaque() {
        // The edges cover only strips of the border area, so what lies behind must show through
        // the rest.
        return false;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        boolean alternate = LafFlags.alternate;
        if (this.shadowColor == null) {
            this.shadowColor = UIManager.getColor(PanelEdgeBorder.KEYS[6]);
            this.highlightColor = UIManager.getColor(PanelEdgeBorder.KEYS[13]);
        }
        boolean topEdge = false;
        boolean bottomEdge = false;
        boolean leftEdge = false;
        boolean rightEdge = false;
        boolean toolbarBottom = false;
        boolean shadow = true;
        // For any other component every edge flag stays false, so nothing is drawn.
        if (c instanceof JPanel) {
            final JPanel panel = (JPanel)c;
            topEdge = PropertyUtil.isPropertySet(panel, PanelEdgeBorder.KEYS[10]);
            bottomEdge = PropertyUtil.isPropertySet(panel, PanelEdgeBorder.KEYS[11]);
            leftEdge = PropertyUtil.isPropertySet(panel, PanelEdgeBorder.KEYS[9]);
            rightEdge = PropertyUtil.isPropertySet(panel, PanelEdgeBorder.KEYS[12]);
            toolbarBottom = PropertyUtil.isPropertySet(panel, PanelEdgeBorder.KEYS[7]);
            // true is passed as the default for the shadow flag.
            shadow = PropertyUtil.getBoolean(panel, PanelEdgeBorder.KEYS[8], true);
        }
        final Color oldColor = g.getColor();
        // Last pixel column and row; drawing at width or height would fall outside the area.
        final int right = width - 1;
        final int bottom = height - 1;
        // Translating lets all drawing start at (0, 0). It is undone, and the color restored, at
        // the end.
        g.translate(x, y);
        boolean drawLeft = false;
        boolean drawRight = false;
        final ComponentOrientation o = c.getComponentOrientation();
        // In left-to-right orientation a left flag draws the left edge, and also the right edge
        // when alternate is set. In right-to-left it draws the right edge instead. The right flag
        // below mirrors this.
        if (leftEdge) {
            if (o.isLeftToRight()) {
                drawLeft = true;
                if (alternate) {
                    drawRight = true;
                }
            }
            else {
                drawRight = true;
            }
        }
        if (rightEdge) {
            if (o.isLeftToRight()) {
                drawRight = true;
                if (alternate) {
                    drawLeft = true;
                }
            }
            else {
                drawLeft = true;
            }
        }
        if (topEdge) {
            // Shadow on row 0 with the highlight on row 1 below it fills the 2-pixel top inset.
            g.setColor(this.shadowColor);
            g.drawLine(CORNER_INSET, 0, right - CORNER_INSET, 0);
            g.setColor(this.highlightColor);
            g.drawLine(CORNER_INSET, 1, right - CORNER_INSET, 1);
        }
        if (bottomEdge) {
            // The order is reversed at the bottom: highlight on the last row, shadow on the row
            // above it.
            g.setColor(this.highlightColor);
            g.drawLine(CORNER_INSET, bottom, right - CORNER_INSET, bottom);
            g.setColor(this.shadowColor);
            g.drawLine(CORNER_INSET, bottom - 1, right - CORNER_INSET, bottom - 1);
        }
        if (drawLeft) {
            g.setColor(this.shadowColor);
            g.drawLine(0, 0, 0, bottom);
            g.setColor(this.highlightColor);
            // The highlight column loses one row at each end where a top or bottom edge is set.
            // Height 50 with both edges set gives rows 1 to 48.
            g.drawLine(1, topEdge ? 1 : 0, 1, bottomEdge ? (bottom - 1) : bottom);
        }
        if (drawRight) {
            g.setColor(this.shadowColor);
            g.drawLine(right, 0, right, bottom);
            g.setColor(this.highlightColor);
            g.drawLine(right - 1, topEdge ? 1 : 0, right - 1, bottomEdge ? (bottom - 1) : bottom);
        }
        if (toolbarBottom) {
            if (shadow) {
                // Height 60 makes the shadow border cover 51 rows, and the bottom shadow is drawn
                // starting at y 51 with x 4 and length argument width minus 9.
                WidgetBorders.shadowBorder().paintBorder(c, g, 0, 0, width, height - 9);
            }
            LafSettings.paintBottomShadow((Graphics2D)g, 4, height - 9, width - 9);
        }
        g.translate(-x, -y);
        g.setColor(oldColor);
    }

    /**
     * Builds insets from the client-property flags, giving 2 pixels to each edge that is drawn. It
     * fills the given Insets, or a new one when given null.
     */
    private Insets computeInsets(Component c, Insets insets) {
        boolean alternate = LafFlags.alternate;
        int top = 0;
        int left = 0;
        int bottom = 0;
        int right = 0;
        boolean topEdge = false;
        boolean bottomEdge = false;
        boolean leftEdge = false;
        boolean rightEdge = false;
        boolean toolbarBottom = false;
        boolean shadow = true;
        if (c instanceof JPanel) {
            final JPanel panel = (JPanel)c;
            topEdge = PropertyUtil.isPropertySet(panel, PanelEdgeBorder.KEYS[1]);
            bottomEdge = PropertyUtil.isPropertySet(panel, PanelEdgeBorder.KEYS[5]);
            leftEdge = PropertyUtil.isPropertySet(panel, PanelEdgeBorder.KEYS[0]);
            rightEdge = PropertyUtil.isPropertySet(panel, PanelEdgeBorder.KEYS[4]);
            toolbarBottom = PropertyUtil.isPropertySet(panel, PanelEdgeBorder.KEYS[2]);
            shadow = PropertyUtil.getBoolean(panel, PanelEdgeBorder.KEYS[3], true);
        }
        if (topEdge) {
            top = 2;
        }
        if (bottomEdge) {
            bottom = 2;
        }
        final ComponentOrientation o = c.getComponentOrientation();
        if (leftEdge) {
            if (o.isLeftToRight()) {
                left = 2;
                if (alternate) {
                    right = 2;
                }
            }
            else {
                right = 2;
            }
        }
        if (rightEdge) {
            if (o.isLeftToRight()) {
                right = 2;
                if (alternate) {
                    left = 2;
                }
            }
            else {
                left = 2;
            }
        }
        // With the shadow on, top and left become 3 and bottom becomes 12, or 9 when alternate is
        // set, while right keeps its edge value. Without the shadow, only bottom changes, to 9.
        if (toolbarBottom) {
            if (shadow) {
                top = 3;
                left = 3;
                int inset = 3;
                bottom = 12;
                if (alternate) {
                    bottom = 9;
                }
            }
            else {
                bottom = 9;
            }
        }
        // Only the one-argument overload passes null and gets a fresh object; otherwise the
        // caller's Insets is filled and returned.
        if (insets == null) {
            insets = new Insets(top, left, bottom, right);
        }
        else {
            insets.bottom = bottom;
            insets.top = top;
            insets.right = right;
            insets.left = left;
        }
        return insets;
    }
}
