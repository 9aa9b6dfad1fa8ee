/*
 * Removes the button's painted border, fill, focus ring and margin so only the text shows. It then
 * colours the text and underlines it by deriving the current font with the underline attribute,
 * which keeps its family, size and style.
 */
package com.nokia.widgets.hyperlink;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.util.Collections;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button that looks like a link: underlined text in the link colour, no
 * frame, and a hand cursor. It runs its action when clicked.
 */
public class HyperlinkButton extends JButton {

    /**
     * A fixed link blue, not taken from the look and feel.
     */
    private static final Color LINK_COLOR = new Color(0, 102, 204);

    public HyperlinkButton(Action action) {
        super(action);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setOpaque(false);
        setMargin(new Insets(0, 0, 0, 0));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setForeground(LINK_COLOR);
        setFont(getFont().deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON)));
    }
}
