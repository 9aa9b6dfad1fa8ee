/*
 * Keeps check state in its own multiple-interval selection model, apart from the list's normal
 * selection, and toggles it when a press lands in the leftmost CHECK_BOX_WIDTH pixels of a cell.
 * The press handler maps the point to a shown index. toggleCheck rejects the press when the list
 * is disabled or read-only, turns the index into a model index through MappedListModel when the
 * model is one, flips that index and repaints only that cell.
 */
package com.nokia.widgets.checkboxlist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import com.nokia.widgets.list.MappedListModel;
import com.nokia.widgets.util.ComponentStates;

/**
 * A list with a check box in each cell. The checked items are held in their own selection model, by model index
 * (see {@link MappedListModel}); a click on a check box checks or unchecks its item.
 */
public class CheckBoxList extends JList {

    private static final long serialVersionUID = 1L;
    /**
     * Width in pixels of the clickable strip at the left of each cell: a press at x offset 19 from
     * the cell toggles, one at 20 does not.
     */
    private static final int CHECK_BOX_WIDTH = 20;

    private final DefaultListSelectionModel checkBoxSelectionModel = new DefaultListSelectionModel();

    public CheckBoxList(ListModel model) {
        super(model);
        checkBoxSelectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setCellRenderer(new CheckBoxListRenderer.CheckBoxListUIResource());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // locationToIndex returns the nearest cell even for a point below the last one, so
                // the bounds check stops presses in empty space from toggling.
                int index = locationToIndex(e.getPoint());
                if (index >= 0 && getCellBounds(index, index).contains(e.getPoint())
                        && e.getX() - getCellBounds(index, index).x < CHECK_BOX_WIDTH) {
                    toggleCheck(index);
                }
            }
        });
    }

    /**
     * @return the checked items, by model index
     */
    public DefaultListSelectionModel getCheckBoxSelectionModel() {
        return checkBoxSelectionModel;
    }

    /**
     * @return false while the list is read-only (see {@link ComponentStates#isReadOnly(java.awt.Component)})
     */
    public boolean isCheckingEnabled() {
        return !ComponentStates.isReadOnly(this);
    }

    /**
     * @param index a shown index
     * @return true if the check box of the item can be clicked
     */
    public boolean isCheckBoxEnabled(int index) {
        return isEnabled() && isCheckingEnabled() && index >= 0 && index < getModel().getSize();
    }

    /**
     * Checks the item of a shown index, or unchecks it when it is checked.
     */
    private void toggleCheck(int index) {
        if (!isCheckBoxEnabled(index)) {
            return;
        }
        // Check state is stored by model index; with a plain ListModel the shown index is used
        // unchanged.
        int modelIndex = getModel() instanceof MappedListModel ? ((MappedListModel) getModel()).mapIndex(index) : index;
        if (checkBoxSelectionModel.isSelectedIndex(modelIndex)) {
            checkBoxSelectionModel.removeSelectionInterval(modelIndex, modelIndex);
        } else {
            checkBoxSelectionModel.addSelectionInterval(modelIndex, modelIndex);
        }
        repaint(getCellBounds(index, index));
    }
}
