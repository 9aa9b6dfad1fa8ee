/*
 * Hands out small icons drawn with Java2D rather than loaded from files. The named getters build a
 * fresh PaintedIcon or ArrowIcon on every call. getIcon turns a keyed icon into an image once and
 * caches it in a shared map. PaintedIcon draws its picture into its own ARGB image at
 * construction, with no component, and draws it again directly whenever Swing paints it, choosing
 * shapes by a kind code from the constants below.
 */
package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import com.nokia.widgets.util.IconUtil;

/**
 * The stock icons of the widgets. They are painted in code.
 */
public final class IconFactory {

    private static final String COMBO_ARROW_KEY = "comboArrow";
    private static final String SELECTED_KEY = "selected";

    private static final Color BLUE = new Color(40, 110, 200);
    private static final Color GREEN = new Color(60, 160, 60);
    private static final Color RED = new Color(205, 45, 40);
    private static final Color YELLOW = new Color(245, 190, 30);
    private static final Color ORANGE = new Color(240, 140, 30);
    private static final Color GRAY = new Color(120, 120, 120);
    private static final Color DARK = new Color(60, 60, 60);

    /**
     * The kind codes select a branch in PaintedIcon.paintIcon; BULLET and any unlisted value fall
     * to the default branch, a filled dot.
     */
    private static final int WAITING = 0;
    private static final int RUNNING = 1;
    private static final int DONE = 2;
    private static final int PAUSED = 3;
    private static final int ERROR = 4;
    private static final int CANCELLED = 5;
    private static final int INFO = 6;
    private static final int WARNING = 7;
    private static final int HELP = 8;
    private static final int HOME = 9;
    private static final int FILTER = 10;
    private static final int LANDSCAPE = 11;
    private static final int PORTRAIT = 12;
    private static final int BUSY = 13;
    private static final int CHECK = 14;
    private static final int BULLET = 15;

    /**
     * Cache for getIcon, keyed by icon key; entries are only added, and every access synchronizes
     * on the map.
     */
    private static final Map<String, ImageIcon> keyedIcons = new HashMap<String, ImageIcon>();

    private IconFactory() {
    }

    public static Icon getWaitingIcon() {
        return new PaintedIcon(WAITING, 16, 16);
    }

    public static Icon getRunningIcon() {
        return new PaintedIcon(RUNNING, 16, 16);
    }

    public static Icon getDoneIcon() {
        return new PaintedIcon(DONE, 16, 16);
    }

    public static Icon getPausedIcon() {
        return new PaintedIcon(PAUSED, 16, 16);
    }

    public static Icon getErrorIcon() {
        return new PaintedIcon(ERROR, 16, 16);
    }

    public static Icon getCancelledIcon() {
        return new PaintedIcon(CANCELLED, 16, 16);
    }

    public static Icon getInfoIcon() {
        return new PaintedIcon(INFO, 16, 16);
    }

    public static Icon getWarningIcon() {
        return new PaintedIcon(WARNING, 16, 16);
    }

    public static Icon getHelpIcon() {
        return new PaintedIcon(HELP, 16, 16);
    }

    public static Icon getHomeIcon() {
        return new PaintedIcon(HOME, 16, 16);
    }

    public static Icon getFilterIcon() {
        return new PaintedIcon(FILTER, 10, 10);
    }

    public static Icon getLandscapeIcon() {
        return new PaintedIcon(LANDSCAPE, 32, 32);
    }

    public static Icon getPortraitIcon() {
        return new PaintedIcon(PORTRAIT, 32, 32);
    }

    public static Icon getBusyIcon() {
        return new PaintedIcon(BUSY, 16, 16);
    }

    public static Icon getSortUpIcon() {
        return new ArrowIcon(7, 4, GRAY, SwingConstants.NORTH);
    }

    public static Icon getSortDownIcon() {
        return new ArrowIcon(7, 4, GRAY, SwingConstants.SOUTH);
    }

    /** The check mark icon. */
    public static Icon createIcon() {
        return new PaintedIcon(CHECK, 10, 10);
    }

    /** The bullet icon, the check mark's alternative for single choices. */
    public static Icon createAlternateIcon() {
        return new PaintedIcon(BULLET, 10, 10);
    }

    /** The key of the arrow of a combo box. */
    public static String comboArrow() {
        return COMBO_ARROW_KEY;
    }

    /** The key of the mark of a selected item. */
    public static String selectedIconKey() {
        return SELECTED_KEY;
    }

    /** The icon under the key as an image; an unknown key gives a blank image. */
    public static ImageIcon getIcon(JComponent c, String key) {
        // Locking the map makes lookup and insert one step, so two threads asking for the same key
        // get the same image.
        synchronized (keyedIcons) {
            ImageIcon icon = keyedIcons.get(key);
            if (icon == null) {
                Icon painted;
                if (COMBO_ARROW_KEY.equals(key)) {
                    painted = new ArrowIcon(7, 4, DARK, SwingConstants.SOUTH);
                } else if (SELECTED_KEY.equals(key)) {
                    painted = createIcon();
                } else {
                    painted = new BlankIcon(16, 16);
                }
                // The image is made with the component of the first request for a key; later calls
                // return it unchanged, whatever component they pass.
                icon = new ImageIcon(IconUtil.toImage(c, painted));
                keyedIcons.put(key, icon);
            }
            return icon;
        }
    }

    /**
     * An icon painted in code. Its image holds the same painting, so that the look and
     * feel can derive a disabled icon from it.
     */
    private static class PaintedIcon extends ImageIcon {
        private final int kind;

        PaintedIcon(int kind, int width, int height) {
            // The backing image has the icon's size, which ImageIcon then reports through
            // getIconWidth and getIconHeight.
            super(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
            this.kind = kind;
            Graphics g = ((BufferedImage) getImage()).createGraphics();
            // kind must be set before this call because the drawing branches on it; with a null
            // component the check and bullet use DARK in the image, while live painting uses the
            // component's foreground.
            paintIcon(null, g, 0, 0);
            g.dispose();
        }

        /**
         * Overrides ImageIcon painting, so the backing image is not drawn here; each paint draws
         * the shapes again for the live component.
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            // Translating lets every branch draw in icon coordinates starting at 0, 0.
            g2.translate(x, y);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // One less than the size, so w and h are the last pixel inside the icon: 15 for a
            // 16-pixel icon.
            int w = getIconWidth() - 1;
            int h = getIconHeight() - 1;
            switch (kind) {
            case WAITING:
                g2.setColor(GRAY);
                // Clock face: at 16 by 16 the hands run from the centre (7, 7) up to (7, 4) and
                // right to (11, 7).
                g2.drawOval(1, 1, w - 2, h - 2);
                g2.drawLine(w / 2, h / 2, w / 2, 4);
                g2.drawLine(w / 2, h / 2, w - 4, h / 2);
                break;
            case RUNNING:
                disc(g2, GREEN);
                g2.setColor(Color.WHITE);
                g2.fillPolygon(new int[] {6, 6, 12}, new int[] {4, 12, 8}, 3);
                break;
            case DONE:
                g2.setColor(GREEN);
                g2.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g2.drawPolyline(new int[] {2, 6, 13}, new int[] {8, 12, 3}, 3);
                break;
            case PAUSED:
                g2.setColor(ORANGE);
                // Two bars 3 wide and h-5 tall, 10 for a 16-pixel icon, at x 4 and w-6 = 9.
                g2.fillRect(4, 3, 3, h - 5);
                g2.fillRect(w - 6, 3, 3, h - 5);
                break;
            case ERROR:
            case CANCELLED:
                // Error and cancelled share the disc and the white stroke; error draws an X from 5
                // to 10, cancelled a bar across the middle from 4 to 11.
                disc(g2, kind == ERROR ? RED : GRAY);
                g2.setColor(Color.WHITE);
                g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                if (kind == ERROR) {
                    g2.drawLine(5, 5, w - 5, h - 5);
                    g2.drawLine(5, h - 5, w - 5, 5);
                } else {
                    g2.drawLine(4, h / 2, w - 4, h / 2);
                }
                break;
            case INFO:
                disc(g2, BLUE);
                letter(g2, "i", Color.WHITE);
                break;
            case HELP:
                disc(g2, BLUE);
                letter(g2, "?", Color.WHITE);
                break;
            case WARNING:
                // Triangle from the top centre to both bottom corners; the exclamation mark is a
                // line from y 5 to h-5 and a zero-length line at h-2 that the round cap turns into
                // a dot.
                Polygon triangle = new Polygon(new int[] {w / 2, w, 0}, new int[] {0, h, h}, 3);
                g2.setColor(YELLOW);
                g2.fillPolygon(triangle);
                g2.setColor(DARK);
                g2.drawPolygon(triangle);
                g2.drawLine(w / 2, 5, w / 2, h - 5);
                g2.drawLine(w / 2, h - 2, w / 2, h - 2);
                break;
            case HOME:
                g2.setColor(DARK);
                // Roof from the left edge to the top centre and down to the right edge, over a
                // body rectangle and a filled door 3 pixels wide.
                g2.drawPolyline(new int[] {1, w / 2, w - 1}, new int[] {h / 2, 1, h / 2}, 3);
                g2.drawRect(3, h / 2, w - 6, h / 2 - 1);
                g2.fillRect(w / 2 - 1, h - 5, 3, 4);
                break;
            case FILTER:
                g2.setColor(GRAY);
                // Funnel: at 10 by 10, w and h are 9, giving a top edge from 0 to 10, a neck from
                // x 3 to 6 starting at y 4, and a stem down to y 9 and 10.
                g2.fillPolygon(new int[] {0, w + 1, w / 2 + 2, w / 2 + 2, w / 2 - 1, w / 2 - 1},
                        new int[] {0, 0, h / 2, h + 1, h, h / 2}, 6);
                break;
            case LANDSCAPE:
            case PORTRAIT:
                // Pages have 3 to 4 proportions: at 32 pixels w is 31, so landscape is 29 by 21 at
                // (1, 5) and portrait is 21 by 29 at (5, 1).
                int pw = kind == LANDSCAPE ? w - 2 : (w - 2) * 3 / 4;
                int ph = kind == LANDSCAPE ? (h - 2) * 3 / 4 : h - 2;
                int px = (w - pw) / 2;
                int py = (h - ph) / 2;
                g2.setColor(Color.WHITE);
                g2.fillRect(px, py, pw, ph);
                g2.setColor(DARK);
                g2.setStroke(new BasicStroke(1f));
                g2.drawRect(px, py, pw, ph);
                // Text lines every 4 pixels from 5 below the top, stopping 3 above the bottom edge
                // and inset 4 on both sides.
                for (int line = py + 5; line < py + ph - 3; line += 4) {
                    g2.drawLine(px + 4, line, px + pw - 4, line);
                }
                break;
            case BUSY:
                for (int i = 0; i < 8; i++) {
                    // Eight dots 45 degrees apart on a ring of radius w/2 - 2; alpha rises from 60
                    // to 228, so the last dot drawn is the darkest.
                    double angle = Math.PI * i / 4;
                    int cx = (int) Math.round(w / 2.0 + Math.cos(angle) * (w / 2.0 - 2));
                    int cy = (int) Math.round(h / 2.0 + Math.sin(angle) * (h / 2.0 - 2));
                    g2.setColor(new Color(GRAY.getRed(), GRAY.getGreen(), GRAY.getBlue(), 60 + i * 24));
                    g2.fillOval(cx - 1, cy - 1, 3, 3);
                }
                break;
            case CHECK:
                g2.setColor(c != null ? c.getForeground() : DARK);
                g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // Check mark from the left middle down to two fifths across the bottom and up to
                // the top right; at 10 by 10 the points are (1, 4), (3, 8) and (8, 1).
                g2.drawPolyline(new int[] {1, w * 2 / 5, w - 1}, new int[] {h / 2, h - 1, 1}, 3);
                break;
            default:
                g2.setColor(c != null ? c.getForeground() : DARK);
                // Bullet: a dot a quarter in and w/2+1 across; at 10 by 10 it is 5 pixels wide at
                // (2, 2).
                g2.fillOval(w / 4, h / 4, w / 2 + 1, h / 2 + 1);
                break;
            }
            g2.dispose();
        }

        private void disc(Graphics2D g2, Color color) {
            g2.setColor(color);
            g2.fillOval(0, 0, getIconWidth(), getIconHeight());
        }

        private void letter(Graphics2D g2, String text, Color color) {
            g2.setColor(color);
            g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, getIconHeight() - 4));
            FontMetrics fm = g2.getFontMetrics();
            // The font size is the icon height less 4, 12 for 16 pixels; the text is centred by
            // its advance width, and its line box is centred vertically.
            g2.drawString(text, (getIconWidth() - fm.stringWidth(text)) / 2,
                    (getIconHeight() - fm.getHeight()) / 2 + fm.getAscent());
        }
    }
}
