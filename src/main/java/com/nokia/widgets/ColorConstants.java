/*
 * Holds shared Integer, Object and String constants in a class that cannot be instantiated.
 */
package com.nokia.widgets;

/**
 * Panel colour types, integer sentinels and client property keys shared by
 * the widgets and the look and feel.
 */
public final class ColorConstants {

    /** Panel colour types, stored as the panel type of a {@link BasePanel}. */
    public static final Integer PRIMARY = Integer.valueOf(1);
    public static final Integer SECONDARY = Integer.valueOf(2);
    public static final Integer BACKGROUND = Integer.valueOf(3);
    public static final Integer CONDITIONAL = Integer.valueOf(4);
    public static final Integer BUTTON_BAR = Integer.valueOf(5);
    /**
     * The panel types are 1 to 6. SOLID_FILL (7) and UNSET (-1) lie outside that range, so neither
     * the mode nor the unset value reads as a panel type.
     */
    public static final Integer APPROVAL_PANEL = Integer.valueOf(6);

    /** Background mode that fills the whole view with its background. */
    public static final Integer SOLID_FILL = Integer.valueOf(7);

    /** The value an integer property reads as when it is not set. */
    public static final Integer UNSET = Integer.valueOf(-1);

    /** Alignment property not set: the editor keeps its own alignment. */
    public static final Integer DEFAULT_ALIGNMENT = UNSET;

    /** Label text style that paints highlighted text. */
    public static final Object HIGHLIGHT = "highlight";

    /** Client property key of a user chosen colour. */
    public static final String USER_COLOR_PROPERTY = "userColor";

    /** Client property key of the comparator that decides if a value changed. */
    public static final String COMPARATOR_KEY = "valueComparator";

    /**
     * Private so that only the static constants are used.
     */
    private ColorConstants() {
    }
}
