/*
 * Builds an integer text field for a spinner. The constructor picks the validators, installs an
 * IntegerDocument bounded by minimum and maximum and seeded with the spinner's current value, and
 * registers itself as that document's listener. The inherited insertUpdate then passes typed text
 * back to the model through setSpinnerValue.
 */
package com.nokia.widgets.spinner;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.StepRangeValidator;

import javax.swing.JSpinner;

/**
 * Editor field for spinners with integer values.
 */
public class IntegerSpinnerEditor extends SpinnerEditorField
{
    public IntegerSpinnerEditor(JSpinner spinner, int minimum, int maximum, int stepSize)
    {
        this(spinner, minimum, maximum, stepSize, false);
    }

    public IntegerSpinnerEditor(JSpinner spinner, int minimum, int maximum, int stepSize, boolean isCyclic)
    {
        super(spinner);
        boolean tempSuspended = EnhancedSpinner.suspended;
        // Cyclic spinners get a RangeValidator that checks only minimum and maximum; non-cyclic
        // ones get a StepRangeValidator that also takes the step size.
        if (isCyclic)
        {
            addValidator(new RangeValidator(minimum, maximum));
            if (tempSuspended)
            {
                addValidator(new StepRangeValidator(minimum, maximum, stepSize));
            }
        }
        else
        {
            addValidator(new StepRangeValidator(minimum, maximum, stepSize));
        }

        IntegerDocument document = new IntegerDocument(minimum, maximum);
        // The spinner's value must be a non-null Integer, or the cast or unboxing fails here.
        document.setValue(((Integer) spinner.getValue()).intValue());
        document.addDocumentListener(this);
        setDocument(document);
        if (LafSettings.alternateFilter)
        {
            EnhancedSpinner.suspended = !tempSuspended;
        }
    }

    /**
     * React to the editor's changes. Update the spinner's model accordingly.
     */
    @Override
    protected void setSpinnerValue(JSpinner spinner, String text)
    {
        // Text such as "1.5" or "12a" throws NumberFormatException, which insertUpdate catches, so
        // the model keeps its previous value.
        spinner.setValue(Integer.valueOf(text));
    }
}
