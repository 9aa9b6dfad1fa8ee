package com.nokia.widgets.text;

/**
 * A component whose entry is checked by validators.
 */
public interface ValidatedComponent {

    void addValidator(Validator validator);

    void removeValidator(Validator validator);

    /**
     * Sets whether an empty entry is invalid.
     */
    void setMandatoryEntry(boolean mandatory);

    /**
     * Validates the entry now.
     * @return true if the entry is valid
     */
    boolean validateEntry();

    /**
     * Returns the result of the last validation.
     */
    boolean isEntryValid();

    /**
     * Clears the result of the last validation.
     */
    void resetValidation();
}
