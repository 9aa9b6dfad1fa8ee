/*
 * A JButton that stores a size variant as a client property and a tool-button flag. Both setters
 * repaint, and the size variant also triggers a new layout because it can change the preferred
 * size.
 */
package com.nokia.widgets.buttons;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button with a size variant, kept as a client property, that can be marked
 * as a tool button.
 */
public class StyledButton extends JButton {

    /** Switch of the alternative paths in the subclasses; stays 0. */
    public static int flowCounter = 0;

    /** The client property that holds the size variant. */
    private static final String SIZE_VARIANT = "JComponent.sizeVariant";

    private boolean toolButton;

    public StyledButton() {
    }

    public StyledButton(String text) {
        super(text);
    }

    public StyledButton(String text, Icon icon) {
        super(text, icon);
    }

    public StyledButton(Icon icon) {
        super(icon);
    }

    public void setSizeVariant(String variant) {
        putClientProperty(SIZE_VARIANT, variant);
        // revalidate lets layouts pick up a changed preferred size; a null variant removes the
        // property.
        revalidate();
        repaint();
    }

    public void setToolButton(boolean toolButton) {
        // The flag is only stored and repainted here; this class draws nothing differently because
        // of it.
        this.toolButton = toolButton;
        repaint();
    }

    public boolean isToolButton() {
        return toolButton;
    }
}
