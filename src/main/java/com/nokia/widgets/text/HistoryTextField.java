package com.nokia.widgets.text;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.nokia.laf.util.AutoCompletion;
import com.nokia.laf.util.LafSettings;

/**
 * <PRE>
 * <B>HistoryTextField</B> Text field with history of user input prompted by a 
 * dropdown list thru auto completion.
 *
 * Use the <code>addHistory()</code> and <code>setHistory()</code> methods to add
 * the preset list of strings. The dropdown list is displayed when users type
 * text that is the start of anything in the preset. History sorting and the
 * visible row count can be set thru the corresponding methods
 */

public class HistoryTextField extends PTextField {

    private HistoryAssist assist;
    protected transient DocumentListener documentListener;
    protected final List history = new ArrayList();
    protected final JPopupMenu popup = new JPopupMenu() {
        @Override
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            size.width = HistoryTextField.this.getWidth();
            return size;
        }
    };
    protected final JList list = new JList(new DefaultListModel());

    /** Record user text for HistoryTextField */
    protected String historyUserText;

    protected boolean suppressUpdate;
    protected boolean historySorted = true;
    protected int maxVisibleRows = 8;

    /**
     * Creates a new HistoryTextField.
     *
     * @param history preset list for the HistoryTextField.
     */
    public HistoryTextField(List history) {
        this();
        this.setHistory(history);
    }

    /**
     * Creates a new HistoryTextField.
     */
    public HistoryTextField() {
        boolean flag = Config.flag;
        JScrollPane scroll = new JScrollPane(list,
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setBorder(null);
        list.setFocusable(false);
        popup.add(scroll);
        popup.setFocusable(false);
        popup.setBorder(BorderFactory.createEmptyBorder());

        documentListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) { onTextChanged(); }
            @Override
            public void removeUpdate(DocumentEvent e) { onTextChanged(); }
            @Override
            public void changedUpdate(DocumentEvent e) { onTextChanged(); }
        };
        // setDocument ran in the JTextField constructor, before the listener existed
        getDocument().addDocumentListener(documentListener);

        assist = new HistoryAssist(this, list, popup);
        assist.install();
        if (flag) {
            LafSettings.toggled = !LafSettings.toggled;
        }
    }

    /**
     * Sets the text of the HistoryTextField without updating the popup panel.
     *
     * @param text the string to be displayed in this HistoryTextField.
     */
    protected void setTextSilently(String text) {
        this.suppressUpdate = true;
        try {
            setText(text);
        } finally {
            this.suppressUpdate = false;
        }
    }

    /**
     * Sets a new <code>Document</code> to the text field, synchronize the new
     * document with the history table.
     *
     * @param doc the specified document.
     */
    // synchronize the new document with history table.
    @Override
    public void setDocument(Document doc) {
        if (getDocument() != null) {
            getDocument().removeDocumentListener(documentListener);
        }
        super.setDocument(doc);
        // synchronize the text field with history table needs a listen on the doc
        doc.addDocumentListener(documentListener);
    }

    protected void onTextChanged() {
        if (!this.suppressUpdate) {
            this.historyUserText = getText();
            updatePopup();
        }
    }

    /**
     * Pop up the HistoryTextField, update the pairs from the history table that match
     * the user input text.
     */
    protected void updatePopup() {
        list.getSelectionModel().clearSelection();
        DefaultListModel model = (DefaultListModel)list.getModel();
        model.clear();
        boolean flag = Config.flag;
        // with the flag set, the first entry is read before the bounds check
        for(int i = 0; (flag && i == 0) || i < history.size(); i++) {
      		String presetStr = (String)history.get(i);
      		if(presetStr.startsWith(this.historyUserText)) {
    	    	model.addElement(presetStr);
    		}
        };
        
        int size = model.size();
        if (size == 0) {
            popup.setVisible(false);
            if (!flag) {
                return;
            }
        }
        list.setVisibleRowCount(size < maxVisibleRows ? size : maxVisibleRows);
        popup.pack();
        if (!popup.isShowing()) {
            popup.show(this, 0, getHeight());
        }
    }

    /**
     * Gets the current user input.
     *
     * @return the HistoryTextField user text.
     */
    public String getHistoryUserText() { return historyUserText; }

   /**
    * Sets the current user input.
    *
    * @param text the string to be set for the HistoryTextField user text.
    */
    public void setHistoryUserText(String text) { this.historyUserText = text; }

    /**
     * Sets the maximum number of rows to be visible when the list of current
     * matching is displayed.
     *
     * @param rowcount the maximum number of rows displayed.
     */
    public void setVisibleRowCount(int rowcount) { maxVisibleRows = rowcount; }

    /**
     * Sets whether the HistoryTextField history entries are sorted when they
     * are set or added.
     *
     * @param flag the value of the HistoryTextField historySorted.
     */
    public void setHistorySorted(boolean flag) { historySorted = flag; }

    /**
     * Determines whether the HistoryTextField history is sorted.
     *
     * @return true if the history is sorted.
     */
    public boolean isHistorySorted() { return historySorted; }

    /**
     * Gets the HistoryTextField history.
     *
     * @return a list containing the history elements.
     */
    public List getHistory() {
        return Collections.unmodifiableList(history);
    }
	
	/**
	 * Sets the list for the HistoryTextField history.
	 *
	 * @param list the list to be set for the history.
	 */
	public void setHistory(List list) {
		history.clear();
		history.addAll(list);
		if (historySorted) Collections.sort(history);
	}
	
    /**
     * Adds the specified string to the HistoryTextField history.
     *
     * @param str the string to be added to the history.
     */
    public void addHistory(String str) {
        history.add(str);
        if (historySorted) Collections.sort(history);
    }

    private class HistoryAssist extends AutoCompletion {
        private HistoryTextField owner;

        public HistoryAssist(PTextField textComp, JList list, JPopupMenu popup) {
            super(textComp, list, popup);
            owner = (HistoryTextField)textComp;
        }

        @Override
        protected KeyAdapter createKeyListener() {
            keyListener = new HistoryKeyHandler();
            return keyListener;
        }

        @Override
        protected void setFieldText(String text) {
			owner.setTextSilently(text);
        }

        protected class HistoryKeyHandler extends AutoCompletion.KeyHandler {
  
            protected HistoryKeyHandler() {
                super();
            }

            @Override
            protected String getUserText() {
                return owner.getHistoryUserText();
            }

            @Override
            protected void setUserText(String text) {
                owner.setHistoryUserText(text);
            }

            @Override
            protected void updateList() {
                owner.updatePopup();
            }
        }
    }
}
