/*
 * Gives callers the Document of any holder through one method.
 */
package com.nokia.widgets.text;

import javax.swing.text.Document;

/**
 * A holder of a document, such as a text component.
 */
public interface DocumentSource {

    Document getDocument();
}
