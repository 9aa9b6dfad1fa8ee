/*
 * A plain FieldView for one-line text, built on a document element, with no behaviour of its own.
 */
package com.nokia.laf.text;

import javax.swing.text.Element;
import javax.swing.text.FieldView;

/**
 * The view of a one-line field whose document holds no bidirectional text:
 * the plain field view, without the glyph layout of the internationalized one.
 */
public class PlainTextView extends FieldView {

    public PlainTextView(Element elem) {
        super(elem);
    }
}
