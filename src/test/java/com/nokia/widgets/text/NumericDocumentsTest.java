/*
 * Tests that the numeric documents judge each typed character against a number format and a range.
 * type appends one key at a time, as typing would, and returns the text the document keeps. Cases
 * cover a leading sign, letters, extra digits, decimal places, changing the limits and setValue.
 * The last test checks the same rule on a whole-text replacement in a PTextField.
 */
package com.nokia.widgets.text;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * The numeric documents refuse text that is no number, or a number that typing on can't bring into range.
 */
public class NumericDocumentsTest {

    /**
     * Each key is a separate insert at the end, so the document decides on every partial number in
     * turn.
     */
    private static String type(Document document, String... keys) throws BadLocationException {
        for (String key : keys) {
            document.insertString(document.getLength(), key, null);
        }
        return document.getText(0, document.getLength());
    }

    @Test
    public void integerDocumentKeepsToItsRange() throws BadLocationException {
        // "-" is kept because -5 is still reachable. "x" is refused, and "0" is refused because
        // -50 is below -5.
        assertEquals("-5", type(new IntegerDocument(-5, 50), "-", "x", "5", "0"));
        // "500" would exceed 50, and integers take no ".".
        assertEquals("50", type(new IntegerDocument(-5, 50), "5", "0", "0", "."));
        // With a minimum of 10, "-" is refused. "5" is kept although it is below 10, because
        // typing more digits can still reach the range.
        assertEquals("5", type(new IntegerDocument(10, 50), "-", "5"));
        IntegerDocument document = new IntegerDocument(0, 50);
        document.setMaximum(100);
        // After setMaximum(100), 99 fits.
        assertEquals("99", type(document, "9", "9"));
        document.setValue(7);
        assertEquals("7", type(document));
    }

    @Test
    public void decimalDocumentKeepsToItsPrecisionAndRange() throws BadLocationException {
        // With a precision of 2, a third decimal digit is refused.
        assertEquals("1.25", type(new DecimalDocument(2, 0, 10), "1", ".", "2", "5", "5"));
        // A minimum of 0 refuses "-", and "11" exceeds 10.
        assertEquals("1", type(new DecimalDocument(2, 0, 10), "-", "1", "1"));
        // A precision of 0 refuses the decimal point.
        assertEquals("10", type(new DecimalDocument(0, 0, 10), "1", "0", "."));
        DecimalDocument document = new DecimalDocument(2, 0, 10);
        document.setValue(new BigDecimal("2.5"));
        // setValue shows 2.5 with the document's two decimals.
        assertEquals("2.50", type(document));
    }

    @Test
    public void aKeyTypedOverASelectionReplacesItOnlyWhenAccepted() {
        PTextField field = FieldFactory.createIntegerField(-50, 100);
        field.setText("42");
        field.selectAll();
        // Replacing the selection with "x" is refused as a whole, so the old text stays. The
        // accepted "7" replaces all of it.
        field.replaceSelection("x");
        assertEquals("42", field.getText());
        field.selectAll();
        field.replaceSelection("7");
        assertEquals("7", field.getText());
    }
}
