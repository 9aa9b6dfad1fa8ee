/*
 * Makes a text-field cell editor whose field gets the editorBorder line border.
 */
package com.nokia.widgets.table;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Edits a table cell as text; the editor component gets the {@link #editorBorder}.
 */
public class TextCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;

    /** The border of the editor component while a cell is edited. */
    protected Border editorBorder = new LineBorder(Color.BLACK);

    public TextCellEditor(JTextField textField) {
        super(textField);
        // Field initialisers run after super returns and before this line, so editorBorder is
        // already set; a subclass initialiser for it runs later and does not reach the text field.
        textField.setBorder(editorBorder);
    }
}
