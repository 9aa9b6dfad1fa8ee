/*
 * Shows an inner table model through two index maps, from shown row to model row and back, which
 * reindex rebuilds from the filter group and up to three sort keys. Every change from the inner
 * model, the filter or the sort order follows the same sequence: listeners are told a change is
 * coming, the maps are rebuilt, the table is told its data changed, and listeners are told the
 * change is done. A header change in the inner model also clears the sort keys and reports a
 * structure change. The four listener kinds share one EventListenerList and the same before and
 * after calls.
 */
package com.nokia.widgets.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Sorts and filters the rows of an inner table model. Its own rows are the shown rows; the rows of the inner model
 * are called model rows here, like in {@link javax.swing.JTable#convertRowIndexToModel(int)}.
 * <p>
 * Up to three columns are sort keys ({@link #extendSelection(boolean, int)}, {@link #toggleSelection(boolean, int)});
 * the rows are filtered by the {@link ColumnGroup} that {@link #setColumnGroup(ColumnGroup)} sets. A '&amp;' in a
 * column name of the inner model marks the mnemonic of the column; it is not part of the shown name.
 * Listeners of the three listener kinds are told before and after the rows change.
 */
public class ExtendedTableModel extends AbstractTableModel implements TableModelListener, StatefulTableModel,
        ListenableTableModel, ObservableTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * Length of sortColumns and sortOrders; slot 0 is the primary key.
     */
    private static final int SORT_KEYS = 3;

    /**
     * Never replaced; the constructor registers this model as its listener and nothing here
     * removes it.
     */
    private final TableModel innerModel;
    /** Shown row to model row. */
    private int[] viewToModel = new int[0];
    /** Model row to shown row, -1 for rows filtered out. */
    private int[] modelToView = new int[0];
    /**
     * Model columns of the sort keys in priority order, -1 for an empty slot; filled slots always
     * come first, because keys are added at the front or in the first empty slot and removed by
     * shifting the rest up.
     */
    private final int[] sortColumns = {-1, -1, -1};
    /**
     * The direction of the key in the same slot of sortColumns, 1 ascending and -1 descending; it
     * is multiplied into the comparison result.
     */
    private final int[] sortOrders = new int[SORT_KEYS];
    /**
     * Null means no filtering; reindex asks it about every model row.
     */
    private ColumnGroup columnGroup;
    /**
     * Holds all four listener kinds; fireChange tells them apart by the class each was registered
     * with.
     */
    private final EventListenerList stateListeners = new EventListenerList();

    /**
     * @param innerModel the model whose rows are sorted and filtered
     */
    public ExtendedTableModel(TableModel innerModel) {
        this.innerModel = innerModel;
        // Until reindex runs, both maps are empty and the model shows no rows.
        innerModel.addTableModelListener(this);
        reindex();
    }

    /**
     * @return the model whose rows are sorted and filtered
     */
    public TableModel getInnerModel() {
        return innerModel;
    }

    @Override
    public int getRowCount() {
        return viewToModel.length;
    }

    @Override
    public int getColumnCount() {
        return innerModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        String name = innerModel.getColumnName(column);
        // Only the first '&' is removed, e.g. "&Name" shows as "Name" and "A&&B" as "A&B".
        int mark = name == null ? -1 : name.indexOf('&');
        return mark < 0 ? name : name.substring(0, mark) + name.substring(mark + 1);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return innerModel.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The shown row is mapped to its model row, so a row outside the map throws
        // ArrayIndexOutOfBoundsException.
        return innerModel.getValueAt(viewToModel[row], column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return innerModel.isCellEditable(viewToModel[row], column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        innerModel.setValueAt(value, viewToModel[row], column);
    }

    /**
     * @param row a shown row
     * @return its row in the inner model, or -1 if there is no such shown row
     */
    public int convertRowIndexToModel(int row) {
        // Out-of-range rows give -1, unlike getValueAt, which throws.
        return row < 0 || row >= viewToModel.length ? -1 : viewToModel[row];
    }

    /**
     * @param modelRow a row of the inner model
     * @return the shown row of it, or -1 if it is filtered out or no such row exists
     */
    public int convertRowIndexToView(int modelRow) {
        return modelRow < 0 || modelRow >= modelToView.length ? -1 : modelToView[modelRow];
    }

    /**
     * Sets the filters of the columns; null removes them.
     */
    public void setColumnGroup(ColumnGroup columnGroup) {
        this.columnGroup = columnGroup;
        // A new group, or null, reindexes the rows at once and sends FILTER_CHANGED before and
        // after.
        refilter();
    }

    /**
     * @return the filters of the columns, or null
     */
    public ColumnGroup getColumnGroup() {
        return columnGroup;
    }

    /**
     * Applies the filters again, after one of them changed.
     */
    public void refilter() {
        // ColumnGroup has no way to notify this model, so a caller that changes a member filter
        // must call this to update the shown rows.
        update(TableStateEvent.FILTER_CHANGED);
    }

    /**
     * @return the primary sort column (a model column), or -1
     */
    public int getSortColumn() {
        return sortColumns[0];
    }

    /**
     * @return the secondary sort column, or -1
     */
    public int getSecondarySortColumn() {
        return sortColumns[1];
    }

    /**
     * @return the tertiary sort column, or -1
     */
    public int getTertiarySortColumn() {
        return sortColumns[2];
    }

    /**
     * @param column a model column
     * @return 1 if the rows are sorted ascending by the column, -1 if descending, 0 if it is no sort key
     */
    public int getSortOrder(int column) {
        int key = sortKeyOf(column);
        // A column that is not a sort key gets 0.
        return key < 0 ? 0 : sortOrders[key];
    }

    /**
     * Makes the column the primary sort key, ascending, and moves the other keys down; the order of a column that is
     * the primary key already is reversed.
     *
     * @param resort true to sort the rows at once
     * @param column a model column
     */
    public void extendSelection(boolean resort, int column) {
        // Example: keys [2,5,-1] and extendSelection on 5 remove 5, giving [2,-1,-1], shift to
        // [2,2,-1] and set [5,2,-1] with 5 ascending; clicking 5 again only flips its order to -1.
        // With three keys set, a new column pushes the tertiary key out.
        if (sortColumns[0] == column) {
            sortOrders[0] = -sortOrders[0];
        } else {
            removeSortKey(column);
            // System.arraycopy copies overlapping ranges as if through a temporary array, so
            // shifting within one array keeps every key.
            System.arraycopy(sortColumns, 0, sortColumns, 1, SORT_KEYS - 1);
            System.arraycopy(sortOrders, 0, sortOrders, 1, SORT_KEYS - 1);
            sortColumns[0] = column;
            sortOrders[0] = 1;
        }
        // With resort false the keys change but the rows keep their order until the next update.
        if (resort) {
            update(TableStateEvent.SORT_CHANGED);
        }
    }

    /**
     * Adds the column as the last sort key, ascending, or removes it when it is a sort key already.
     *
     * @param resort true to sort the rows at once
     * @param column a model column
     */
    public void toggleSelection(boolean resort, int column) {
        if (sortKeyOf(column) >= 0) {
            removeSortKey(column);
        } else {
            // Takes the first empty slot; when all three are used, the new column replaces the
            // tertiary key.
            int key = sortKeyOf(-1);
            if (key < 0) {
                key = SORT_KEYS - 1;
            }
            sortColumns[key] = column;
            sortOrders[key] = 1;
        }
        // As in extendSelection, the rows are re-sorted only when resort is true.
        if (resort) {
            update(TableStateEvent.SORT_CHANGED);
        }
    }

    /**
     * A column can be sorted when its values are comparable or are compared as text.
     *
     * @param column a model column
     * @return true if a click on its header sorts by it
     */
    public boolean isColumnSelectable(int column) {
        Class<?> type = getColumnClass(column);
        // Object columns count because ValueComparator compares values of other classes by their
        // text.
        return type == Object.class || Comparable.class.isAssignableFrom(type);
    }

    /**
     * @param column a model column
     * @return the key code of the mnemonic of the column, 0 if it has none
     */
    public int getMnemonic(int column) {
        String name = innerModel.getColumnName(column);
        int mark = name == null ? -1 : name.indexOf('&');
        // Upper case makes letters equal their VK_ key codes; a '&' at the end of the name gives
        // no mnemonic.
        return mark < 0 || mark + 1 >= name.length() ? 0 : Character.toUpperCase(name.charAt(mark + 1));
    }

    /**
     * @param column a model column
     * @return the index of the mnemonic in the shown column name, -1 if it has none
     */
    public int getMnemonicIndex(int column) {
        // The index of '&' in the raw name equals the index of the next character in the shown
        // name, e.g. "Fi&le" gives 2, the 'l' of "File".
        return getMnemonic(column) == 0 ? -1 : innerModel.getColumnName(column).indexOf('&');
    }

    /**
     * @param value  a value
     * @param column a model column
     * @return the first model row holding the value in the column, or -1
     */
    public int indexOf(Object value, int column) {
        // Scans model rows, so rows that the filter dropped are found too; convertRowIndexToView
        // gives -1 for them.
        for (int row = 0; row < innerModel.getRowCount(); row++) {
            Object cell = innerModel.getValueAt(row, column);
            if (value == null ? cell == null : value.equals(cell)) {
                return row;
            }
        }
        return -1;
    }

    /**
     * @param modelRow a model row
     * @return the values of the row
     */
    public Object getRow(int modelRow) {
        // A copy of the values at the time of the call; later changes in the inner model do not
        // show in it.
        Object[] values = new Object[innerModel.getColumnCount()];
        for (int column = 0; column < values.length; column++) {
            values[column] = innerModel.getValueAt(modelRow, column);
        }
        return values;
    }

    /**
     * @param row    a row from {@link #getRow(int)}
     * @param column a model column
     * @return the value of the row in the column
     */
    public Object getColumnValue(Object row, int column) {
        // The row must be an Object[] such as getRow returns, or the cast throws
        // ClassCastException.
        return ((Object[]) row)[column];
    }

    /**
     * @param row    a shown row
     * @param column a model column
     * @return the text of the value, "" for null
     */
    public String getTextAt(int row, int column) {
        Object value = getValueAt(row, column);
        // Takes a shown row, unlike indexOf and getRow, which take model rows.
        return value == null ? "" : value.toString();
    }

    /**
     * @param column a model column
     * @return the different values of the column in all model rows, sorted, without null
     */
    public List<Object> getColumnValues(int column) {
        // The TreeSet drops duplicates by comparison, not by equals, so values of different
        // classes with the same text merge, e.g. Integer 1 and String "1" keep only the one added
        // first.
        Set<Object> values = new TreeSet<Object>(new ValueComparator());
        for (int row = 0; row < innerModel.getRowCount(); row++) {
            Object value = innerModel.getValueAt(row, column);
            if (value != null) {
                values.add(value);
            }
        }
        return new ArrayList<Object>(values);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // HEADER_ROW means the columns may have changed, so the sort columns are cleared and a
        // structure change is sent in place of a data change.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            Arrays.fill(sortColumns, -1);
            fireChange(TableStateEvent.DATA_CHANGED, true);
            reindex();
            fireTableStructureChanged();
            fireChange(TableStateEvent.DATA_CHANGED, false);
            return;
        }
        // Any other change, even of one cell, rebuilds the maps, because a changed value can move
        // a row or change whether it passes the filter.
        update(TableStateEvent.DATA_CHANGED);
    }

    @Override
    public void addTableStateListener(TableStateListener listener) {
        stateListeners.add(TableStateListener.class, listener);
    }

    @Override
    public void removeTableStateListener(TableStateListener listener) {
        stateListeners.remove(TableStateListener.class, listener);
    }

    @Override
    public void addModelChangeListener(ModelChangeListener listener) {
        stateListeners.add(ModelChangeListener.class, listener);
    }

    @Override
    public void removeModelChangeListener(ModelChangeListener listener) {
        stateListeners.remove(ModelChangeListener.class, listener);
    }

    @Override
    public void addTableChangeListener(TableChangeListener listener) {
        stateListeners.add(TableChangeListener.class, listener);
    }

    @Override
    public void removeTableChangeListener(TableChangeListener listener) {
        stateListeners.remove(TableChangeListener.class, listener);
    }

    @Override
    public void addModelListener(ModelListener listener) {
        stateListeners.add(ModelListener.class, listener);
    }

    @Override
    public void removeModelListener(ModelListener listener) {
        stateListeners.remove(ModelListener.class, listener);
    }

    /**
     * Orders the shown rows. Subclasses that keep a structure among the rows override it.
     *
     * @param rows       the model rows that pass the filter
     * @param comparator orders model rows by the sort keys
     */
    protected void sortRows(List<Integer> rows, Comparator<Integer> comparator) {
        // The comparator breaks ties by model row, so equal keys keep model order with any sort an
        // override might use.
        Collections.sort(rows, comparator);
    }

    /**
     * Compares two model rows by the sort keys.
     */
    protected Comparator<Integer> createRowComparator() {
        final Comparator<Object> values = new ValueComparator();
        return new Comparator<Integer>() {
            @Override
            public int compare(Integer row1, Integer row2) {
                // Stops at the first empty slot, which is correct only because filled slots come
                // first.
                for (int key = 0; key < SORT_KEYS && sortColumns[key] >= 0; key++) {
                    int result = values.compare(innerModel.getValueAt(row1, sortColumns[key]),
                            innerModel.getValueAt(row2, sortColumns[key]));
                    if (result != 0) {
                        // Multiplying by -1 reverses a descending key, which also puts nulls last.
                        return result * sortOrders[key];
                    }
                }
                // Equal keys fall back to model order; the subtraction cannot overflow because row
                // indices are not negative.
                return row1 - row2;
            }
        };
    }

    private void update(int type) {
        // The before call comes while the maps are still the old ones, so a listener can save a
        // selection by old shown rows and restore it by new ones after fireTableDataChanged.
        fireChange(type, true);
        reindex();
        fireTableDataChanged();
        fireChange(type, false);
    }

    private void reindex() {
        // Rows are read from the inner model on each call, so its row count decides the size of
        // modelToView.
        int count = innerModel.getRowCount();
        List<Integer> rows = new ArrayList<Integer>(count);
        for (int row = 0; row < count; row++) {
            // Model rows are tested in ascending order; without a group every row passes.
            if (columnGroup == null || columnGroup.include(innerModel, row)) {
                rows.add(row);
            }
        }
        // Without a primary key, sortRows is not called and the rows stay in model order.
        if (sortColumns[0] >= 0) {
            sortRows(rows, createRowComparator());
        }
        int[] toModel = new int[rows.size()];
        int[] toView = new int[count];
        // -1 marks the model rows the filter dropped.
        Arrays.fill(toView, -1);
        for (int view = 0; view < toModel.length; view++) {
            toModel[view] = rows.get(view);
            toView[toModel[view]] = view;
        }
        // Both maps are replaced only at the end, so an exception from the filter or the
        // comparator leaves the old maps in place.
        viewToModel = toModel;
        modelToView = toView;
    }

    private int sortKeyOf(int column) {
        for (int key = 0; key < SORT_KEYS; key++) {
            if (sortColumns[key] == column) {
                return key;
            }
        }
        return -1;
    }

    private void removeSortKey(int column) {
        int key = sortKeyOf(column);
        if (key < 0) {
            return;
        }
        // Later keys move up, so removing the primary key makes the secondary key primary, and the
        // last slot is then emptied.
        for (; key < SORT_KEYS - 1; key++) {
            sortColumns[key] = sortColumns[key + 1];
            sortOrders[key] = sortOrders[key + 1];
        }
        sortColumns[SORT_KEYS - 1] = -1;
        sortOrders[SORT_KEYS - 1] = 0;
    }

    private void fireChange(int type, boolean before) {
        // EventListenerList stores class and listener pairs; walking from the end calls the
        // listener added last first.
        Object[] listeners = stateListeners.getListenerList();
        // One event of each kind is shared by all listeners of this call.
        TableStateEvent stateEvent = new TableStateEvent(this, type);
        ModelEvent modelEvent = new ModelEvent(this);
        TableChangeEvent changeEvent = new TableChangeEvent(this);
        // Entries not of the first three classes are treated as ModelListeners; only the four add
        // methods put entries in the list.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            Object listener = listeners[i + 1];
            if (listeners[i] == TableStateListener.class) {
                if (before) {
                    ((TableStateListener) listener).saveSelection(stateEvent);
                } else {
                    ((TableStateListener) listener).restoreSelection(stateEvent);
                }
            } else if (listeners[i] == ModelChangeListener.class) {
                if (before) {
                    ((ModelChangeListener) listener).modelChanging(modelEvent);
                } else {
                    ((ModelChangeListener) listener).modelChanged(modelEvent);
                }
            } else if (listeners[i] == TableChangeListener.class) {
                if (before) {
                    ((TableChangeListener) listener).beforeChange(changeEvent);
                } else {
                    ((TableChangeListener) listener).afterChange(changeEvent);
                }
            } else if (before) {
                ((ModelListener) listener).onModelChanging(modelEvent);
            } else {
                ((ModelListener) listener).onModelChanged(modelEvent);
            }
        }
    }

    /**
     * Orders values: null first, comparable values of one class by their order, others by their text.
     */
    private static final class ValueComparator implements Comparator<Object> {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public int compare(Object value1, Object value2) {
            if (value1 == null || value2 == null) {
                // Null comes before any value, and two nulls are equal.
                return value1 == null ? (value2 == null ? 0 : -1) : 1;
            }
            // The same-class check keeps compareTo from getting a value of another class; mixed
            // classes compare as text, e.g. Integer 10 and Long 9 give "10" before "9".
            if (value1 instanceof Comparable && value1.getClass() == value2.getClass()) {
                return ((Comparable) value1).compareTo(value2);
            }
            return value1.toString().compareToIgnoreCase(value2.toString());
        }
    }
}
