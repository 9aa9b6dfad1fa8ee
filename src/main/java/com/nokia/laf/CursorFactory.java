/*
 * Hands out two shared cursors, hand and default, built once in the static initializer and
 * returned by type. Any other type is rejected with an IllegalArgumentException whose message is
 * decoded when the class loads.
 */
package com.nokia.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

public class CursorFactory {
	
	/**
	 * Each call for a given type returns the same object, so every caller shares it.
	 */
	public static Cursor getCursor(int type) {
	    switch(type) {
	        case Cursor.HAND_CURSOR:
	            return handCursor;
	        case Cursor.DEFAULT_CURSOR:
	            return defaultCursor;
	        default:
	            throw new IllegalArgumentException(errorMessage);
	    }
	}
	
	private static Cursor handCursor;
	private static Cursor defaultCursor;

	static {
        handCursor = new ResourceCursor(Cursor.HAND_CURSOR);
	    defaultCursor = new ResourceCursor(Cursor.DEFAULT_CURSOR);
	}
	
	/**
	 * UIResource marks these cursors as supplied by the look and feel, so Swing code that tests
	 * for that interface can tell them from cursors the application sets.
	 */
	private static class ResourceCursor extends Cursor 
	    implements UIResource {
		public ResourceCursor(int cursorType) {
		    super(cursorType);
		}
	}

    // XOR-decodes an encoded string literal
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 94;
                    break;
                case 1:
                    k = 53;
                    break;
                case 2:
                    k = 49;
                    break;
                case 3:
                    k = 74;
                    break;
                default:
                    k = 78;
                    break;
            }
            // XOR with the same key restores the input, so applying this loop twice gives back the
            // original text.
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }
	
    private static final String errorMessage = decode("");

}
