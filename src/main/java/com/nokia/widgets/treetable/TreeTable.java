package com.nokia.widgets.treetable;

import com.nokia.laf.LafTableUI;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.table.ExtendedTable;
import com.nokia.widgets.table.ExtendedTableModel;
import com.nokia.widgets.util.HighlightColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * <p/>
 * This is a {@link TreeTable} class which allows the user to display the tree within table.
 * Using this class user can create table with tree columns and other columns.
 *
 */
public class TreeTable extends ExtendedTable
{
    /**
     * <p/>
     * This is a {@link TreeTableModel} class which holds the {@link TreeDataModel} and wraps it for the table model.
     */
    private TreeTableModel treeTableModel;

    /**
     * <p/>
     * This is a {@link TreeTableCellRenderer} class which holds the {@link TreeDataModel} and used as a tree instance for rendering the tree in the TableUI.
     */
    TreeTableCellRenderer tree;

    public static boolean debugFlag;

    private static final String[] strings;

    static
    {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            strings[i] = decode(encoded[i], new int[] {32, 19, 122, 83, 99});
    }

    /**
     * Decodes a string table entry that was masked with a repeating five-value XOR key.
     */
    private static String decode(String encoded, int[] key)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char)(chars[i] ^ key[i % 5]);
        return new String(chars).intern();
    }


    /**
     * <p/>
     * This constructor creates the {@link TreeTable} class with the specified {@link TreeDataModel}.
     *
     * @param treeDataModel
     */
    public TreeTable(TreeDataModel treeDataModel)
    {
        super();
        boolean loc_bool = debugFlag;

        putClientProperty(strings[2], Boolean.FALSE);

        tree = createTree(treeDataModel);
        tree.setRowHeight(getRowHeight());
        tree.setCellRenderer(new TreeNodeRenderer(this));
        tree.setSelectionModel(new SelectionSyncModel());
        treeTableModel = new TreeTableModel(treeDataModel, tree);
        setModel(treeTableModel);
        setDefaultRenderer(TreeDataModel.class, tree);
        setDefaultEditor(TreeDataModel.class, new TreeCellEditor(tree, this));
        tree.putClientProperty(strings[1], strings[0]);

        installKeyBindings();

        if (loc_bool) {
            LafSettings.debugFlag = !LafSettings.debugFlag;
        }
    }

    /**
     * <p/>
     * This method installs the some key bindings for the input map.
     */
    protected void installKeyBindings()
    {
        getInputMap().put(KeyStroke.getKeyStroke(strings[7]), strings[11]);
        getActionMap().put(strings[3], new ExpandCollapseAction(true));
        getInputMap().put(KeyStroke.getKeyStroke(strings[6]), strings[4]);
        getActionMap().put(strings[10], new ExpandCollapseAction(false));
        getInputMap().put(KeyStroke.getKeyStroke(strings[9]), strings[8]);
        getActionMap().put(strings[5], new TreeTableKeyAction(this));
    }


    /**
     * <p/>
     * This method creates the {@link TreeTableCellRenderer} instance with given {@link TreeDataModel}.
     *
     * @param treeDataModel
     * @return
     */
    protected TreeTableCellRenderer createTree(TreeDataModel treeDataModel)
    {
        return new TreeTableCellRenderer(treeDataModel, this);
    }

    /**
     * <p/>
     * This method overrides the {@link JTable#updateUI()} method.
     * and which creates the {@link TreeTableUI} instance.
     */
    @Override
    public void updateUI()
    {
        super.updateUI();
        setUI(new TreeTableUI());
    }

    /**
     * <p/>
     * This method is used to scroll the cell of the given tree path.
     *
     * @param treePath
     */
    public void scrollToPath(TreePath treePath)
    {
        scrollRectToVisible(getCellRect(toModelRow(getTree().getRowForPath(treePath)), convertColumnIndexToView(0), false));
    }

    @Override
    public void setAlternate(boolean alternate)
    {
        super.setAlternate(alternate);
        tree.setAlternate(alternate);
    }

    @Override
    public void setRowHeight(int rowHeight)
    {
        super.setRowHeight(rowHeight);
        // the super constructor sets the row height before the tree exists
        if (tree != null)
            tree.setRowHeight(rowHeight);
    }

    /**
     * <p/>
     * This is a {@link TreeTableUI} class which inherits the {@link LafTableUI} class and which overrides the some of the methods.
     */
    protected class TreeTableUI extends LafTableUI
    {
        @Override
        protected Component prepareCellRenderer(TableCellRenderer renderer, int row, int col, boolean isSelected)
        {
            boolean loc_bool = TreeTable.debugFlag;
            Component c = super.prepareCellRenderer(renderer, row, col, isSelected);
            Color bgColor = c.getBackground();
            if ((bgColor == null || bgColor instanceof UIResource) && table.getColumnClass(col) == TreeDataModel.class)
            {
                if ((isCellEditableForUi(table, row, col) || !isGridSuppressed()) && !loc_bool)
                    bgColor = NokiaLookAndFeel.getWhite();
                else
                    bgColor = row % 2 == 0 ? (loc_bool ? UIManager.getColor(strings[1]) : UIManager.getColor(strings[2])) : UIManager.getColor(strings[1]);
                c.setBackground(bgColor);
            }

            if (c instanceof JComponent && col + 1 < table.getColumnCount() && table.getColumnClass(col + 1) == TreeDataModel.class)
                ((JComponent)c).putClientProperty(strings[0], true);

            return c;
        }

        /**
         * <p/>
         * This method overrides the {@link LafTableUI} method and changes the working of the method.
         * which checks the cell is editable or not and if it editable returns true.
         *
         * @param table  The table that asking this question
         * @param row    The row position of the cell in question
         * @param column The column position of the cell in question
         * @return <code>true</code > if this cell is editable
         */
        protected boolean isCellEditableForUi(JTable table, int row, int column)
        {
            if (table.getColumnClass(column) == TreeDataModel.class)
                return isTreeEditable();
            else
                return super.isCellEditableForUi(table, row, column);
        }

        /**
         * <p/>
         * This method overrides the {@link LafTableUI#decorateLabel(JLabel, int, int)} method.
         * which highlights the decorated text range of the given label when it shows the decorated cell.
         *
         * @param c      given component
         * @param row    The row position of the cell in question
         * @param column The column position of the cell in question
         */
        protected void decorateLabel(JLabel c, int row, int column)
        {
            CellDecoration decoration = (CellDecoration)table.getClientProperty(strings[2 + 1]);
            if (decoration == null)
                return;

            int trow = ((TreeTable)table).getTree().getRowForPath(decoration.getPath());

            if (table.getModel() instanceof ExtendedTableModel) // Table model might have been sorted
                trow = ((ExtendedTableModel)table.getModel()).convertRowIndexToView(trow);

            if (row == trow && column == table.convertColumnIndexToView(decoration.getColumn()))
            {
                int start = decoration.getOffset();
                String pattern = decoration.getText();
                LafSettings.highlightRange(c, start, decoration.getOffset() + pattern.length(), HighlightColors.getHighlight());
            }
        }

        private static final String[] strings;

        static
        {
            String[] encoded = {
                    "", "", "", ""
            };
            strings = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++)
                strings[i] = decode(encoded[i], new int[] {83, 109, 60, 50, 61});
        }
    }

    /**
     * <p/>
     * This method overrides the {@link JTable#getEditingRow()} method.
     * which returns the edtiting row of the table by checking some conditions.
     *
     * @return editingRow
     */
    @Override
    public int getEditingRow()
    {
        return getColumnClass(editingColumn) == TreeDataModel.class ?
                -1 : editingRow;
    }

    /**
     * <p/>
     * This method converts the view row to model row by using the <code>ExtendedTableModel</code> .
     * which indicates the model View is changed or not .
     * <code>ExtendedTableModel</code> .
     *
     * @param row
     * @return row (model)
     */
    @Override
    public int toModelRow(int row)
    {
        if (row < 0)
            return row;

        if (getModel() instanceof ExtendedTableModel)
            return ((ExtendedTableModel)getModel()).convertRowIndexToView(row);
        else
            return row;
    }

    /**
     * <p/>
     * This method converts model row to view row by using the {@link ExtendedTableModel} .
     * which indicates the model View is changed or not .
     * <code>ExtendedTableModel</code> ,
     * @param row
     * @return row(view)
     */
    @Override
    public int toViewRow(int row)
    {
        if (row < 0)
            return row;

        if (getModel() instanceof ExtendedTableModel)
            return ((ExtendedTableModel)getModel()).convertRowIndexToModel(row);
        else
            return row;
    }

    /**
     * <p/>
     * This method overrides the {@link JTable#doLayout()} method.
     * which repositions the editor component when a tree cell is being edited.
     */
    @Override
    public void doLayout()
    {
        super.doLayout();
        if (getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeDataModel.class)
        {
            Rectangle rect = getCellRect(editingRow, getEditingColumn(), false);
            Component c = getEditorComponent();
            c.setBounds(rect);
            c.validate();
        }
    }

    /**
     * <p/>
     * This method returns the  tree model object by calling  {@link #treeModelOf(TableModel)} method.
     *
     * @return default {@link TreeDataModel}
     */
    public TreeDataModel getTreeModel()
    {
        return treeModelOf(getModel());
    }

    /**
     * <p/>
     * This method returns the tree model object by the given table model
     * by checking the instance of ExtendedTableModel and returns the the tree data model.
     *
     * @param tableModel
     * @return default{@link TreeDataModel}
     */
    static TreeDataModel treeModelOf(TableModel tableModel)
    {
        if (tableModel instanceof ExtendedTableModel)
            return ((TreeTableModel)((ExtendedTableModel)tableModel).getInnerModel()).getTreeDataModel();
        else
            return ((TreeTableModel)tableModel).getTreeDataModel();
    }

    /**
     * <p/>
     * This method just calls the {@link TreeTableCellRenderer#expandAll()} method
     */
    public void expandAll()
    {
        tree.expandAll();
    }

    /**
     * <p/>
     * This method just calls the {@link TreeTableCellRenderer#collapseAll()} method
     */
    public void collapseAll()
    {
        tree.collapseAll();
    }

    /**
     * <p/>
     * This method just sets the tree editable
     *
     * @param editable
     */
    public void setTreeEditable(boolean editable)
    {
        TableCellEditor editor = getDefaultEditor(TreeDataModel.class);
        if (editor instanceof TreeCellEditor)
            ((TreeCellEditor)editor).setEditable(editable);
    }

    /**
     * <p/>
     * This method returns true if the tree is editable.
     *
     * @return isTreeEditable
     */
    public boolean isTreeEditable()
    {
        TableCellEditor editor = getDefaultEditor(TreeDataModel.class);
        if (editor instanceof TreeCellEditor)
            return ((TreeCellEditor)editor).isEditable();
        else
            return tree.isEditable();
    }

    /**
     * <p/>
     * This method returns the {@link JTree} instance.
     *
     * @return tree
     */
    public JTree getTree()
    {
        return tree;
    }

    /**
     * <p/>
     * Sets the tree cell renderer for the tree
     *
     * @param treeNodeRenderer
     */
    public void setTreeCellRenderer(TreeNodeRenderer treeNodeRenderer)
    {
        tree.setCellRenderer(treeNodeRenderer);
    }

    /**
     * <p/>
     * Sets the model sortable for the table
     *
     * @param sortable
     */
    public void setSortable(boolean sortable)
    {
        treeTableModel.dispose();
        treeTableModel = new TreeTableModel(getTreeModel(), tree);
        if (sortable)
        {
            SortedTreeTableModel sortedTree = new SortedTreeTableModel(treeTableModel, tree);
            setModel(sortedTree);
            if (!debugFlag)
                return;
        }
        setModel(treeTableModel);
    }

    /**
     * <p/>
     * This method gives the text of the table cell depends on the value of node.
     *
     * @param value
     * @param selected
     * @param expanded
     * @param leaf
     * @param row
     * @param column
     * @param hasFocus
     * @return result of convertValueToText() of tree
     */
    public String getCellText(Object value, boolean selected, boolean expanded, boolean leaf, int row, int column, boolean hasFocus)
    {
        if (getModel().getColumnClass(column) == TreeDataModel.class)
        {
            String res = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
            return res;
        } else
        {
            TreeDataModel treeDataModel = getTreeModel();

            final Object node = treeDataModel.getValueAt(value, column);
            if (node != null)
            {
                String res = node.toString();
                if (res != null)
                    return res;
            }
            return "";
        }
    }

    /**
     * This is a private class for creating expand and collapse actions for the quick keys.
     */
    private final class ExpandCollapseAction extends AbstractAction
    {

        private boolean expand = false;

        public ExpandCollapseAction(boolean expand)
        {
            this.expand = expand;
        }

        public void actionPerformed(ActionEvent e)
        {
            boolean loc_bool = TreeTable.debugFlag;
            int rowsIdx[] = getSelectedRows();
            int colIdx[] = getSelectedColumns();
            TreePath treePath = tree.getPathForRow(toViewRow(getSelectedRow()));
            if (expand)
            {
                tree.expandPath(treePath);
                if (loc_bool)
                {
                    tree.collapsePath(treePath);
                }
            } else
                tree.collapsePath(treePath);
            int size = rowsIdx.length;
            int x;
            // with the flag set, the first index is read before the bound check
            for (int i = 0; (loc_bool && i == 0) || i < size; i++)
            {
                x = rowsIdx[i];
                addRowSelectionInterval(x, x);
            }
            size = colIdx.length;
            for (int i = 0; (loc_bool && i == 0) || i < size; i++)
            {
                x = colIdx[i];
                addColumnSelectionInterval(x, x);
            }
        }

        public boolean isEnabled()
        {
            return getSelectedColumn() == 0;
        }

    }

    private class SelectionSyncModel extends DefaultTreeSelectionModel
    {

        public SelectionSyncModel()
        {
            setSelectionModel(listSelectionModel);
        }
    }
}
