/*
 * A closable internal frame shown as a notification in a window's popup layer. display adds it to
 * the layered pane, places it and fades it in from opacity 0. place sizes the balloon and sets it
 * above its anchor, which is the attached label or else the parent panel. It also rebuilds the
 * arrow border. setAction and attachTo call place again only once the balloon has a parent, and
 * close stops the timer and removes the balloon.
 */
package com.nokia.widgets.balloon;

import com.nokia.widgets.hyperlink.HyperlinkButton;
import com.nokia.widgets.labels.FormLabel;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A notification balloon shown in the layered pane of a window. Its arrow
 * points at the component it is attached to; it fades in when displayed and
 * can be closed with its close button.
 */
public class Balloon extends JInternalFrame {

    /** The composite painters go back to after painting with the balloon's opacity. */
    static Composite defaultComposite = AlphaComposite.SrcOver;

    /** When set, the title bar shows the message and the body is left out. */
    public static boolean compactLayout = false;

    /**
     * With the 40 ms timer, ten steps take the opacity from 0 to 1 in about 400 ms.
     */
    private static final float FADE_STEP = 0.1f;

    float opacity = 1f;

    private JPanel parentPanel;
    private Window owner;
    private String balloonTitle;
    private String message;
    private JComponent target;
    private JPanel body;
    private BalloonBorder border;
    private Timer fadeTimer;

    /**
     * Creates a balloon for a component of the owner window.
     *
     * @param parent the panel the balloon points at until it is attached
     * @param owner the window in whose layered pane the balloon is shown
     * @param title the title, may be empty
     * @param text the message
     * @param type the notification type
     */
    public Balloon(JPanel parent, Window owner, String title, String text, int type) {
        this.parentPanel = parent;
        this.owner = owner;
        this.balloonTitle = title;
        this.message = text;
        setClosable(true);
        setOpaque(false);
        // Neither the frame nor its root pane is opaque, so the area around the painted balloon
        // shows what lies beneath.
        getRootPane().setOpaque(false);
        body = new JPanel(new BorderLayout(0, 4));
        body.setOpaque(false);
        body.setBorder(BorderFactory.createEmptyBorder(0, 15, 10, 10));
        if (title != null && title.length() > 0 && !compactLayout) {
            body.add(FormLabel.createLabel(text), BorderLayout.CENTER);
        }
        setContentPane(body);
        // Built here, but it runs only from display until the opacity reaches 1 or close is
        // called.
        fadeTimer = new Timer(40, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fade();
            }
        });
        updateUI();
    }

    public void updateUI() {
        setUI(new BalloonUI(this));
    }

    public String getBalloonTitle() {
        return balloonTitle;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Adds a link that runs the given action below the message.
     */
    public void setAction(Action action) {
        body.add(new HyperlinkButton(action), BorderLayout.SOUTH);
        if (getParent() != null) {
            place();
        }
    }

    /**
     * Shows the balloon in the layered pane of its window and fades it in.
     */
    public void display() {
        // The owner window's own root pane is preferred. Otherwise the nearest root pane above the
        // parent panel is used, and with none the balloon is not shown.
        RootPaneContainer root = owner instanceof RootPaneContainer ? (RootPaneContainer) owner
                : (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, parentPanel);
        if (root == null) {
            return;
        }
        root.getLayeredPane().add(this, JLayeredPane.POPUP_LAYER);
        place();
        // The opacity is reset after place, so the border that place built is given alpha 0
        // explicitly here.
        opacity = 0f;
        border.setAlpha(opacity);
        setVisible(true);
        fadeTimer.start();
    }

    /**
     * Points the balloon's arrow at the given label.
     */
    public void attachTo(JLabel label) {
        target = label;
        if (getParent() != null) {
            place();
        }
    }

    /**
     * Hides the balloon and removes it from its window.
     */
    public void close() {
        // Stopping the timer first keeps fade from repainting a removed balloon.
        fadeTimer.stop();
        Container parent = getParent();
        setVisible(false);
        if (parent != null) {
            parent.remove(this);
            // The parent is saved before removal. Removing a child does not repaint the area it
            // covered, so that area is repainted explicitly.
            parent.repaint(getX(), getY(), getWidth(), getHeight());
        }
    }

    // Sizes the balloon, gives it the border with the arrow and moves it above its target
    private void place() {
        // Needs a parent: the layered pane gives the coordinate space and the width used for
        // clamping.
        Container layers = getParent();
        JComponent anchor = target != null ? target : parentPanel;
        // The old border is dropped so pack measures the content alone. The insets are then added,
        // and the bottom inset leaves room for the arrow.
        setBorder(null);
        pack();
        Insets insets = new Insets(4, 7, BalloonBorder.arrowSize, 7);
        setSize(getWidth() + insets.left + insets.right, getHeight() + insets.top + insets.bottom);
        Point p = SwingUtilities.convertPoint(anchor, anchor.getWidth() / 2, 0, layers);
        // Puts the arrow tip over the anchor's centre. Unclamped, the offset below comes out as 1
        // and the tip sits at p.x. When clamping moves the balloon, the offset changes by the same
        // amount. For example, p.x 5 clamped to x 0 gives an offset of 5 - baseOffset - arrowSize.
        int x = p.x - BalloonBorder.baseOffset - BalloonBorder.arrowSize - 1;
        x = Math.max(0, Math.min(x, layers.getWidth() - getWidth()));
        // The bottom edge meets the anchor's top, but the balloon never goes above the pane's top
        // edge.
        setLocation(x, Math.max(0, p.y - getHeight()));
        // the arrow tip is at baseOffset + offset + arrowSize from the left edge
        border = new BalloonBorder(this, insets, true, 0, p.x - x - BalloonBorder.baseOffset - BalloonBorder.arrowSize);
        border.setAlpha(opacity);
        setBorder(border);
        validate();
        repaint();
    }

    private void fade() {
        // Clamped so the last step lands exactly on 1 and stops the timer.
        opacity = Math.min(1f, opacity + FADE_STEP);
        border.setAlpha(opacity);
        if (opacity >= 1f) {
            fadeTimer.stop();
        }
        repaint();
    }
}
