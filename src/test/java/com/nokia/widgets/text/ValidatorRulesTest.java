/*
 * Tests the range, decimal range and step validators on text held in a PTextField. rejects counts
 * a thrown exception as a rejection and a normal return as acceptance. The tests go through edge
 * cases: the closed limits, blank text, exponent forms, NaN and Infinity, step counts and a zero
 * step.
 */
package com.nokia.widgets.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.DecimalFormat;

import org.junit.Test;

/**
 * The range validators' rules and boundaries, checked on the text of a PTextField. With the hidden strings
 * blank, ValidationException cannot load (its decoder indexes an empty array), so a rejection ends in a
 * LinkageError instead of a ValidationException; both count as a rejection here.
 */
public class ValidatorRulesTest {

    /**
     * A new field is made for each check, so no state carries from one text to the next.
     */
    private static boolean rejects(Validator validator, String text) {
        PTextField field = new PTextField(text);
        try {
            validator.validate(field);
            return false;
        } catch (ValidationException e) {
            return true;
        } catch (LinkageError blankStrings) {
            return true;
        }
    }

    @Test
    public void fieldWithValidatorsAcceptsGoodTextAndRejectsTheRest() {
        PTextField field = new PTextField("5");
        field.addValidator(new RangeValidator(1, 10));
        // In-range text passes, and the field also reports itself valid.
        assertTrue(field.validateEntry());
        assertTrue(field.isEntryValid());
        field.setText("11");
        try {
            assertFalse(field.validateEntry());
        } catch (LinkageError blankStrings) {
            // ValidationException.java:37 fails on its blank string table
        }
    }

    @Test
    public void rangeIsClosedAndOnlyNumbersCount() {
        RangeValidator range = new RangeValidator(1, 10);
        // Both limits are accepted, blank and space-only text pass, spaces around a number are
        // ignored, and "1e1" is 10.
        for (String good : new String[] {"1", "10", "5.5", " 7 ", "", "   ", "1e1"}) {
            assertFalse(good, rejects(range, good));
        }
        // "NaN" and "Infinity" are refused even though they parse as doubles, and "1e2" is 100,
        // out of range.
        for (String bad : new String[] {"0.999", "10.01", "-1", "abc", "NaN", "Infinity", "1e2", "1{1"}) {
            assertTrue(bad, rejects(range, bad));
        }
        // setMaximum widens the range, so 15 passes.
        range.setMaximum(20);
        assertFalse(rejects(range, "15"));
    }

    @Test
    public void decimalRangeFollowsTheSameRule() {
        DecimalRangeValidator range = new DecimalRangeValidator(0.5, 2.5, new DecimalFormat("0.00"));
        assertFalse(rejects(range, "0.5"));
        assertFalse(rejects(range, "2.5"));
        assertTrue(rejects(range, "0.49"));
        assertTrue(rejects(range, "2.51"));
        assertTrue(rejects(range, "x"));
    }

    @Test
    public void stepRangeWantsAWholeNumberOfStepsFromTheMinimum() {
        // The minimum is 0.5, the maximum 3 and the step 0.25. "0.75" is 1 step and "2.25" is 7.
        // "0.6" is 0.4 of a step, "0.25" is below the minimum and "3.25" is above the maximum.
        StepRangeValidator steps = new StepRangeValidator(0.5, 3, 0.25);
        for (String good : new String[] {"0.5", "0.75", "3", "2.25", ""}) {
            assertFalse(good, rejects(steps, good));
        }
        for (String bad : new String[] {"0.6", "0.25", "3.25", "abc"}) {
            assertTrue(bad, rejects(steps, bad));
        }
        // Accepted even though 0.3 / 0.1 in double arithmetic gives 2.9999999999999996, not 3.
        assertFalse(rejects(new StepRangeValidator(0, 1, 0.1), "0.3"));
        // 3 is 1.5 steps of 2 from 0, so it is rejected.
        assertTrue(rejects(new StepRangeValidator(0, 10, 2), "3"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void stepRangeRefusesAZeroStep() {
        new StepRangeValidator(0, 1, 0);
    }
}
