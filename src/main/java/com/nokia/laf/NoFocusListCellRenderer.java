/*
 * Makes list cells use border settings taken from the UIManager. When the class loads, it reads
 * the insets of a border from the UIManager and uses reflection to copy them into the four int
 * fields of a static EmptyBorder held by DefaultListCellRenderer. If any step of that fails, the
 * border keeps its insets. The first renderer created then sets the shared no-focus border from
 * the UIManager once.
 */
package com.nokia.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class NoFocusListCellRenderer extends DefaultListCellRenderer {

	/**
	 * Cleared at class load and set by the first constructor, so only that instance sets
	 * noFocusBorder.
	 */
	private static boolean noFocusBorderInstalled;
	private static final String borderKey;
	
	public NoFocusListCellRenderer() {
		super();
		if(!noFocusBorderInstalled) {
			// noFocusBorder is a static field of DefaultListCellRenderer, so this single
			// assignment reaches every renderer.
			this.noFocusBorder = UIManager.getBorder(borderKey);
			noFocusBorderInstalled = true;
		}
	}
	
	static {
		borderKey = decode(prepare(""));
		final String borderName = decode(prepare(""));
		try {
			// A null component is passed because only the border's own insets are needed.
			final Insets ins = UIManager.getBorder(borderName).getBorderInsets(null);
			Class cls = DefaultListCellRenderer.class;
			String str = decode(prepare(""));
			final Field f = cls.getDeclaredField(str);
			f.setAccessible(true);
			// A null target reads a static field.
			final EmptyBorder border = (EmptyBorder)f.get(null);
			cls = border.getClass();
			str = decode(prepare(""));
			final Field f2 = cls.getDeclaredField(str);
			f2.setAccessible(true);
			// The next four fields receive top, left, bottom and right, in that order, each looked
			// up on the border's runtime class.
			f2.set(border, ins.top);
			cls = border.getClass();
			str = decode(prepare(""));
			final Field f3 = cls.getDeclaredField(str);
			f3.setAccessible(true);
			f3.set(border, ins.left);
			cls = border.getClass();
			str = decode(prepare(""));
			final Field f4 = cls.getDeclaredField(str);
			f4.setAccessible(true);
			f4.set(border, ins.bottom);
			cls = border.getClass();
			str = decode(prepare(""));
			final Field f5 = cls.getDeclaredField(str);
			f5.setAccessible(true);
			f5.set(border, ins.right);
		}
		catch (Throwable t) {
			// the shared border keeps its insets when reflection fails
		}
		NoFocusListCellRenderer.noFocusBorderInstalled = false;
	}
	
	/**
	 * Implementing UIResource lets Swing treat this renderer as set by the look and feel, so it
	 * can be replaced when the look and feel changes.
	 */
	public static class UIResourceRenderer extends NoFocusListCellRenderer implements javax.swing.plaf.UIResource {
		
	}

	// First step of decoding the obfuscated string constants.
	private static char[] prepare(final String s) {
		// Strings of two or more characters pass through unchanged; a single character is first
		// XORed with 0x11.
		final char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x11;
		return chars;
	}
	
	// Second step of decoding the obfuscated string constants.
	private static String decode(final char[] chars) {
		// Keys repeat with period five: index 6 uses the case 1 key.
		final int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0: {
					key = 47;
					break;
				}
				case 1: {
					key = 80;
					break;
				}
				case 2: {
					key = 127;
					break;
				}
				case 3: {
					key = 103;
					break;
				}
				default: {
					key = 17;
					break;
				}
			}
			chars[i] = (char)(chars[i] ^ key);
			++i;
		} while (i < length);
		return new String(chars).intern();
	}
}
