package com.nokia.widgets.list;

import javax.swing.ListModel;

/**
 * A list model that shows the elements of another model in another order; it maps its indices to those of the
 * other model.
 */
public interface MappedListModel extends ListModel {

    /**
     * @param viewIndex an index of this model
     * @return the index of the element in the other model
     */
    int mapIndex(int viewIndex);
}
