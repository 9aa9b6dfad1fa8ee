/*
 * Narrows NumericDocument to int bounds; the setters store into the inherited long fields and
 * affect only later checked edits.
 */
package com.nokia.widgets.text;

/**
 * A document that holds an int between a minimum and a maximum.
 */
public class IntegerDocument extends NumericDocument {

    public IntegerDocument(int minimum, int maximum) {
        super(minimum, maximum);
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }
}
