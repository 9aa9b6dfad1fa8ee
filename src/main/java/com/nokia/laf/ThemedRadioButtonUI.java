/*
 * Reuses all radio button sizing and painting but reads its UIManager icons, gap and style under
 * its own property prefix, served by its own shared instance. Its createUI hides the parent's, so
 * components using this delegate get INSTANCE2.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ThemedRadioButtonUI extends RadioButtonUI {

    private static final ThemedRadioButtonUI INSTANCE2 = 
		new ThemedRadioButtonUI();
    
    public static ComponentUI createUI(JComponent c) {
        return INSTANCE2;
    }

    /**
     * Every UIManager lookup in the parent class goes through this, so the prefix here redirects
     * all of those keys together.
     */
    public String getPropertyPrefix() {
    	return propertyPrefix;
    }

    // XOR-decodes an encoded string literal
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 121;
                    break;
                case 1:
                    k = 54;
                    break;
                case 2:
                    k = 16;
                    break;
                case 3:
                    k = 65;
                    break;
                default:
                    k = 76;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }

	/**
	 * Decoded once when the class loads; the constructor reads nothing from it, so building
	 * INSTANCE2 first is fine.
	 */
	private static final String propertyPrefix = decode("");
	private static final String variant = decode("");

}
