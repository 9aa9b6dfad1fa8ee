/*
 * A default cell renderer with one addition: setSizeVariant stores the variant as the
 * JComponent.sizeVariant client property.
 */
package com.nokia.widgets.table;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders cell values in a size variant (a client property that the look-and-feel reads).
 */
public class VariantCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public void setSizeVariant(String variant) {
        putClientProperty("JComponent.sizeVariant", variant);
    }
}
