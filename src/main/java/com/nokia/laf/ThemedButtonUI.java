package com.nokia.laf;

import javax.swing.plaf.metal.MetalButtonUI;

/**
 * The base of the button UIs that paint their own themed background in <code>update</code> and leave the text,
 * icon and focus to the Metal button UI (e.g. the table header buttons).
 */
public class ThemedButtonUI extends MetalButtonUI {
}
