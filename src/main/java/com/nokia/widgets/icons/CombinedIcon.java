/*
 * Sizes itself from both icons plus the gaps and insets, and paints each icon centred in the
 * shared content height.
 */
package com.nokia.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;

/**
 * Two icons side by side, centred vertically. The horizontal gap lies between
 * them; the vertical gap is the least room above and below the second icon.
 */
public class CombinedIcon implements Icon {

    private final Icon first;
    private final Icon second;
    private int horizontalGap;
    private int verticalGap;
    private Insets insets = new Insets(0, 0, 0, 0);

    public CombinedIcon(Icon first, Icon second) {
        this.first = first;
        this.second = second;
    }

    public void setHorizontalGap(int gap) {
        horizontalGap = gap;
    }

    public void setVerticalGap(int gap) {
        verticalGap = gap;
    }

    public void setInsets(Insets insets) {
        // Cloned so the caller can reuse its Insets object; null is not accepted.
        this.insets = (Insets) insets.clone();
    }

    public int getIconWidth() {
        // Example: widths 16 and 10 with a gap of 4 and no insets give 30.
        return insets.left + first.getIconWidth() + horizontalGap + second.getIconWidth() + insets.right;
    }

    public int getIconHeight() {
        // Example: heights 16 and 10 with a vertical gap of 4 give max(16, 18) = 18, so the first
        // icon sits 1 pixel down and the second 4, exactly the gap.
        int content = Math.max(first.getIconHeight(), second.getIconHeight() + 2 * verticalGap);
        return insets.top + content + insets.bottom;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int content = getIconHeight() - insets.top - insets.bottom;
        int top = y + insets.top;
        int left = x + insets.left;
        first.paintIcon(c, g, left, top + (content - first.getIconHeight()) / 2);
        second.paintIcon(c, g, left + first.getIconWidth() + horizontalGap,
                top + (content - second.getIconHeight()) / 2);
    }
}
