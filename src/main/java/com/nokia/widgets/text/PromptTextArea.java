package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.nokia.widgets.ColorConstants;
import com.nokia.widgets.search.SearchSupport;
import com.nokia.widgets.util.PropertyUtil;

/**
 * TextArea theme extension.
 * <p>
 * PromptTextArea keeps its prompt, mandatory, read-only and unmodified value
 * settings as client properties.
 * Extended functionality:
 * <table>
 * <tr>
 * <td>{@link #setMandatoryEntry(boolean)}<td> arranges mandatory entry
 * <td>{@link #setPrompt(Object)}<td> sets the given prompt
 * <td>{@link #setUnmodifiedValue(Object)}<td> signs a default value
 * <td>{@link #setValueComparator(java.util.Comparator)}<td> sets a value comparator
 * </table>
 * </p>
 */
public class PromptTextArea extends JTextArea implements PropertyChangeListener {
    protected DocumentListener documentListener = new PromptDocumentListener();
    private SearchSupport searchSupport;
    private PopupHelper popupHelper;
    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        int[] key = new int[]{106, 110, 105, 120, 63};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                chars[position] = (char) (chars[position] ^ key[position % 5]);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public PromptTextArea() {
        super();
        initListeners();
    }

    public PromptTextArea(String text) {
        super(text);
        initListeners();
    }

    public PromptTextArea(int rows, int columns) {
        super(rows, columns);
        initListeners();
    }

    public PromptTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
        initListeners();
    }

    public PromptTextArea(Document doc) {
        super(doc);
        initListeners();
    }

    public PromptTextArea(Document doc, String text, int rows, int columns) {
        super(doc, text, rows, columns);
        initListeners();
    }

    protected void initListeners() {
        popupHelper = new PopupHelper(this);
        getDocument().addDocumentListener(documentListener);
        putClientProperty(STRINGS[4], documentListener);
        addPropertyChangeListener(STRINGS[2], this);
        addPropertyChangeListener(STRINGS[3], this);
    }

    /** 
     * Registers a document listener that is notified before the internal listener.
     * @param listener to registered with
     */
    public void addOuterDocumentListener(DocumentListener listener) {
        getDocument().removeDocumentListener(documentListener);
        getDocument().addDocumentListener(listener);
        getDocument().addDocumentListener(documentListener);
    }

    /**
     * Deregisters a document listener from this text area.
     * @param listener to registered with
     */
    public void removeDocumentListener2(DocumentListener listener) {
        getDocument().removeDocumentListener(listener);
    }

    protected boolean isEmpty() {
        return getDocument().getLength() == 0;
    }

    /** 
     * Updates the prompt visibility.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        final String propertyName = evt.getPropertyName();
        if (STRINGS[5].equals(propertyName)) {
            Document newDoc = (Document) evt.getNewValue();

            Document oldDoc = (Document) evt.getOldValue();
            oldDoc.removeDocumentListener(documentListener);
            newDoc.addDocumentListener(documentListener);
            updatePromptVisibility();
        } else if (STRINGS[7].equals(propertyName)) {
            Object value = evt.getNewValue();
            putClientProperty(STRINGS[6], Boolean.TRUE.equals(value) && isEmpty());
        }
    }

    /**
     * Enables or disables search functionality.
     * @param enabled true for enabling
     */
    public void setSearchEnabled(boolean enabled) {
        if (searchSupport == null) {
            searchSupport = new SearchSupport(this);
        }
        searchSupport.setEnabled(enabled);
    }

    /**
     * Sets a simple text or a message with replacement parameters which describes 
     * the component value.
     * @param message prompt text/message
     */
    public void setPrompt(Object message) {
        putClientProperty(STRINGS[1], message);
    }

    /**
     * Sets mandatory mode.
     * @param e mandatory or not
     */
    public void setMandatoryEntry(boolean e) {
        putClientProperty(STRINGS[9], e);
    }

    /**
     * Returns true if the prompt is enabled.
     * @return true if prompt is enabled or not
     */
    public boolean isPromptEnabled() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[12]));
    }

    /**
     * Gets the enable status of the textarea highlighting
     * @return true if the component highlighting is enabled or not
     */
    public boolean isHighlightEnabled() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[11]));
    }

    /**
     * Updates the prompt visibility: the prompt is displayed if enabled and 
     * the textarea is empty.
     */
    public void updatePromptVisibility() {
        putClientProperty(STRINGS[0], isPromptEnabled() && isEmpty());
    }

    /**
     * Returns if the textarea has default value or not.
     * @return true - if the default value is set
     */
    public boolean hasDefaultValue() {
        return PropertyUtil.hasProperty(this, STRINGS[8]);
    }

    /**
     * Set the textarea read only
     * @param ro true if the textarea is read only 
     */
    public void setReadOnly(boolean ro) {
        putClientProperty(STRINGS[13], ro);
    }

    /**
     * Sets/changes default value
     */
    public void setUnmodifiedValue(Object value) {
        putClientProperty(STRINGS[10], value);
    }

    /**
     * Returns default value
     */
    public Object getUnmodifiedValue() {
        return getClientProperty(STRINGS[16]);
    }

    /**
     * Checks highlighted status.
     * @return true if the field is highlighted
     */
    public boolean isFieldHighlighted() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[14]));
    }

    /**
     * Sets optional value comparator.
     * @param comp a custom value comparator interface implementation
     */
    public void setValueComparator(Comparator<?> comp) {
        putClientProperty(ColorConstants.COMPARATOR_KEY, comp);
    }

    /**
     * Checks if value comparing is active.
     * @return true if a comparing filter is active or not
     */
    public boolean isComparing() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[15]));
    }

    /**
     * Refreshes the popup helper when comparing is active.
     */
    public void applyPendingValidation() {
        if (isComparing()) {
            popupHelper.refresh();
        }
    }

    /**
     * Document listener keeping the prompt visibility up to date.
     */
    private class PromptDocumentListener implements Refreshable {

        @Override
        public void changedUpdate(DocumentEvent tde) {
            updatePromptVisibility();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        @Override
        public void refreshValidation() {
            applyPendingValidation();
        }
    }
}
