/*
 * Holds one button that clears every filter editor of a table header through
 * FilterPopupMenu.clearFilters. The button starts hidden and disabled until the two setters turn
 * it on.
 */
package com.nokia.laf.table;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.JTableHeader;

import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.Messages;

/**
 * The scroll pane corner beside a header with filter editors: its button clears all filters. The header UI shows
 * the button while the filter editors are installed and enables it while a filter is active. Nothing in the library
 * creates one: a program puts it in the scroll pane corner that the header UI looks up.
 */
public class FilterCornerPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JButton clearButton;

    public FilterCornerPanel(final JTableHeader header) {
        super(new BorderLayout());
        setOpaque(false);
        clearButton = new JButton(IconFactory.getFilterIcon());
        clearButton.setToolTipText(Messages.getString("FilterCornerPanel.clearAllFilters"));
        // The button never takes keyboard focus, so clicking it does not move the focus away from
        // where it was.
        clearButton.setFocusable(false);
        clearButton.setEnabled(false);
        clearButton.setVisible(false);
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The header is captured when the panel is built, so the panel always clears the
                // filters of that header, even if the table later gets another one.
                FilterPopupMenu.clearFilters(header);
            }
        });
        add(clearButton, BorderLayout.SOUTH);
    }

    public void setClearFilterButtonShown(boolean shown) {
        clearButton.setVisible(shown);
    }

    public void setClearAllButtonActive(boolean active) {
        clearButton.setEnabled(active);
    }
}
