/*
 * Draws and sizes the edge lines of a table. getBorderInsets decides whether a top line is needed,
 * and paintBorder calls it again so the painted line matches the reported insets. Colours come
 * from UIManager through lookupKeys, and nothing is drawn when the table sits in a viewport.
 */
package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafSettings;

/**
 * A border for tables.
 */
public class TableBorder extends AbstractBorder implements UIResource {

    /**
     * Shared zero insets returned for tables inside a viewport.
     */
    private static Insets viewportInsets = new Insets(0, 0, 0, 0);
    /**
     * UIManager keys by index: 0 and 2 for the empty-table bottom line, 1 for the frame lines, 3
     * for the two bottom corner pixels.
     */
    private static final String[] lookupKeys = new String[]{"".intern(), "".intern(), "".intern(), "".intern()};


    @Override
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Defaults apply to any component: 1 at left, right and bottom, 0 at top.
        insets.bottom = 1;
        insets.right = 1;
        insets.left = 1;
        insets.top = 0;

        if (!(c instanceof JTable)) {
            return insets;
        }
        // A table in a viewport gets no insets, so the border takes no space there.
        if (c.getParent() instanceof JViewport) {
            insets.left = 0;
            insets.right = 0;
            insets.bottom = 0;
            insets.top = 0;
            return viewportInsets;
        }
        JTable table = (JTable) c;
        // Without a header there is nothing above the table, so the top line is reserved.
        if (table.getTableHeader() == null) {
            insets.top = 1;
            return insets;
        }
        JTableHeader header = table.getTableHeader();
        // A header counts only when it is visible, sized and displayable; otherwise the table gets
        // a top line.
        if (header.isVisible()
                && header.getHeight() > 0
                && header.getWidth() > 0
                && header.isDisplayable()) {
            insets.top = 0;
            // Even with a shown header, the top inset stays 0 only when the look and feel's
            // enabled flag is off; with it on, execution falls through to top = 1.
            if (!NokiaLookAndFeel.enabled) {
                return insets;
            }
        }
        insets.top = 1;
        return insets;
    }


    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

        // Matches the zero insets given inside a viewport: nothing is painted there.
        if (c.getParent() instanceof JViewport) {
            return;
        }

        // Translating lets the drawing below use 0, 0 as the border's corner; the translation is
        // undone at the end.
        g.translate(x, y);
        Object oldHints = LafSettings.enableAntialiasing(g);
        Color oldColor = g.getColor();

        g.setColor(UIManager.getColor(lookupKeys[3]));
        g.fillRect(0, height - 1, 1, 1);
        g.fillRect(width - 1, height - 1, 1, 1);
        g.setColor(UIManager.getColor(lookupKeys[1]));
        // paint vertical lines
        g.drawLine(0, 0, 0, height - 1);
        g.drawLine(width - 1, 0, width - 1, height - 1);
        // Recomputes the insets so the top line appears exactly when the top inset is 1.
        Insets insets = getBorderInsets(c, new Insets(0, 0, 0, 0));
        if (insets.top > 0) {
            g.drawLine(0, 0, width - 1, 0);
        }

        JTable table = (JTable) c;
        // An empty table draws its own bottom line; tables with rows do not get one from this
        // border.
        if (table.getRowCount() == 0) {
            if (table.getInsets().left > 0) {
                g.setColor(UIManager.getColor(lookupKeys[0]));
                // With the enabled flag on, key 2 overrides the key 0 colour just set, so both
                // branches end up using key 2.
                if (NokiaLookAndFeel.enabled) {
                    g.setColor(UIManager.getColor(lookupKeys[2]));
                }
            } else {
                g.setColor(UIManager.getColor(lookupKeys[2]));
            }
            g.drawLine(0, height - 1, width - 1, height - 1);
        }

        g.translate(-x, -y);
        // The saved hints and colour are put back so later painting on the same Graphics is
        // unaffected.
        LafSettings.restoreRenderingHints(g, oldHints);
        g.setColor(oldColor);
    }
}
