/*
 * An icon-only button with no margin and no focus ring. Only a close icon is exposed through
 * getIcon, so the look and feel paints close icons itself. Any other icon is hidden from it and
 * painted centred by paintComponent instead.
 */
package com.nokia.widgets.buttons;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import com.nokia.widgets.icons.CloseButtonIcon;

/**
 * A button that shows only an icon. Built with a size it shows a close icon, which
 * {@link #getIcon()} returns; other icons set on it are painted by the button itself.
 */
public class IconButton extends JButton {

    public IconButton() {
        setMargin(new Insets(0, 0, 0, 0));
        setFocusPainted(false);
    }

    /**
     * Creates a close button.
     * @param size the size of the close icon
     * @param action the action of the button
     */
    public IconButton(int size, Action action) {
        super(action);
        setMargin(new Insets(0, 0, 0, 0));
        setFocusPainted(false);
        CloseButtonIcon icon = new CloseButtonIcon();
        // Sizing the icon before setIcon means the layout that setIcon triggers already sees the
        // final size.
        icon.setIconSize(size);
        setIcon(icon);
    }

    /**
     * Returns the close icon of the button, or null when the button shows another icon.
     */
    @Override
    public CloseButtonIcon getIcon() {
        Icon icon = super.getIcon();
        return icon instanceof CloseButtonIcon ? (CloseButtonIcon) icon : null;
    }

    /**
     * Paints an icon that is not a close icon, which the button UI does not see, centred.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // super.getIcon is needed here because this class's getIcon returns null for every icon
        // that is not a close icon.
        Icon icon = super.getIcon();
        if (icon == null || icon instanceof CloseButtonIcon) {
            return;
        }
        // A disabled button uses an explicitly set disabled icon; when none is given, the normal
        // icon is drawn.
        if (!isEnabled() && getDisabledIcon() != null) {
            icon = getDisabledIcon();
        }
        // A 24-pixel-wide button with a 16-pixel icon gives x = 4; an icon larger than the button
        // gets a negative offset and is clipped.
        int x = (getWidth() - icon.getIconWidth()) / 2;
        int y = (getHeight() - icon.getIconHeight()) / 2;
        icon.paintIcon(this, g, x, y);
    }
}
