package com.nokia.laf;

/**
 * Switches of the look and feel read by its borders. They start false and nothing sets them.
 */
public class LafFlags {

	/** Selects the alternate paint path of PanelEdgeBorder. */
	public static boolean alternate;
}
