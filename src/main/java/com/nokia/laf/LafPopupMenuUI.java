/*
 * Gives popup menus the basic delegate, swapped onto the look and feel's rounded popup border and
 * made non-opaque so the corners outside that shape stay unpainted.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * The popup menu UI: a basic popup menu with the look and feel's rounded
 * popup border, which paints its own shape, so the menu is not opaque.
 */
public class LafPopupMenuUI extends BasicPopupMenuUI {

    public static ComponentUI createUI(JComponent c) {
        // A new delegate per menu, since the basic popup UI keeps the menu it is installed on.
        return new LafPopupMenuUI();
    }

    @Override
    public void installDefaults() {
        super.installDefaults();
        // An application's own border survives; only a missing border or one installed by a look
        // and feel is replaced.
        if (popupMenu.getBorder() == null || popupMenu.getBorder() instanceof UIResource) {
            popupMenu.setBorder(LafBorders.getPopupBorder());
        }
        // Must follow super.installDefaults, which may set opacity itself and would otherwise
        // override this.
        popupMenu.setOpaque(false);
    }
}
