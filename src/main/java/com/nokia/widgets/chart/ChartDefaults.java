/*
 * Holds one default value per chart property as a shared static constant, typed Object so it can
 * go into a property map as it is. The number in each name ties the value to its key. Values are
 * Colors, Fonts, an Insets, Booleans and Integers, and readers must cast each one to the type its
 * key expects.
 */
package com.nokia.widgets.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

/**
 * The default values of the chart properties (see ChartPanel.initDefaults). The property
 * keys are hidden strings, so the value of each key follows the kinds the chart reads:
 * colours, fonts, insets, flags and sizes.
 */
public class ChartDefaults
{
    /** The number of legend columns when the legend width is not given. */
    public static final int LEGEND_COLUMNS = 2;

    /**
     * Color and Font instances cannot be changed after they are created, so one instance can serve
     * every chart.
     */
    public static final Object DEFAULT_FOR_KEY_38 = Color.WHITE;
    public static final Object DEFAULT_FOR_KEY_39 = new Color(0, 0, 102);
    /**
     * Dialog is a logical font, so the actual face comes from the platform's font mapping.
     */
    public static final Object DEFAULT_FOR_KEY_40 = new Font(Font.DIALOG, Font.BOLD, 14);
    public static final Object DEFAULT_FOR_KEY_41 = new Font(Font.DIALOG, Font.PLAIN, 11);
    public static final Object DEFAULT_FOR_KEY_44 = Color.DARK_GRAY;
    public static final Object DEFAULT_FOR_KEY_45 = Color.LIGHT_GRAY;
    /**
     * This Insets is a single mutable object shared by every user of the default. Code that
     * changes its fields changes the default for all charts, so code needing other insets should
     * create its own.
     */
    public static final Object DEFAULT_FOR_KEY_47 = new Insets(12, 12, 12, 12);
    public static final Object DEFAULT_FOR_KEY_48 = Boolean.TRUE;
    public static final Object DEFAULT_FOR_KEY_49 = Boolean.TRUE;
    public static final Object DEFAULT_FOR_KEY_50 = Boolean.FALSE;
    public static final Object DEFAULT_FOR_KEY_51 = Boolean.TRUE;
    public static final Object DEFAULT_FOR_KEY_54 = new Color(230, 230, 230);
    public static final Object DEFAULT_FOR_KEY_55 = Boolean.FALSE;
    /**
     * Derived from LEGEND_COLUMNS, so changing that constant changes this default too.
     */
    public static final Object DEFAULT_FOR_KEY_56 = Integer.valueOf(LEGEND_COLUMNS);
    public static final Object DEFAULT_FOR_KEY_57 = Boolean.TRUE;
    public static final Object DEFAULT_FOR_KEY_58 = Boolean.FALSE;
    public static final Object DEFAULT_FOR_KEY_60 = Boolean.TRUE;
    /**
     * Has the same RGB as GraphPanel's LABEL_RANGE_COLOR, which GraphPanel uses directly; changing
     * only one of them makes the two differ.
     */
    public static final Object DEFAULT_FOR_KEY_61 = new Color(204, 229, 255);
    public static final Object DEFAULT_FOR_KEY_65 = Boolean.TRUE;
    public static final Object DEFAULT_FOR_KEY_66 = Boolean.FALSE;
    public static final Object DEFAULT_FOR_KEY_67 = Color.BLACK;
    public static final Object DEFAULT_FOR_KEY_69 = new Font(Font.DIALOG, Font.PLAIN, 12);
    public static final Object DEFAULT_FOR_KEY_70 = Boolean.TRUE;
    public static final Object DEFAULT_FOR_KEY_71 = Boolean.TRUE;
    public static final Object DEFAULT_FOR_KEY_72 = Color.GRAY;
    public static final Object DEFAULT_FOR_KEY_73 = Boolean.FALSE;
    public static final Object DEFAULT_FOR_KEY_74 = Boolean.TRUE;
    public static final Object DEFAULT_FOR_KEY_75 = Boolean.TRUE;
    public static final Object DEFAULT_FOR_KEY_76 = Integer.valueOf(4);
    public static final Object DEFAULT_FOR_KEY_77 = Boolean.FALSE;
    public static final Object DEFAULT_FOR_KEY_79 = Boolean.TRUE;
    public static final Object DEFAULT_FOR_KEY_80 = Color.WHITE;
    public static final Object DEFAULT_FOR_KEY_81 = new Color(0, 0, 102);
    public static final Object DEFAULT_FOR_KEY_83 = Boolean.FALSE;
    public static final Object DEFAULT_FOR_KEY_84 = new Font(Font.DIALOG, Font.PLAIN, 11);
    public static final Object DEFAULT_FOR_KEY_87 = Boolean.TRUE;
}
