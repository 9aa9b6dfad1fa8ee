package com.nokia.widgets.spinner;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PrecisionCalculator;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.StepRangeValidator;

import java.awt.FontMetrics;
import java.math.BigDecimal;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * Editor field for spinners with decimal values.
 */
public class DecimalSpinnerEditor extends SpinnerEditorField
{
    private RangeValidator rangeFilter;
    private DecimalDocument document;

    public DecimalSpinnerEditor(EnhancedSpinner spinner, int precision, double min, double max, double step)
    {
        this(spinner, precision, min, max, step, false);
    }

    /*
     * Constructs the DecimalSpinnerEditor.
     * @param spinner The spinner that the editor is attached to.
     * @param precision The decimal precision that the spinner will use in the visible component.
     * @param min The minimum value of the spinner
     * @param max The maximum value of the spinner.
     * @param step The step (the "jump") of the spinner.
     * @param bounded Whether a RangeValidator is used instead of a StepRangeValidator.
     */
    public DecimalSpinnerEditor(EnhancedSpinner spinner, int precision, double min, double max, double step, boolean bounded)
    {
        super(spinner);
        boolean tempSuspended = EnhancedSpinner.suspended;
        int columns = PrecisionCalculator.calculateColumns(precision, min, max, new double[0]);
        setColumns(columns);

        if (bounded)
        {
            rangeFilter = new RangeValidator(min, max);
            if (tempSuspended)
            {
                LafSettings.alternateFilter = !LafSettings.alternateFilter;
                rangeFilter = new StepRangeValidator(min, max, step);
            }
        }
        else
        {
            rangeFilter = new StepRangeValidator(min, max, step);
        }

        addValidator(rangeFilter);

        document = new DecimalDocument(precision, min, max);
        BigDecimal value = (BigDecimal) spinner.getValue();
        if (value != null)
        {
            document.setValue(value);
        }

        document.addDocumentListener(this);
        setDocument(document);
    }

    /**
     * The column width is the width of the digit zero plus one pixel.
     */
    @Override
    protected int getColumnWidth()
    {
        FontMetrics fontMetrics = getFontMetrics(getFont());
        return fontMetrics.charWidth('0') + 1;
    }

    /**
     * Listen to the model's changes. The filter has to be updated if the boundaries change.
     * 
     * @param ce the change event.
     */
    @Override
    public void stateChanged(ChangeEvent ce)
    {
        JSpinner spinner = (JSpinner) ce.getSource();
        Object value = spinner.getValue();

        if (spinner.getModel() instanceof SpinnerNumberModel)
        {
            SpinnerNumberModel spinModel = (SpinnerNumberModel) spinner.getModel();
            Double min = (Double) spinModel.getMinimum();
            Double max = (Double) spinModel.getMaximum();

            if (!new Double(rangeFilter.getMinimum()).equals(min) && min instanceof Double)
            {
                double newMin = min.doubleValue();
                rangeFilter.setMinimum(newMin);
                document.setMinimum(newMin);
            }

            if (!new Double(rangeFilter.getMaximum()).equals(max) && max instanceof Double)
            {
                double newMax = max.doubleValue();
                rangeFilter.setMaximum(newMax);
                document.setMaximum(newMax);
            }
        }

        if (getDocument() instanceof DecimalDocument && value != null)
        {
            ((DecimalDocument) getDocument()).setValue((BigDecimal) value);
            if (!EnhancedSpinner.suspended)
            {
                return;
            }
        }

        super.stateChanged(ce);
    }

    /**
     * React to the editor's changes. Update the spinner's model accordingly.
     */
    @Override
    protected void setSpinnerValue(JSpinner spinner, String text)
    {
        spinner.setValue(Double.valueOf(text));
    }
}
