/*
 * Checks EnhancedSpinner with the integer, long and decimal models. The increment and decrement
 * actions step the value, text set in the editor changes the value, and out-of-range values are
 * refused. A separate test puts an IntegerSpinnerEditor on a plain SpinnerNumberModel.
 */
package com.nokia.widgets.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.junit.Test;

/**
 * Spinners with the package's models: the arrow actions step the value, typed text sets it.
 */
public class EnhancedSpinnerTest {

    /**
     * Runs the named action from the spinner's action map directly, with the spinner as the event
     * source.
     */
    private static void arrow(JSpinner spinner, String name) {
        spinner.getActionMap().get(name).actionPerformed(new ActionEvent(spinner, ActionEvent.ACTION_PERFORMED, name));
    }

    @Test
    public void integerSpinnerStepsAndTakesTypedText() {
        EnhancedSpinner spinner = new EnhancedSpinner(new IntegerSpinnerModel(4, 0, 10, 2, false));
        JTextField editor = (JTextField) spinner.getEditor();
        assertTrue(editor instanceof IntegerSpinnerEditor);
        assertEquals("4", editor.getText());
        // Going from 4 to 6 shows the step is 2, and the editor text follows the new value.
        arrow(spinner, "increment");
        assertEquals(6, spinner.getValue());
        assertEquals("6", editor.getText());
        // Setting the text alone updates the value. At 10 an increment has no effect, a typed 12
        // is refused so the value stays at 10, and a typed 8 is taken.
        editor.setText("10");
        assertEquals(10, spinner.getValue());
        arrow(spinner, "increment");
        assertEquals(10, spinner.getValue());
        editor.setText("12");
        assertEquals(10, spinner.getValue());
        editor.setText("8");
        assertEquals(8, spinner.getValue());
        assertTrue(spinner.validateEntry());
        assertTrue(spinner.isEntryValid());
        // A decrement from 8 gives 6, and the editor shows it.
        arrow(spinner, "decrement");
        assertEquals("6", editor.getText());
    }

    @Test
    public void anEditorOnAPlainNumberModelFollowsItAfterBeingCleared() {
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(4, 0, 10, 1));
        IntegerSpinnerEditor editor = new IntegerSpinnerEditor(spinner, 0, 10, 1);
        spinner.setEditor(editor);
        // Clearing the text leaves the model's 4 unchanged, and a later model change still shows
        // in the editor.
        editor.setText("");
        assertEquals(4, spinner.getValue());
        spinner.setValue(7);
        assertEquals("7", editor.getText());
    }

    @Test
    public void longSpinnerStepsAndTakesTypedText() {
        EnhancedSpinner spinner = new EnhancedSpinner(new LongSpinnerModel(5L, 0L, 100L, 5L, true));
        JTextField editor = (JTextField) spinner.getEditor();
        // From 5 with step 5, an increment gives a Long value of 10.
        arrow(spinner, "increment");
        assertEquals(10L, spinner.getValue());
        editor.setText("42");
        assertEquals(42L, spinner.getValue());
    }

    @Test
    public void decimalSpinnerKeepsBigDecimalsWithItsPrecision() {
        EnhancedSpinner spinner = new EnhancedSpinner(new DecimalSpinnerModel(1.5, 0, 2, 0.25, 2, false));
        JTextField editor = (JTextField) spinner.getEditor();
        // A precision of 2 shows 1.5 as "1.50", and a step of 0.25 takes it to 1.75.
        assertEquals("1.50", editor.getText());
        arrow(spinner, "increment");
        assertEquals(new BigDecimal("1.75"), spinner.getValue());
        assertEquals("1.75", editor.getText());
        editor.setText("0.5");
        // BigDecimal.equals compares scale, so the typed "0.5" must be stored as 0.50.
        assertEquals(new BigDecimal("0.50"), spinner.getValue());
        arrow(spinner, "decrement");
        // Three decrements from 0.50 give 0.25 and then 0.00, and the third stays at the minimum
        // of 0.00.
        arrow(spinner, "decrement");
        arrow(spinner, "decrement");
        assertEquals(new BigDecimal("0.00"), spinner.getValue());
        assertEquals("0.00", editor.getText());
    }
}
