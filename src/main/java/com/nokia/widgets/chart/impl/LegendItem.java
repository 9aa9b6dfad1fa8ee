/*
 * Shows one graph's title in a borderless, transparent text field that fills a BorderLayout panel,
 * so the legend entry looks like a label until editing is turned on. The title is read once from
 * the graph model at construction. The text colour comes from the chart panel. The font comes from
 * the look and feel through updateStyle, which can be called again after a look-and-feel change.
 */
package com.nokia.widgets.chart.impl;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * The legend entry of one graph: its title, which the user may edit when editing is enabled.
 */
public class LegendItem extends JPanel
{
    private final JTextField titleField;

    public LegendItem(ChartPanel chartPanel, GraphModel graphModel)
    {
        super(new BorderLayout());
        setOpaque(false);
        titleField = new JTextField(graphModel.getTitle());
        // Starts read-only; only setEditingEnabled makes the text editable.
        titleField.setEditable(false);
        titleField.setOpaque(false);
        titleField.setBorder(BorderFactory.createEmptyBorder());
        titleField.setForeground(chartPanel.getForeground());
        add(titleField, BorderLayout.CENTER);
        updateStyle();
    }

    /**
     * The title field covers the item, so it shows the tool tip.
     */
    @Override
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
        titleField.setToolTipText(text);
    }

    public void setEditingEnabled(boolean enabled)
    {
        titleField.setEditable(enabled);
    }

    /**
     * Applies the look and feel's label font.
     */
    public void updateStyle()
    {
        titleField.setFont(UIManager.getFont("Label.font"));
    }

    public void dispose()
    {
        removeAll();
    }
}
