/*
 * Supplies the Swing UI delegate for editor panes under the Nokia look and feel, built on the
 * basic editor pane delegate. Swing calls createUI to get a delegate. installDefaults then
 * registers an editor kit class name for a content type and tags the component with a Boolean
 * client property; the type, class name and key come from the class's string table. paintSafely
 * sets rendering hints on the Graphics before the basic delegate paints. The string table is
 * filled in a static initializer, so it exists before any method reads it.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

/**
 * Provides Nokia L&F for text editor pane components.
 */
public class EditorPaneUI extends BasicEditorPaneUI {
    /**
     * Creates a new editor pane UI.
     *
     * @param c The component to create the UI for.
     */
    public static ComponentUI createUI(JComponent c) {
	// A new delegate is made per call, and the component argument is not used.
	return new EditorPaneUI();
    }

    /**
     * Installs the defaults for this component. 
     */
    @Override
    protected void installDefaults() {
        // registerEditorKitForContentType is a static JEditorPane call, so mapping content type
        // strings[1] to kit class strings[2] affects editor panes in general, not only this
        // component; the call repeats on every install.
        JEditorPane.registerEditorKitForContentType(
            strings[1],
            strings[2]);
        
	super.installDefaults();
        
        // Runs after the basic defaults, tagging the component this delegate is installed on with
        // Boolean.TRUE under key strings[0].
        getComponent().putClientProperty(strings[0], true);
    }

    /**
     * Hints go onto the same Graphics first, so the text and highlights the basic delegate paints
     * use them.
     */
    @Override
    protected void paintSafely(Graphics g) {
	NokiaLookAndFeel.applyRenderingHints(g);
	super.paintSafely(g);
    }

    /**
     * Holds three interned strings read by index 0 to 2 above; it is assigned only by the static
     * initializer below.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        // Entries are filled one per pass of the outer loop: state starts at -1, so the default
        // branch fills slot 0, case 0 fills slot 1, and case 1 fills slot 2 and publishes the
        // array.
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        outer: while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Each character is XORed with one of five keys chosen by its position
                        // modulo 5, so the key pattern repeats every five characters.
                        switch (pos % 5) {
                            case 0:
                                key = 93;
                                break;
                            case 1:
                                key = 83;
                                break;
                            case 2:
                                key = 84;
                                break;
                            case 3:
                                key = 116;
                                break;
                            default:
                                key = 111;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // current is the state captured at the top of the outer loop and tells which
                    // slot is being filled; each branch sets index and state for the next entry.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }
}
