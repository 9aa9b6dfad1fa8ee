package com.nokia.widgets.spinner;

import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.NumberFormatter;

/**
 * SpinnerEditorField define all the necessary methods that enable all subclasses
 * to implement a default agent to sync up the spinner's model and its editor component.
 */
public abstract class SpinnerEditorField extends PTextField implements ChangeListener, DocumentListener
{
    public SpinnerEditorField(JSpinner spinner)
    {
        setValidateOnFocusLost(true);

        String toolTip = spinner.getToolTipText();
        if (toolTip != null)
        {
            setToolTipText(toolTip);
        }

        ActionMap actionMap = getActionMap();
        if (actionMap != null)
        {
            // two actions of the editor are bound to an action that does nothing
            actionMap.put(STRINGS[0], noOpAction);
            actionMap.put(STRINGS[1], noOpAction);
        }

        spinner.addChangeListener(this);

        SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
        setText(model.getValue().toString());

        // Set the width of the TextField to the needed size of the Spinner
        NumberFormatter numberFormatter = new NumberFormatter(NumberFormat.getNumberInstance(spinner.getLocale()));
        try
        {
            String minString = numberFormatter.valueToString(model.getMinimum());
            String maxString = numberFormatter.valueToString(model.getMaximum());
            setColumns(Math.max(minString.length(), maxString.length()));
        }
        catch (ParseException e)
        {
        }
    }

    /**
     * Will be called only when the editor is no longer used as the editor for 
     * some spinner.
     * 
     * @param spinner Spinner that has been used to be associated with this editor.
     */
    public void detach(JSpinner spinner)
    {
        spinner.removeChangeListener(this);

        if (getDocument() != null)
        {
            getDocument().removeDocumentListener(this);
        }
    }

    /**
     * React to the spinner's model changes. Update the editor's text accordingly.
     */
    @Override
    public void stateChanged(ChangeEvent ce)
    {
        JSpinner spinner = (JSpinner) ce.getSource();
        Object value = spinner.getValue();

        setText((value != null) ? value.toString() : "");
    }

    /**
     * React to the editor's changes. Update the spinner's model accordingly.
     */
    @Override
    public void insertUpdate(DocumentEvent e)
    {
        JSpinner spinner = (JSpinner) getParent();
        Document document = e.getDocument();

        String text;
        try
        {
            text = document.getText(0, document.getLength());
        }
        catch (BadLocationException badLocationException)
        {
            text = "";
        }

        if (text.length() == 0)
        {
            spinner.removeChangeListener(this);
            try
            {
                spinner.setValue(null);
            }
            catch (IllegalArgumentException illegalArgumentException)
            {
                // a model that takes no null keeps its value
            }
            spinner.addChangeListener(this);

            if (!EnhancedSpinner.suspended)
            {
                return;
            }
        }

        spinner.removeChangeListener(this);
        try
        {
            setSpinnerValue(spinner, text);
        }
        catch (NumberFormatException numberFormatException)
        {
            // no-op
        }
        spinner.addChangeListener(this);
    }

    /*
     * Set spinner's value to the new typed value.
     * Method is implemented in subclasses, since logic is different in every case
     */
    protected abstract void setSpinnerValue(JSpinner spinner, String text);

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        insertUpdate(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        insertUpdate(e);
    }

    private static class NoOpAction implements Action
    {

        @Override
        public Object getValue(String key)
        {
            return null;
        }

        @Override
        public void putValue(String key, Object value)
        {
        }

        @Override
        public void setEnabled(boolean b)
        {
        }

        @Override
        public boolean isEnabled()
        {
            return false;
        }

        @Override
        public void addPropertyChangeListener(PropertyChangeListener listener)
        {
        }

        @Override
        public void removePropertyChangeListener(PropertyChangeListener listener)
        {
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
        }
    }

    private static final String[] STRINGS = {
        decode(""),
        decode("")
    };

    private static final Action noOpAction = new NoOpAction();

    /*
     * Decodes an entry of the string table by XOR-ing each character with a five-step key.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
