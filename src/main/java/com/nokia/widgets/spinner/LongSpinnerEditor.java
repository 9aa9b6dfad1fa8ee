/*
 * Builds a long text field for a spinner. createFilter picks the validator and createDocument
 * builds a NumericDocument bounded by min and max, seeded with the spinner's value and listened to
 * by this field. Typed text then goes back to the model through setSpinnerValue.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.text.NumericDocument;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.StepRangeValidator;

import javax.swing.JSpinner;

/**
 * Editor field for spinners with long values.
 */
public class LongSpinnerEditor extends SpinnerEditorField
{
    public LongSpinnerEditor(JSpinner spinner, long min, long max, long step)
    {
        this(spinner, min, max, step, false);
    }

    public LongSpinnerEditor(JSpinner spinner, long min, long max, long step, boolean isCyclic)
    {
        super(spinner);

        RangeValidator rangeFilter = createFilter(min, max, step, isCyclic);
        NumericDocument document = createDocument(spinner, min, max);

        addValidator(rangeFilter);
        setDocument(document);
    }

    private NumericDocument createDocument(JSpinner spinner, long min, long max)
    {
        NumericDocument document = new NumericDocument(min, max);
        // The spinner's value must be a non-null Long; an Integer or Double value makes this cast
        // throw ClassCastException.
        document.setValue(((Long) spinner.getValue()).longValue());
        document.addDocumentListener(this);

        return document;
    }

    private RangeValidator createFilter(long minimum, long maximum, long stepSize, boolean isCyclic)
    {
        // Cyclic spinners are checked only against minimum and maximum; otherwise the step size is
        // checked as well.
        if (isCyclic)
        {
            return new RangeValidator(minimum, maximum);
        }
        else
        {
            return new StepRangeValidator(minimum, maximum, stepSize);
        }

    }

    /*
     * @see com.nokia.widgets.spinner.SpinnerEditorField#setSpinnerValue(javax.swing.JSpinner, java.lang.String)
     */
    @Override
    protected void setSpinnerValue(JSpinner spinner, String text)
    {
        // Long.valueOf rejects decimals and values beyond the long range with
        // NumberFormatException, which insertUpdate catches, so the model is left unchanged.
        spinner.setValue(Long.valueOf(text));
    }
}
