/*
 * Extends JLabel so that each constructor registers the label with the shared ToolTipManager.
 * Swing then asks it for a tooltip even when no tooltip text was set, and getToolTipText supplies
 * the full text when the label is narrower than its preferred width. The static factories build
 * labels that differ only in horizontal or vertical alignment and in font style and size. Each
 * factory derives its font from the label's current font.
 */
package com.nokia.widgets.labels;

import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

/**
 * The library's label. When its text does not fit, the label shows the whole text as
 * its tooltip unless that is switched off. The factories create the label styles of
 * forms, headers and messages.
 */
public class FormLabel extends JLabel {

    /**
     * On by default, so every label offers its clipped text unless switched off.
     */
    private boolean autoTooltipEnabled = true;

    public FormLabel() {
        super();
        // Without registration, ToolTipManager would never call getToolTipText while no tooltip
        // text is set, and the automatic tooltip would not appear.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public FormLabel(String text) {
        super(text);
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public FormLabel(Icon icon) {
        super(icon);
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public FormLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /**
     * Sets whether the whole text is shown as the tooltip when it is clipped.
     */
    public void setAutoTooltipEnabled(boolean enabled) {
        // Read at each tooltip query, so the change applies the next time the mouse rests on the
        // label.
        autoTooltipEnabled = enabled;
    }

    /**
     * Returns the set tooltip, else the text when it does not fit in the label.
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        // A tooltip set explicitly always takes precedence over the automatic one.
        String tip = super.getToolTipText(event);
        // A label counts as clipped when its preferred width exceeds its actual width. For
        // example, preferred 120 against an actual 90 returns the whole text. Null or empty text
        // never produces an automatic tip.
        if (tip == null && autoTooltipEnabled && getText() != null && getText().length() > 0
                && getPreferredSize().width > getWidth()) {
            return getText();
        }
        return tip;
    }

    /** Creates an empty label. */
    public static FormLabel create() {
        return new FormLabel();
    }

    /** Creates a plain label with the text. */
    public static FormLabel createLabel(String text) {
        return new FormLabel(text);
    }

    /** Creates the label of a field, aligned towards the field after it. */
    public static FormLabel createFieldLabel(String text) {
        // TRAILING is right-aligned in a left-to-right layout and left-aligned in a right-to-left
        // one.
        return new FormLabel(text, SwingConstants.TRAILING);
    }

    /** Creates a label that shows a value. */
    public static FormLabel createValueLabel(String text) {
        FormLabel label = new FormLabel(text);
        // deriveFont with only a style keeps the size and makes the text plain.
        label.setFont(label.getFont().deriveFont(Font.PLAIN));
        return label;
    }

    /** Creates the header of a group of rows. */
    public static FormLabel createHeader(String text) {
        FormLabel label = new FormLabel(text);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        return label;
    }

    /** Creates the heading of a banner, larger than a header. */
    public static FormLabel createHeading(String text) {
        FormLabel label = new FormLabel(text);
        Font font = label.getFont();
        // Bold and 4 points larger, so a 12-point font becomes 16.
        label.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 4f));
        return label;
    }

    /** Creates the title of a message. */
    public static FormLabel createTitle(String text) {
        FormLabel label = new FormLabel(text);
        Font font = label.getFont();
        // Bold and 2 points larger, so it sits between a header and a heading: 12 points becomes
        // 14.
        label.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 2f));
        return label;
    }

    /** Creates the body of a message, aligned to the top of its cell. */
    public static JComponent createMessage(String text) {
        FormLabel label = new FormLabel(text);
        // The label is returned as a JComponent; its text sits at the top of any extra height.
        label.setVerticalAlignment(SwingConstants.TOP);
        return label;
    }
}
