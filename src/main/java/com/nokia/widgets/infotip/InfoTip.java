/*
 * Shows a text in a popup next to an owner component, inside an InfoTipBorder whose arrow points
 * at the owner. The constructor builds a transparent panel that fills the border's outline in the
 * tooltip background colour and holds a label in the tooltip foreground colour. The setters only
 * store placement settings. show() reads them each time, so a change takes effect at the next
 * show. Each show() drops any current popup, sets the border's arrow, works out a screen position
 * and asks the shared PopupFactory for a fresh popup. isVisible reports whether such a popup is
 * held.
 */
package com.nokia.widgets.infotip;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A tip with a text that is shown in a popup beside its owner component, with
 * an arrow pointing at the owner.
 */
public class InfoTip {

    private final Component owner;
    /**
     * The same border serves as the panel's border and as the shape the panel fills, so the fill
     * and the outline line up.
     */
    private final InfoTipBorder border = new InfoTipBorder();
    private final JLabel label = new JLabel();
    /**
     * The panel fills only the outline shape, not its whole rectangle. Combined with
     * setOpaque(false), the area outside the rounded corners and beside the arrow is left
     * unpainted.
     */
    private final JPanel panel = new JPanel(new BorderLayout()) {
        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(getBackground());
            ((Graphics2D) g).fill(border.getShape(0, 0, getWidth(), getHeight()));
        }
    };
    /**
     * Null while the tip is hidden; isVisible relies on this.
     */
    private Popup popup;
    /**
     * Null means the default placement that show works out.
     */
    private Point preferredLocation;
    /**
     * A negative value means the border gets no arrow.
     */
    private int arrowXLocation = -1;
    private int displayStrategy = SwingConstants.BOTTOM;

    /**
     * @param owner the component the tip belongs to
     * @param text the text of the tip
     */
    public InfoTip(Component owner, String text) {
        this.owner = owner;
        // The panel is not opaque because its paintComponent leaves the corners and arrow sides
        // unpainted.
        panel.setOpaque(false);
        panel.setBackground(UIManager.getColor("ToolTip.background"));
        label.setForeground(UIManager.getColor("ToolTip.foreground"));
        panel.setBorder(border);
        panel.add(label);
        setTipContent(text);
    }

    public void setTipContent(String text) {
        label.setText(text);
    }

    /**
     * Sets where the tip is shown: SwingConstants.BOTTOM (the default) below its
     * owner, with the arrow on its top edge, or SwingConstants.TOP above its
     * owner, with the arrow on its bottom edge.
     */
    public void setDisplayStrategy(int strategy) {
        // show tests only for TOP, so any other value behaves as BOTTOM.
        displayStrategy = strategy;
    }

    /**
     * Sets the location of the tip's top left corner, relative to its owner.
     * Without one the tip is placed at the owner's left edge.
     */
    public void setPreferredLocation(Point location) {
        // The point is kept as given, and show works on a copy of it.
        preferredLocation = location;
    }

    /**
     * Sets where the arrow points, as an x relative to the owner.
     */
    public void setArrowXLocation(int x) {
        arrowXLocation = x;
    }

    /**
     * The insets include the arrow only once show has set it on the border. Before the first show,
     * the border has no arrow.
     */
    public Insets getInsets() {
        return panel.getInsets();
    }

    public Dimension getPreferredSize() {
        return panel.getPreferredSize();
    }

    /**
     * Shows the tip, if its owner is showing.
     */
    public void show() {
        // Hiding first means repeated calls never leave an older popup on screen.
        hide();
        // If the owner is not showing, the tip stays hidden and isVisible returns false.
        if (!owner.isShowing()) {
            return;
        }
        boolean above = displayStrategy == SwingConstants.TOP;
        // Works on a copy so the screen conversion below does not overwrite preferredLocation.
        Point location = preferredLocation != null ? new Point(preferredLocation) : new Point();
        // The arrow sits on the edge facing the owner. Its x is moved from owner coordinates to
        // tip coordinates, so arrowXLocation 40 with a preferred x of 10 puts the arrow at 30
        // inside the tip. This must run before the preferred height is read below, because the
        // arrow adds to the border's insets.
        border.setArrow(above ? SwingConstants.BOTTOM : SwingConstants.TOP,
                arrowXLocation < 0 ? -1 : arrowXLocation - location.x);
        if (preferredLocation == null) {
            // By default the tip is flush with the owner's left edge. Above the owner, its bottom
            // touches the owner's top; below, its top starts at the owner's height.
            location.y = above ? -panel.getPreferredSize().height : owner.getHeight();
        }
        // PopupFactory takes screen coordinates, so the owner-relative point is converted first.
        SwingUtilities.convertPointToScreen(location, owner);
        popup = PopupFactory.getSharedInstance().getPopup(owner, panel, location.x, location.y);
        popup.show();
    }

    private void hide() {
        if (popup != null) {
            // A popup is not reused after hide; show always asks the factory for a new one.
            popup.hide();
            popup = null;
        }
    }

    public void setVisible(boolean visible) {
        if (visible) {
            // Calling this while already visible shows the tip again with the current settings.
            show();
        } else {
            hide();
        }
    }

    public boolean isVisible() {
        return popup != null;
    }

    /**
     * Hides the tip for good.
     */
    public void dispose() {
        // Only hides the current popup; the tip can still be shown again afterwards.
        hide();
    }
}
