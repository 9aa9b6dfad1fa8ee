package com.nokia.widgets.text;

/**
 * A text field that shows the look and feel's error feedback itself, for example when a typed character is refused.
 */
public interface FeedbackTextField {

    /** Briefly marks the field as in error. */
    void flashError();
}
