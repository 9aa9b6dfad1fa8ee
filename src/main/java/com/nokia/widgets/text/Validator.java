package com.nokia.widgets.text;

/**
 * Checks the text of a document source.
 */
public interface Validator {

    /**
     * Validates the text of the given source.
     * @param source the source whose document is checked
     * @throws ValidationException if the text is not valid
     */
    void validate(DocumentSource source) throws ValidationException;
}
