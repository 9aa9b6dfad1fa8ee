package com.nokia.widgets.spinner;

import com.nokia.widgets.ColorConstants;
import com.nokia.widgets.text.ValidatedComponent;
import com.nokia.widgets.text.Validator;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;

/**
 * <p>
 * EnhancedSpinner is an enhanced version of the javax.swing.JSpinner class.
 * </p>
 * <p>
 * Compared to JSpinner it allows replacing the formatted text field of the editor, creates numeric editor fields
 * for the decimal, integer and long spinner models of this package and delegates validation to its editor field.
 * </p>
 */
public class EnhancedSpinner extends JSpinner implements ValidatedComponent
{
    private boolean editorInitialized = false;

    /*
     * Creates a new EnhancedSpinner with the SpinnerNumberModel instance as the model.
     */
    public EnhancedSpinner()
    {
        super();
    }

    /*
     * Creates a new EnhancedSpinner with the given model.
     */
    public EnhancedSpinner(SpinnerModel model)
    {
        super(model);
    }

    /**
     * Constructs a spinner with a text field editor using the given
     * formatted text field instead of the default text field editor.
     * 
     * @param editor the formatted text field to use in the spinner's editor
     * @see javax.swing.JFormattedTextField
     */
    public EnhancedSpinner(JFormattedTextField editor)
    {
        super();
        setTextFieldToEditor(editor);
    }

    /**
     * Constructs a spinner with given model and text field editor using the given
     * formatted text field instead of the default text field editor.
     * 
     * @param model the Spinner model
     * @param editor the formatted text field to use in the spinner's editor
     * @see javax.swing.JFormattedTextField
     */
    public EnhancedSpinner(SpinnerModel model, JFormattedTextField editor)
    {
        super(model);
        setTextFieldToEditor(editor);
    }

    /**
     * Sets the size variant client property of the spinner.
     * 
     * @param variant the size variant
     */
    public void setSizeVariant(final String variant)
    {
        putClientProperty(STRINGS[5], variant);

    }

    /**
     * Sets the read-only client property of the spinner.
     *
     * @param value a boolean value to set the editor for read-only/editable state 
     */
    public void setReadOnly(boolean value)
    {
        putClientProperty(STRINGS[4], value);
    }

    /**
     * Checks whether the extended flag property of the spinner is set.
     * 
     * @return a boolean value to check whether the extended flag is set
     */
    public boolean isExtendedFlagSet()
    {
        return PropertyUtil.isPropertySet(this, STRINGS[9]);
    }

    @Override
    public void setEditor(JComponent comp)
    {
        JComponent oldEditor = getEditor();
        
        if (oldEditor instanceof SpinnerEditorField)
        {
            SpinnerEditorField prevEditor = (SpinnerEditorField) oldEditor;
            prevEditor.detach(this);
        }

        super.setEditor(comp);

        if (editorInitialized == false)
        {
            return;	
        }
        
        if(!(oldEditor instanceof DefaultEditor))
        {
            return;
        }
        
        // keep the custom text field when the editor is replaced
        if(comp instanceof DefaultEditor)
        {
            JFormattedTextField textField = ((DefaultEditor)oldEditor).getTextField();
            setTextFieldToEditor(textField);
            this.revalidate();
            this.repaint();
        }
    }

    @Override
    protected JComponent createEditor(SpinnerModel model)
    {
        if (model instanceof DecimalSpinnerModel)
        {
            DecimalSpinnerModel decimalModel = (DecimalSpinnerModel) model;
            double min = ((Double) decimalModel.getMinimum()).doubleValue();
            double step = ((Double) decimalModel.getStepSize()).doubleValue();
            double max = ((Double) decimalModel.getMaximum()).doubleValue();

            return new DecimalSpinnerEditor(this, decimalModel.getPrecision(), min, max, step, decimalModel.isBounded());
        }
        else if (model instanceof IntegerSpinnerModel)
        {
            IntegerSpinnerModel integerModel = (IntegerSpinnerModel) model;
            int min = ((Integer) integerModel.getMinimum()).intValue();
            int max = ((Integer) integerModel.getMaximum()).intValue();
            int step = ((Integer) integerModel.getStepSize()).intValue();

            return new IntegerSpinnerEditor(this, min, max, step, integerModel.isBounded());
        }
        else if (model instanceof LongSpinnerModel)
        {
            LongSpinnerModel longModel = (LongSpinnerModel) model;
            long min = ((Long) longModel.getMinimum()).longValue();
            long max = ((Long) longModel.getMaximum()).longValue();
            long step = ((Long) longModel.getStepSize()).longValue();

            return new LongSpinnerEditor(this, min, max, step, longModel.isBounded());
        }

        return super.createEditor(model);
    }

    /**
     * Stores the given value as the unmodified value client property of the spinner.
     * 
     * @param comp input object
     */
    public void setUnmodifiedValue(final Object comp)
    {
        putClientProperty(STRINGS[7], comp);
    }

    /**
     * Returns the unmodified value client property of the spinner.
     * 
     * @return unmodified value of the input field.
     */
    public Object getUnmodifiedValue()
    {
        return getClientProperty(STRINGS[6]);
    }

    /**
     * Checks if the spinner is mandatory.
     * 
     * @return true if the mandatory client property is Boolean.TRUE.
     */
    public boolean isMandatory()
    {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[8]));
    }

    public void setValueComparator(Comparator<?> comparator)
    {
        putClientProperty(ColorConstants.COMPARATOR_KEY, comparator);
    }

    /**
     * Returns the next value of the model. The validation of the editor field
     * is reset when there is no next value.
     */
    @Override
    public Object getNextValue()
    {
        Object value = super.getNextValue();

        if (value == null)
        {
            resetValidation();
        }

        return value;
    }

    /**
     * Returns the previous value of the model. The validation of the editor field
     * is reset when there is no previous value.
     */
    @Override
    public Object getPreviousValue()
    {
        Object value = super.getPreviousValue();

        if (value == null)
        {
            resetValidation();
        }

        return value;
    }

    /**
     * <p>
     * Sets the text field to the (formatted text field) editor which is used to display the value of the spinner.
     * <p>
     * 
     * @param newTextField the formatted text field to set in the editor
     */
    public void setTextFieldToEditor(JFormattedTextField newTextField)
    {
        if (newTextField == null)
        {
            throw new IllegalArgumentException(STRINGS[1]);
        }

        JComponent editor = getEditor();

        JFormattedTextField oldTextField = (JFormattedTextField) (editor.getComponents()[0]);

        if (newTextField == oldTextField)
        {
            return;
        }

        oldTextField.removePropertyChangeListener((JSpinner.DefaultEditor) editor);

        editor.removeAll();

        copyTextFieldState(oldTextField, newTextField);
        newTextField.addPropertyChangeListener((JSpinner.DefaultEditor) editor);

        editor.add(newTextField);

        ActionMap newEditorActMap = newTextField.getActionMap();
        if (newEditorActMap != null)
        {
            newEditorActMap.put(STRINGS[3], noOpAction);
            newEditorActMap.put(STRINGS[2], noOpAction);
        }

        firePropertyChange(STRINGS[0], oldTextField, newTextField);

        editorInitialized = true;

        revalidate();
        repaint();
    }

    /**
     * <p>
     * Copies state from the given old text field to the given new text field.
     * </p>
     */
    protected void copyTextFieldState(JFormattedTextField oldTextField, JFormattedTextField newTextField)
    {
        newTextField.setName(oldTextField.getName());
        newTextField.setValue(oldTextField.getValue());
        newTextField.setToolTipText(oldTextField.getToolTipText());
        newTextField.setHorizontalAlignment(oldTextField.getHorizontalAlignment());
        newTextField.setColumns(oldTextField.getColumns());
        newTextField.setFormatterFactory(oldTextField.getFormatterFactory());
    }

    public void setColumns(int columns)
    {
        if (getEditor() instanceof DefaultEditor)
        {
            JFormattedTextField editorField = ((DefaultEditor) getEditor()).getTextField();
            editorField.setColumns(columns);

            if (!suspended)
            {
                return;
            }
        }

        if (getEditor() instanceof JTextField)
        {
            JTextField textField = (JTextField) getEditor();
            textField.setColumns(columns);
        }
    }

    /*
     * Returns the validated component for the editor: the text field of a DefaultEditor
     * if it supports validation, otherwise the editor itself if it supports validation,
     * otherwise null.
     */
    public ValidatedComponent getEditorField()
    {
        ValidatedComponent editorField = null;

        if (getEditor() instanceof DefaultEditor)
        {
            DefaultEditor editor = (DefaultEditor) getEditor();
            JFormattedTextField editorField2 = editor.getTextField();
            if (editorField2 instanceof ValidatedComponent)
            {
                editorField = (ValidatedComponent) editorField2;
            }
        }
        else if (getEditor() instanceof ValidatedComponent)
        {
            editorField = (ValidatedComponent) getEditor();
        }

        return editorField;

    }

    @Override
    public void addValidator(Validator validator)
    {
        if (getEditorField() != null)
        {
            getEditorField().addValidator(validator);
        }
    }

    @Override
    public void removeValidator(Validator validator)
    {
        if (getEditorField() != null)
        {
            getEditorField().removeValidator(validator);
        }
    }

    @Override
    public void setMandatoryEntry(boolean mandatory)
    {
        if (getEditorField() != null)
        {
            getEditorField().setMandatoryEntry(mandatory);
        }
    }

    /*
     * Validates the editor field and returns its result, or false if there is none.
     */
    @Override
    public boolean validateEntry()
    {
        if (getEditorField() != null)
        {
            return getEditorField().validateEntry();
        }

        return false;
    }

    /*
     * Returns the result of the editor field, or false if there is none.
     */
    @Override
    public boolean isEntryValid()
    {
        if (getEditorField() != null)
        {
            return getEditorField().isEntryValid();
        }

        return false;
    }

    @Override
    public void resetValidation()
    {
        if (getEditorField() != null)
        {
            getEditorField().resetValidation();
        }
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
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    private static final Action noOpAction = new NoOpAction();

    /*
     * Flag consulted by the spinner classes of this package to choose between
     * alternative paths in column, value and validator handling.
     */
    public static boolean suspended;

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
                    key = 48;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
