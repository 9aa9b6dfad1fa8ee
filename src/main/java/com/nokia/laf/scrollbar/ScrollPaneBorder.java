package com.nokia.laf.scrollbar;

import com.nokia.laf.CustomMetalTheme;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.ColorConstants;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Skin for the border of a JScrollPane.
 */
public class ScrollPaneBorder extends AbstractBorder implements UIResource {

    /** Decoded keys used by this border. */
    private static final String[] strings;
    static {
        final String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /** Client property key of the component whose visibility enables the bottom strip of a table. */
    private static final String BOTTOM_STRIP_COMPONENT_KEY = strings[0];

    /** UIManager key of the color array for the bottom line of a table. */
    private final static String TABLE_LINE_COLORS_KEY = strings[1];

    /** UIManager key of the color array for the bottom strip of a table. */
    private final static String BOTTOM_STRIP_COLORS_KEY = strings[2];

    /** UIManager key of the outline color of list, tree and text views. */
    private final static String OUTLINE_COLOR_KEY = strings[3];

    /** Client property key of the invoker bounds of the popup. */
    private final static String INVOKER_BOUNDS_KEY = strings[4];

    /** UIManager key of the line color between popup and invoker. */
    private static final String POPUP_EDGE_LINE_COLOR_KEY = strings[5];

    /** Key used when painting the popup frame. */
    private static final String POPUP_FRAME_KEY = strings[6];

    /** Property key that enables painting of the popup edge. */
    private static final String POPUP_EDGE_KEY = strings[7];

    /** Key used when painting the frame. */
    private static final String FRAME_KEY = strings[8];

    /** Client property key of the flag checked on scroll bars and column header views. */
    private static final String CLIENT_FLAG_KEY = strings[9];

    /** Property key that enables painting of the frame. */
    private static final String PAINT_FRAME_KEY = strings[10];

    /** Client property key of the component whose size enlarges the frame. */
    private static final String ATTACHED_COMPONENT_KEY = strings[11];

    /** Property key of the background mode of the view component. */
    private static final String BACKGROUND_MODE_KEY = strings[12];

    /**
     * Decodes a key by xoring its characters with a repeating five-value key.
     * 
     * @param encoded
     *            encoded text
     * @return decoded and interned text
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** Constructor. */
    public ScrollPaneBorder() {

    }

    /** {@inheritDoc} */
    @Override
    public Insets getBorderInsets(final Component c, final Insets insets) {

        final int n = ScrollBarLayout.layoutDepth;
        final JScrollPane scrollPane = (JScrollPane) c;
        if (scrollPane == null) {
            return insets;
        }
        final Component view = scrollPane.getViewport().getView();
        if (view instanceof JPanel && ((JPanel) view).getBorder() instanceof TitledBorder
                || scrollPane.getParent() instanceof JSplitPane) {
            insets.left = (view instanceof JTable) ? 1 : 0;
            insets.right = insets.left;
            insets.top = 0;
            insets.bottom = 0;
            return insets;
        }
        insetsSet: {
            if (view instanceof JTable) {
                final JTable table = (JTable) view;
                if (ComponentStates.hasBorder((JComponent) view)) {
                    insets.top = LafSettings.isVisible((Component) table.getTableHeader()) ? 1 : 5;
                    insets.bottom = 5;
                    insets.left = 1;
                    insets.right = 1;
                    if (n == 0) {
                        break insetsSet;
                    }
                }
                insets.top = 0;
                insets.bottom = 0;
                insets.left = 0;
                insets.right = 0;
                if (n == 0) {
                    break insetsSet;
                }
            }
            insets.top = 5;
            insets.bottom = 5;
            insets.left = 1;
            insets.right = 1;
        }

        // No top inset when the column header view is flagged
        if (scrollPane.getColumnHeader() != null
                && isClientFlagged((JComponent) scrollPane.getColumnHeader().getView())) {
            insets.top = 0;
        }
        return insets;
    }

    /**
     * Checks if the component is visible and has the client flag set.
     * 
     * @param scrollBar
     *            component to check
     * @return whether the component is visible and flagged
     */
    private static boolean isClientFlagged(final JComponent scrollBar) {
        if (LafSettings.isVisible((Component) scrollBar)
                && Boolean.TRUE.equals(scrollBar.getClientProperty(
                        CLIENT_FLAG_KEY))) {
            return true;
        } else {
            return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public Insets getBorderInsets(final Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /** {@inheritDoc} */
    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y,
            final int w, final int h) {
        final int nif = ScrollBarLayout.layoutDepth;
        final JScrollPane scrollPane = (JScrollPane) c;
        final Component view = scrollPane.getViewport().getView();

        if (view == null || view instanceof JPanel
                && ((JPanel) view).getBorder() instanceof TitledBorder
                || scrollPane.getParent() instanceof JSplitPane) {
            // Scroll pane not having normal border should be handled elsewhere
            return;
        }

        int tempW = w;
        int tempH = h;

        final int shadowDepth = CustomMetalTheme.getShadowDepth();

        final JComponent attachedComponent =
                (JComponent) scrollPane.getClientProperty(ATTACHED_COMPONENT_KEY);

        // Widen the frame when the vertical scroll bar is flagged
        final JScrollBar vertical = scrollPane.getVerticalScrollBar();
        if (isClientFlagged(vertical)) {
            if (LafSettings.isVisible((Component) attachedComponent)) {
                tempW += 17;
                if (nif != 0) {
                    tempW += 10;
                }
            } else {
                tempW += 10;
            }
        }

        // Heighten the frame when the horizontal scroll bar is flagged
        final JScrollBar horizontal = scrollPane.getHorizontalScrollBar();
        if (isClientFlagged(horizontal)) {
            if (LafSettings.isVisible((Component) attachedComponent)) {
                tempH += attachedComponent.getHeight() - 4;
                if (nif != 0) {
                    tempH += 10;
                }
            } else {
                tempH += 10;
            }
        }

        // Save graphics state
        final Object state = LafSettings.enableAntialiasing(g);

        g.translate(x, y);
        paintContentBackground(g, scrollPane, view, w, h);
        if (PropertyUtil.getBoolean(scrollPane, PAINT_FRAME_KEY, true)) {
            paintFrame(g, scrollPane, view, x, y, w, h, tempW, tempH, shadowDepth);
        }

        g.translate(-x, -y);

        // Restore graphics state
        LafSettings.restoreRenderingHints(g, state);
    }

    /**
     * Paints background of scroll pane's view component
     * @param g graphics
     * @param scrollPane scroll pane
     * @param viewComponent component bounded by scroll pane
     * @param w width
     * @param h height
     */
    private void paintContentBackground(final Graphics g, final JScrollPane scrollPane,
            final Component viewComponent, final int w, final int h) {
        final int nif = ScrollBarLayout.layoutDepth;

        final Graphics2D g2d = (Graphics2D) g;

        // Lists, trees and text components get filled shapes with an outline
        if (viewComponent instanceof JList || viewComponent instanceof JTree
                || viewComponent instanceof JTextComponent) {
            g2d.setColor(viewComponent.getBackground());
            final Shape tableBackgroundShape = createTableShape(scrollPane, w, h);
            g2d.fill(tableBackgroundShape);
            final Shape outerBackgroundShape = createShape(scrollPane, w);
            g2d.fill(outerBackgroundShape);
            g2d.setColor(UIManager.getColor(OUTLINE_COLOR_KEY));
            g2d.draw(outerBackgroundShape);
            if (nif == 0) {
                return;
            }
        }

        if (viewComponent instanceof JTable) {
            paintTableBorder(g2d, scrollPane, viewComponent, w, h);
            if (nif == 0) {
                return;
            }
        }

        // Fill the top and bottom shapes around the view component
        fillComponentBackground(g2d, scrollPane, viewComponent, createShape(scrollPane, w));
        fillComponentBackground(g2d, scrollPane, viewComponent, createTableShape(scrollPane, w, h));
    }

    /**
     * Paints the bottom line, the background shapes and the bottom strip of a table view.
     * 
     * @param g2d
     *            graphics context
     * @param scrollPane
     *            scroll pane containing table
     * @param table
     *            the table which is contained in scroll pane
     * @param w
     *            width
     * @param h
     *            height
     */
    private void paintTableBorder(final Graphics2D g2d, final JScrollPane scrollPane,
            final Component table, final int w, final int h) {
        final int nif = ScrollBarLayout.layoutDepth;

        Color oldColor = null;
        final int depth = CustomMetalTheme.getDepth(scrollPane);
        final Color[] topColors = (Color[]) UIManager.get(TABLE_LINE_COLORS_KEY);
        g2d.setColor(topColors[1]);
        g2d.drawLine(2, h - 2, w - 3, h - 2);
        final JTable tableComp = (JTable) table;

        final Shape roundedShape = createTableShape(scrollPane, w, h);

        // Background shape at the top of the table
        Shape bgShape =
                LafSettings.createRoundRect(scrollPane, 1, 1, w - 1, depth / 2, depth, 5);
        if (!LafSettings.isVisible((Component) tableComp.getTableHeader())) {
            LafSettings.paintTableShape(g2d, tableComp, bgShape);
        }

        if (!(tableComp.getBackground() instanceof UIResource)) {
            oldColor = g2d.getColor();
            final Component view = scrollPane.getViewport().getView();
            g2d.setColor(view.getBackground());
            g2d.fill(roundedShape);
            if (!LafSettings.isVisible((Component) tableComp.getTableHeader())) {
                g2d.fill(bgShape);
            }
            g2d.setColor(oldColor);
            if (nif == 0) {
                return;
            }
        }

        // A single editable column is filled with the table background
        if (tableComp.getColumnCount() == 1 && tableComp.getRowCount() > 0
                && tableComp.getColumnCount() > 0 && tableComp.isCellEditable(0, 0)) {
            g2d.setColor(tableComp.getBackground());
            g2d.fill(roundedShape);
            if (nif == 0) {
                return;
            }
        }

        if (LafSettings.isVisible(
                (Component) (JComponent) scrollPane.getClientProperty(BOTTOM_STRIP_COMPONENT_KEY))) {
            // Fill a strip at the bottom, extended over a visible vertical scroll bar
            final Color[] alignColors = (Color[]) UIManager.get(BOTTOM_STRIP_COLORS_KEY);
            g2d.setColor(alignColors[1]);
            JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
            int r = w + ((scrollBar != null && scrollBar.isVisible()) ? scrollBar.getWidth() : 0);
            final Shape line = LafSettings.createRoundRect(scrollPane, 1, h - 5, r, 5, 10, 1);
            g2d.fill(line);
            if (nif == 0) {
                return;
            }
        }

        final JScrollPane scrollPane1 = scrollPane;
        final Shape shape = roundedShape;
        PaintUtil.paintBackground(scrollPane1.getViewport(), g2d, shape, 1);
        LafSettings.paintTableShape(g2d, tableComp, shape);
    }

    /**
     * Fills the shape with the component's background color if it is custom or the background mode
     * asks for it, otherwise paints the default background.
     * 
     * @param g2d
     *            graphics
     * @param scrollPane
     *            scroll pane
     * @param viewComponent
     *            scroll pane's view component
     * @param shape
     *            shape that is filled
     */
    private void fillComponentBackground(final Graphics2D g2d, final JScrollPane scrollPane,
            final Component viewComponent, final Shape shape) {
        g2d.setColor(viewComponent.getBackground());
        if (!(viewComponent.getBackground() instanceof UIResource)
                || PropertyUtil.getInt((JComponent) viewComponent,
                        BACKGROUND_MODE_KEY) == ColorConstants.SOLID_FILL.intValue()) {
            g2d.fill(shape);
            if (ScrollBarLayout.layoutDepth == 0) {
                return;
            }
        }

        PaintUtil.paintDefaultBackground(scrollPane, g2d, shape);
    }

    /**
     * Paints Frame around component.
     * 
     * @param g
     *            graphics
     * @param scrollPane
     *            scroll pane
     * @param viewComponent
     *            scroll pane's view component
     * @param x
     *            x-coordinate
     * @param y
     *            y-coordinate
     * @param w
     *            width
     * @param h
     *            height
     * @param tempW
     *            width, which can include scroll bar area too
     * @param tempH
     *            height, which can include scroll bar area too
     * @param shadowDepth
     *            depth of drop shadow
     */
    private void paintFrame(final Graphics g, final JScrollPane scrollPane,
            final Component viewComponent, final int x, final int y, final int w, final int h,
            final int tempW, final int tempH, final int shadowDepth) {
        final int nif = ScrollBarLayout.layoutDepth;

        Shape border;
        final boolean isColumnHeaderPlain = isColumnHeaderPlain(scrollPane);
        if (isColumnHeaderPlain) {
            border = LafSettings.createRect((Component) scrollPane, 0, 0, tempW - 1, tempH - 1);
        } else {
            border =
                    LafSettings.createFrameShape(scrollPane, 0, 0, tempW, tempH, shadowDepth, 1, true);
        }

        framePainted: {
            if (PropertyUtil.isPropertySet(scrollPane, POPUP_EDGE_KEY)) {
                border = LafSettings.createRect((Component) scrollPane, 0, 0, tempW - 1, tempH + 1);
                paintPopupEdge(g, x, y, scrollPane, border);
                if (nif == 0) {
                    break framePainted;
                }
            }

            if (viewComponent instanceof JTable) {
                // Plain rectangle when the column header is plain
                if (isColumnHeaderPlain) {
                    border = LafSettings.createRect((Component) scrollPane, 0, 0, tempW - 1, tempH - 1);
                } else {
                    border =
                            LafSettings.createFrameShape(scrollPane, 0, 0, tempW, tempH, 10, 1, true);
                }
                g.setColor(LafSettings.getBorderColor(scrollPane));
                ((Graphics2D) g).draw(border);

                if (nif != 0) {
                    paintClipped(g, scrollPane, border, w, h);
                }
            } else {
                paintClipped(g, scrollPane, border, w, h);
            }
        }

        if (scrollPane.getParent() instanceof JTabbedPane) {
            // If scroll pane is used in tabbed pane, paint connected tab
            paintTabbedEdge(g, h, scrollPane);
        }
    }

    /**
     * Paints the frame around scroll pane. Clip is set when both scroll bars are visible.
     * 
     * @param g
     *            graphics
     * @param scrollPane
     *            scroll pane
     * @param border
     *            border shape
     * @param w
     *            width
     * @param h
     *            height
     */
    private void paintClipped(final Graphics g, final JScrollPane scrollPane, final Shape border,
            final int w, final int h) {
        // if both scroll bars are visible, clip to the given size
        final Shape oldClip = g.getClip();
        if (LafSettings.isVisible((Component) scrollPane.getVerticalScrollBar())
                && LafSettings.isVisible((Component) scrollPane.getHorizontalScrollBar())) {
            g.clipRect(0, 0, w, h);
        }
        PaintUtil.paintStyle(scrollPane, g, FRAME_KEY, border);
        g.setClip(oldClip);
    }

    /**
     * Paints edge around the popup containing the scroll pane.
     * 
     * @param g
     *            graphics
     * @param x
     *            x-coordinate of the popup (pane)
     * @param y
     *            y-coordinate of the popup (pane)
     * @param scrollPane
     *            scroll pane
     * @param shape
     *            popup shape
     */
    private void paintPopupEdge(final Graphics g, final int x, final int y,
            final JScrollPane scrollPane, final Shape shape) {

        Shape shape1 = null;
        Shape mainBackgroundShape = shape;
        final JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class,
                scrollPane);
        final Rectangle bounds = (Rectangle) scrollPane.getClientProperty(INVOKER_BOUNDS_KEY);
        final Component invoker = popup.getInvoker();
        final Point location = bounds.getLocation();
        SwingUtilities.convertPointToScreen(location, invoker);
        final Point popupLocation = popup.getLocationOnScreen();
        int left = location.x - popupLocation.x - 4;

        boolean clip = location.y + bounds.height == popupLocation.y;
        if (clip && left == 0) {
            shape1 = new Area(shape);
            ((Area) shape1).add(new Area(new Rectangle(x, y, 10, 10)));
            mainBackgroundShape = shape1;
        } else {
            mainBackgroundShape = shape;
        }
        PaintUtil.paintStyle(scrollPane, g, POPUP_FRAME_KEY,
                mainBackgroundShape);
        if (clip) {
            // Draw separator line between invoker and popup
            g.setColor(UIManager.getColor(POPUP_EDGE_LINE_COLOR_KEY));
            g.drawLine(left + 1, y, (int) (left + bounds.getWidth()) - 2, y);
        }
    }

    /**
     * Paints line between selected tab and scroll pane visible component. (If component is in
     * Tabbed Component)
     * 
     * @param g
     *            graphics
     * @param y
     *            y-coordinate
     * @param scrollPane
     *            scroll pane
     */
    private void paintTabbedEdge(final Graphics g, final int y, final JScrollPane scrollPane) {
        final int n = ScrollBarLayout.layoutDepth;
        final JTabbedPane tabPane = (JTabbedPane) scrollPane.getParent();
        final int index = tabPane.getSelectedIndex();
        final TabbedPaneUI ui = tabPane.getUI();
        final Rectangle bounds = ui.getTabBounds(tabPane, index);

        final Rectangle rect = SwingUtilities.convertRectangle(tabPane, bounds, scrollPane);

        g.setColor(tabPane.getBackground());
        switch (tabPane.getTabPlacement()) {
        case SwingConstants.TOP:
            if (rect.y + rect.height > 0) {
                g.drawLine(rect.x + 1, 0, rect.x + rect.width - 2, 0);
            }
            g.drawLine(0, y, 0, y);
            if (n == 0) {
                return;
            }
            // fall through
        case SwingConstants.BOTTOM:
            if (y - rect.y <= 0) {
                return;
            }
            g.drawLine(rect.x + 1, y - 1, rect.x + rect.width - 2, y - 1);
            if (n == 0) {
                return;
            }
            // fall through
        case SwingConstants.LEFT:
            if (rect.x + rect.width > 0) {
                g.drawLine(0, rect.y + 1, 0, rect.y + rect.height - 2);
            }
            return;
        default:
            return;
        }
    }

    /**
     * Checks whether scroll pane's column header view is not flagged.
     * 
     * @param scrollPane
     *            scroll pane
     * @return <i>true</i> if there is no column header or its view is not flagged
     */
    private static boolean isColumnHeaderPlain(final JScrollPane scrollPane) {
        return (!(scrollPane.getColumnHeader() != null && isClientFlagged((JComponent) scrollPane
                .getColumnHeader().getView())));
    }

    /**
     * Creates rounded shape at the bottom of the scroll pane.
     * 
     * @param scrollPane
     *            scroll pane
     * @param w
     *            width (of the area around this shape)
     * @param h
     *            height (of the area around this shape)
     * @return shape
     */
    private Shape createTableShape(final JScrollPane scrollPane, final int w, final int h) {
        final JScrollBar vScroll = scrollPane.getVerticalScrollBar();
        Shape shape;

        if (LafSettings.isVisible((Component) vScroll)) {
            shape = LafSettings.createRoundRect(scrollPane, 1, h - 5, w, 5, 10, 1, 3);
        } else {
            shape = LafSettings.createRoundRect(scrollPane, 1, h - 5, w - 1, 5, 10, 1);
        }
        return shape;
    }

    /**
     * Creates rounded shape at the top of the scroll pane.
     * 
     * @param scrollPane
     *            scroll pane
     * @param w
     *            width (of the area around this shape)
     * @return shape
     */
    private Shape createShape(final JScrollPane scrollPane, final int w) {
        final JScrollBar vScroll = scrollPane.getVerticalScrollBar();
        Shape shape;

        if (LafSettings.isVisible((Component) vScroll)) {
            shape = LafSettings.createRoundRect(scrollPane, 1, 1, w, 5, 10, 5, 3);
        } else {
            shape = LafSettings.createRoundRect(scrollPane, 1, 1, w - 1, 5, 10, 5);
        }
        return shape;
    }
}
