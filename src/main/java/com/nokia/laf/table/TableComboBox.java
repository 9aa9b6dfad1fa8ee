/*
 * Shows an editable combo box over one table column that filters the table's rows by the typed
 * text and, when its popup opens, lists that column's values. Typing restarts a one-shot 400 ms
 * timer whose action hands the text to the FilterCache, refilters the table model and repaints the
 * column's header cell, while choosing an item goes through ComboEditor.setItem, which sets the
 * filter at once. Text edits, table model events and a replaced model clear the loaded flag, and
 * the next popup opening then runs an ItemLoader that refills the model and sets it again.
 */
package com.nokia.laf.table;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.ComboBox;
import com.nokia.widgets.ColorConstants;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.ComboBoxTableRenderer;
import com.nokia.widgets.table.ExtendedTableModel;
import com.nokia.widgets.table.FilterCache;
import com.nokia.widgets.table.TableRowFilter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundWorker;
import com.nokia.widgets.util.PropertyUtil;
import com.nokia.widgets.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * Editable combo box that filters one table column; its items are the
 * values loaded from that column.
 */
public class TableComboBox extends ComboBox 
implements DocumentListener, PopupMenuListener, TableModelListener {

    /**
     * Client property keys, a property name, size variants and message keys, each looked up by
     * index below.
     */
    private static final String[] strings = {
        decode("", 9, 46, 65, 43, 17),
        decode("", 9, 46, 65, 43, 17),
        decode("", 9, 46, 65, 43, 17),
        decode("", 9, 46, 65, 43, 17),
        decode("", 9, 46, 65, 43, 17),
        decode("", 9, 46, 65, 43, 17),
        decode("", 9, 46, 65, 43, 17),
        decode("", 9, 46, 65, 43, 17),
        decode("", 9, 46, 65, 43, 17),
        decode("", 9, 46, 65, 43, 17)
    };

    /**
     * Sentinel for no filter; it is the model's first entry and shows as blank text.
     */
    public static final Object EMPTY_ITEM = new EmptyValue();

    /**
     * No equals override, so equality is identity and only EMPTY_ITEM equals EMPTY_ITEM.
     */
    private static class EmptyValue {
        @Override
        public String toString() {
            return "";
        }
        
        /**
         * Returns this instance.
         */
        public Object resolve(String str) {
            return this;
        }
    }
    
    final JTable table;
    FilterCache cache = null;
    int column = -1;
    private Timer filterTimer;
    /**
     * True once the popup list matches the table; cleared by edits and table changes, set by
     * ItemLoader.
     */
    boolean loaded = false;
    /**
     * Set by ItemLoader while it rewrites the model; document events and setItem are ignored
     * meanwhile.
     */
    boolean populating = false;
    /**
     * True only while ComboEditor.setItem writes the editor text, so that write does not count as
     * typing.
     */
    private boolean programmaticEdit = false;
    /**
     * Last load worker started; kept so key presses, popup closing and dispose can cancel it.
     */
    private BackgroundWorker<List<Object>> loader;
    private TableRowFilter filter;

    /* LookAndFeel data */
    private static final Border emptyBorder = 
        BorderFactory.createEmptyBorder(2, 3, 2, 4);

    /**
     * Incremented per construction when LafSettings.countInstances is set; several branches below
     * test whether it is zero.
     */
    public static int instanceCount;

    /**
     * Reverses the XOR encoding of a string, using a repeating five-value key.
     */
    static String decode(String text, int key0, int key1, int key2, int key3, int key4) {
        // Each character is XORed with the key chosen by its index modulo 5, so the character at
        // index 7 uses key2; applying the same keys again restores the input, and the result is
        // interned.
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Builds the combo for model column col of jTable; the table is assigned first because the
     * listeners, renderer and alignment below read it.
     */
    public TableComboBox(JTable jTable, int col) {

        super();
        this.table = jTable;
        
        setSizeVariant(strings[2]);
        setUI(new TableComboBoxUI());
        cache = new FilterCache(null, col);
        column = col;
        setEditable(true);
        filterTimer = new Timer(400, new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                String str = ((JTextComponent)getEditorField()).getText();
                // An empty editor clears the filter with null; when instanceCount is nonzero the
                // empty string is then set as the filter as well.
                if (str != null && "".equals(str)) {
                    cache.setFilter(null);
                    if (instanceCount != 0) {
                        cache.setFilter (str);
                    }
                }
                else {
                    cache.setFilter(str);
                }
                // Runs after either branch so the table and the column's header reflect the new
                // filter.
                refreshHeader();
            }
        });
        // One-shot: insertUpdate restarts it on every edit, so a burst of keystrokes filters once,
        // 400 ms after the last.
        filterTimer.setRepeats (false);

        ToolTipManager.sharedInstance().registerComponent(this);
        
        putClientProperty(strings[4], Boolean.TRUE);
        
        // Starts with only the empty item, selected; the column's values arrive later through
        // ItemLoader.
        DefaultComboBoxModel model = new TableComboBoxModel();
        model.addElement(EMPTY_ITEM);
        setModel(model);
        setSelectedItem(EMPTY_ITEM);
        setMaximumRowCount(16);
        this.addPopupMenuListener(this);
        // Both listeners are removed in dispose; propertyChange moves the model listener when the
        // table's model is replaced.
        table.getModel().addTableModelListener(this);
        table.addPropertyChangeListener(strings[5], this);
        
        setPackPopupWidth(true);
        setRenderer(new ComboBoxTableRenderer(this, table, col) );
        
        configureEditor();
        setHorizontalAlignment();
        putClientProperty(strings[3], ColorPalette.getDefault());
        
        if (LafSettings.countInstances) {
            instanceCount++;
        }
    }
    
    /**
     * Always installs a new TableComboBoxUI, so a look-and-feel change keeps this combo's own
     * background painting.
     */
    public void updateUI() {
        setUI(new TableComboBoxUI());
    }
    
    public void clearEditor() {
        PTextField editor = (PTextField)getEditorField();
        setSelectedItem(EMPTY_ITEM);
        editor.setText("");
       
    }

    /**
     * Ignores the given editor and always installs a new ComboEditor; the old field is detached
     * from this listener first so it can no longer drive the filter.
     */
    public void setEditor(ComboBoxEditor editor) {
        
        PTextField tf = (PTextField)getEditorField();
        if (tf != null) tf.removeDocumentListener(this);
       
        super.setEditor(new ComboEditor());
        // A null argument leaves the new field unconfigured.
        if (editor != null) configureEditor();
    }

    private void configureEditor() {
        PTextField tf = (PTextField)getEditorField();
        tf.setClearable(true);
        tf.setPrompt(Messages.getString(strings[7]));
        tf.putClientProperty(strings[9], true);
        // Every text change now reaches insertUpdate through the document listener.
        tf.addDocumentListener(this);
        tf.setSizeVariant(strings[8]);
    }

    public boolean isCacheReady() {
        return cache.isReady();
    }

    public TableRowFilter createValueModel() {
        return new ColumnRowFilter(this);
    }

    /**
     * @return the row filter of this combo box, created once
     */
    public TableRowFilter getFilter() {
        // Lazily creates one filter and returns the same instance afterwards, while
        // createValueModel builds a new ColumnRowFilter on each call.
        if (filter == null) {
            filter = createValueModel();
        }
        return filter;
    }

    public JComponent getComboBox() {
        return this;
    }

    /**
     * Stops the pending filter and load, and the listening to the table.
     */
    public void dispose() {
        // Stopping the timer and cancelling the loader keeps neither from touching the table after
        // disposal.
        filterTimer.stop();
        if (loader != null) {
            loader.cancel(true);
        }
        // Removes from the current model, which propertyChange keeps in step when the table's
        // model changes.
        table.getModel().removeTableModelListener(this);
        table.removePropertyChangeListener(strings[5], this);
        ToolTipManager.sharedInstance().unregisterComponent(this);
    }

    public void setComboBoxButtonVisible(boolean v) {
        // The property stores the inverse of v, so passing false sets it to true.
        putClientProperty(strings[1], !v);
    }
    
    public void setHorizontalAlignment() {
        // The model's column class picks the alignment: with instanceCount zero an Integer column
        // gets RIGHT, a Boolean column CENTER, any other class LEADING; a null class leaves it as
        // it is.
        Class type = table.getModel().getColumnClass(column);
        if (type != null) {
            if (java.lang.Number.class.isAssignableFrom(type)) {
                setHorizontalAlignment(SwingConstants.RIGHT);
                if (instanceCount == 0) return;
            }
            if (Boolean.class.isAssignableFrom(type)) {
                setHorizontalAlignment(SwingConstants.CENTER);
                if (instanceCount == 0) return;
            }
            setHorizontalAlignment (SwingConstants.LEADING);
        }
    }

    public int getColumn() {
        return column;
    }

    public void changedUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    /**
     * All three document events end here, so each kind of text edit clears loaded and restarts the
     * filter timer.
     */
    public void insertUpdate(DocumentEvent e) {
        if (populating) {
            return;
        }
        /* Only restart the timer if a user edited the text directly. Ie don't 
         * restart the timer if a selection event occurred which changed the 
         * model which in turn changed the documents text.
         */
        if (!programmaticEdit) {
            loaded = false;
            filterTimer.restart();
        }
    }

    public void removeUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        // A cancelled popup stops the load and refilters the table from the current filter.
        if (loader != null) {
            loader.cancel(true);
            ((ExtendedTableModel)table.getModel()).refilter();
        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // A worker is not cancelled while populating is set, that is while finished() is rewriting
        // the model.
        if (loader != null && !populating) {
            loader.cancel(true);
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Loads only when the list is stale; the loading label fills the popup until ItemLoader
        // restores the scroller.
        if (!loaded) {
            // This may take time so load the items at a later time then populate 
            // the model.
            loader = createLoadWorker();
            ((NokiaComboBoxUI)getUI()).getListPopup().setComponent(createLoadingLabel());
            loader.start();
        }
    }

    private JLabel createLoadingLabel() {
        // Opaque white label with the shared empty border, shown in the popup while the column
        // loads.
        JLabel l = FormLabel.createLabel(Messages.getString(strings[0]));
        l.setBorder(emptyBorder); 
        l.setBackground(Color.WHITE);
        l.setOpaque(true);
        return l;
    }

    private BackgroundWorker<List<Object>> createLoadWorker() {
        return new ItemLoader (this);
    }

    private void refreshHeader() {
        ((ExtendedTableModel)table.getModel()).refilter();
        
        // The model column is converted to its view index because columns may have been moved, and
        // only that header cell is repainted.
        JTableHeader th = table.getTableHeader();
        Rectangle h = th.getHeaderRect (table.convertColumnIndexToView (column));
        th.repaint(h);
    }
    
    public void tableChanged(TableModelEvent e) { 
        // Any table data or structure change may alter the column's values, so the next popup
        // opening reloads them.
        loaded = false; 
    }

    /**
     * Besides the inherited handling, a replacement of this table's model moves the model listener
     * from the old model to the new one and marks the list stale.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        /* Reset the loaded status if the model of the table is replaced. */
        if (strings[6].equals(evt.getPropertyName()) && evt.getSource() == table) {
            ((TableModel)evt.getOldValue()).removeTableModelListener(this);
            ((TableModel)evt.getNewValue()).addTableModelListener(this);
            loaded = false;
        }
    }
    
    private class TableComboBoxUI extends NokiaComboBoxUI {

        /**
         * UIManager key for the background colour.
         */
        private static final String value = decode("", 117, 55, 21, 51, 12);

        /* Paints a plain background with the table's grid colour as a bottom
         * line, then the combo box itself.
         */
        public void update(Graphics g, JComponent c) {
            // Fill the background first
            g.setColor(UIManager.getColor(value));
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
            // Paint the bottom grid line
            g.setColor(table.getGridColor());
            // The bottom pixel row is drawn in the table's grid colour, like a grid line under the
            // combo.
            g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
            // Paint the combobox
            this.paint(g,c);
        }  
        
    }

    /**
     * Selection model that maps non-string selections onto the values stored in the table column.
     */
    private class TableComboBoxModel extends DefaultComboBoxModel {

        public void setSelectedItem(Object object) {
            // Strings, null and EMPTY_ITEM are stored as they are; any other object must match the
            // column class, is then looked up in the table and replaced by the stored value.
            if (!EMPTY_ITEM.equals(object) 
                    && object != null 
                    && !(object instanceof String) 
                    && !"".equals(object)) 
            {
                /* Allow the table model to correct the value for set selection
                 * e.g. For a double column, allow an Integer to be assigned. 
                 */
                int index = table.convertColumnIndexToView(column);
                // JTable.getColumnClass takes a view index, so the model column is converted
                // first.
                Class type = table.getColumnClass(index);
                if (type != null && type.isInstance(object) == false) 
                {
                    // Need to convert either to the specific type
                    if (type == Double.class && object instanceof Number) {
                        // A Number in a Double column is widened, e.g. Integer 3 becomes Double
                        // 3.0; objects of any other wrong type leave the selection unchanged.
                        object = Double.valueOf(((Number)object).doubleValue());
                        if (instanceCount != 0) return;
                    }
                    else {
                        return;
                    }
                }
                
                ExtendedTableModel m = (ExtendedTableModel)table.getModel();

                // A value not found in the column makes the selection the empty string.
                int i = m.indexOf(object, TableComboBox.this.column);
                if (i < 0) {
                    super.setSelectedItem("");
                    if (instanceCount == 0) return;
                }
                
                // Get the actual row from the model, not the items in the combo
                Object row = m.getRow(i);
                
                // The value read back from the located row is what gets selected, not the passed
                // object.
                object = m.getColumnValue(row, TableComboBox.this.column);
                
                super.setSelectedItem(object);
                
                return;
            }
            super.setSelectedItem(object);
        }
        
    }

    public class ComboEditor extends BasicComboBoxEditor implements UIResource {

        /**
         * True while a permanent focus event is being processed; setItem calls
         * are ignored then.
         */
        private boolean ignoreFocus = false;

        /**
         * Keys for the border, client properties, alignment and prompt message, looked up by
         * index.
         */
        private static final String[] strings = {
            decode("", 83, 81, 45, 38, 63),
            decode("", 83, 81, 45, 38, 63),
            decode("", 83, 81, 45, 38, 63),
            decode("", 83, 81, 45, 38, 63),
            decode("", 83, 81, 45, 38, 63),
            decode("", 83, 81, 45, 38, 63)
        };

        public ComboEditor() {
            super();
            // Editor field whose setText skips writes of identical text, so no document event
            // fires and the filter timer is not restarted.
            editor = new PTextField("", 9) {
            
                public void setText(String str) {
                    String insertStr = str;
                    
                    if (getText().equals(str)) {
                        return;
                    }

                    if (str != null && str.length() > 0) {
                        insertStr = "" + str + "";
                    }
                    
                    super.setText(insertStr);
                }  

                protected void processKeyEvent(final KeyEvent event) {
                    
                    // Any key other than up/down cancels a running load and
                    // hides the popup.
                    if (loader != null 
                        && event.getKeyCode() != KeyEvent.VK_UP
                            && event.getKeyCode() != KeyEvent.VK_DOWN) 
                    {
                        loader.cancel(true);
                        
                        // The popup is hidden after the current event is processed.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                ((NokiaComboBoxUI)TableComboBox.this.getUI()).getListPopup().hide();
                            }
                        });
                    }
                    super.processKeyEvent(event);
                }
                
                protected void processFocusEvent (FocusEvent e) {

                    // setItem calls made during a permanent focus change are ignored
                    ComboEditor.this.ignoreFocus = !e.isTemporary();
                    super.processFocusEvent(e);
                    // Cleared after processing so only setItem calls made inside the focus change
                    // are skipped.
                    ComboEditor.this.ignoreFocus = false;
                }
            };
            editor.setMargin (new Insets(0, 0, 1, 1));
            editor.putClientProperty(strings[1], true);
            editor.setBorder(UIManager.getBorder(strings[0]));
        }
        
        /**
         * Writes a selected item into the field and applies it as the filter directly, without the
         * timer.
         */
        public void setItem(Object obj) {
            if (ignoreFocus)  {
                return;
            }
            PTextField tf = (PTextField)getEditorComponent();
            // Ignored while ItemLoader rebuilds the model.
            if (populating) return;
            // Drops any pending typed filter, since the selection replaces it.
            if (filterTimer != null) filterTimer.stop();
            
            /* Mark that this is a selection event
             * Don't restart the filter timer since the item is selected and thus should
             * update the model and the documents text.
             */
            programmaticEdit = true;
            // With programmaticEdit set, insertUpdate neither clears loaded nor restarts the timer
            // for this write.
            super.setItem(obj);
            programmaticEdit = false;
            
            tf.putClientProperty(strings[5], Boolean.FALSE);

            boolean emptySelected = getSelectedItem() == EMPTY_ITEM;
            if (emptySelected) {
                cache.setFilter(null);
            }
            if (!emptySelected || instanceCount != 0) {
                final String str = editor.getText();
                // The text written by super.setItem becomes the filter.
                cache.setFilter(str);
                if ("".equals(str)) {
                    /* 
                     * The text is empty, so show the prompt instead.
                     */
                    tf.putClientProperty(strings[3], Boolean.TRUE);
                    tf.setPrompt(Messages.getString(strings[4]));
                }
            }
            
                // Deferred so the table refilters and the header repaints after the current
                // selection event completes.
                SwingUtilities.invokeLater(new Runnable(){ public void run() { refreshHeader(); }});
            
        }
        
        public Component getEditorComponent() {
            // A client property on the combo, when set, overrides the field's alignment each time
            // the component is fetched; UNSET leaves it as it is.
            Integer alignment = 
                PropertyUtil.getInteger(TableComboBox.this, strings[2]);

            if (!ColorConstants.UNSET.equals(alignment)) {
                editor.setHorizontalAlignment (alignment.intValue());
            }
            return super.getEditorComponent();
        }

    };

}
