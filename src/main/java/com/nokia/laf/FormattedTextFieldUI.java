/*
 * Supplies the Nokia look-and-feel delegate for formatted text fields on top of the basic one.
 * Install and uninstall steps come in pairs. installDefaults makes the field non-opaque, may copy
 * a UIManager value into a client property and binds a StatusBinder, which uninstallDefaults
 * disposes. installListeners attaches a property listener, a registry entry, a mouse position
 * tracker and a repaint-on-key listener, and uninstallListeners removes each one. The delegate
 * also picks views from a document property, wraps the keymap for right-to-left fields, supplies
 * its own caret, and paints background, text and overlay in that order.
 */
package com.nokia.laf;

import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Keymap;
import javax.swing.text.View;

import com.nokia.laf.text.FilteredKeymap;
import com.nokia.laf.text.PlainTextView;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.widgets.text.status.StatusBinder;
import com.nokia.widgets.util.ComponentStates;

/**
 * Provides Nokia L&F UI delegate for formatted text fields.
 */
public class FormattedTextFieldUI extends BasicFormattedTextFieldUI {
    /**
     * Created in installListeners and uninstalled in uninstallListeners; it is null until the
     * first install, so uninstallListeners must not run before installListeners.
     */
    protected com.nokia.laf.text.PropertyListener textListener;
    protected MousePositionTracker focusHandler;
    /**
     * Status indicator bound to the text component.
     */
    protected StatusBinder statusHandler = null;
    
    /**
     * A single instance per delegate, so installListeners and uninstallListeners add and remove
     * the very same listener object.
     */
    protected KeyListener keyListener = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
            // Repaint the field on every key press.
            getComponent().repaint();
        }
    };
    
    /**
     * Creates a new formatted text field UI.
     *
     * @param c The component to create the UI for.
     */
    public static ComponentUI createUI(JComponent c) {
	return new FormattedTextFieldUI();
    }
    
    /**
     * The field is made non-opaque, so the basic paintSafely skips its own background call and
     * paintBackground runs once, from the explicit call in paintSafely.
     */
    protected void installDefaults() {
	super.installDefaults();
	getComponent().setOpaque(false);
        // The UIManager value under strings[2] is stored under key strings[3], and only when the
        // component has no client property under key strings[1]; otherwise nothing is stored.
        if (getComponent().getClientProperty(strings[1]) == null) {
	    getComponent().putClientProperty(strings[3], UIManager.get(strings[2]));
        }        
        if (getComponent() != null)
        {
            statusHandler = StatusBinder.forTextComponent(getComponent());
        }    
    }
    
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Guarded because statusHandler stays null if installDefaults never bound one.
        if (statusHandler != null)
        {
            statusHandler.dispose((JComponent) getComponent());
        }
    }

    protected void installListeners() {
	super.installListeners();
	textListener = new com.nokia.laf.text.PropertyListener(getPropertyPrefix(),
							 getComponent());
	// The component goes into a shared singleton registry, so uninstallListeners has to unregister
	// the same component to balance this.
	ListenerRegistry.getInstance().register(getComponent());
	focusHandler = new MousePositionTracker();
	focusHandler.install(getComponent());
	getComponent().addKeyListener(keyListener);
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        LafSettings.installKeyBindings(getComponent());
    }

    /**
     * Only right-to-left components get their keymap wrapped in a FilteredKeymap, and the
     * direction is read once, when the keymap is created.
     */
    protected Keymap createKeymap()  {
        Keymap map = super.createKeymap();
        if (ComponentStates.isRightToLeft(getComponent())) {
            map = new FilteredKeymap(map);
        }
        return map;
    }

    /**
     * Reverses installListeners step by step, using the textListener and focusHandler created
     * there.
     */
    protected void uninstallListeners() {
	super.uninstallListeners();
	textListener.uninstall(getComponent());
	ListenerRegistry.getInstance().unregister(getComponent());
	focusHandler.uninstall(getComponent());
	getComponent().removeKeyListener(keyListener);
    }
    
    /**
     * Chooses the view per element from a document property: only Boolean.TRUE under key
     * strings[0] keeps the basic view, while null or any other value yields a PlainTextView.
     */
    public View create(Element elem) {
        Document doc = elem.getDocument();
        Object flag = doc.getProperty(strings[0]);
        if (Boolean.TRUE.equals(flag)) {
            return super.create(elem);
        } else {
            return new PlainTextView(elem);
        }
    }
    
    /**
     * Returns a new CustomCaret each time the basic delegate asks for a caret.
     */
    protected Caret createCaret() {
        return new com.nokia.laf.text.caret.CustomCaret();
    }
    
    /**
     * Order matters: hints first so all later drawing uses them, background before the basic text
     * so the text lands on top, and the overlay last so it covers the text.
     */
    protected void paintSafely(Graphics g) {
	NokiaLookAndFeel.applyRenderingHints(g);
	paintBackground(g);
	super.paintSafely(g);
	LafSettings.paintOverlay(g,getComponent());
    }
    
    
    /**
     * Hook called from paintSafely that hands background drawing to LafSettings.
     */
    protected void paintBackground(Graphics g) {
	LafSettings.paintBackground(g,getComponent());
    }
    
    /**
     * Holds four interned strings read by index 0 to 3; it is assigned only by the static
     * initializer below.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        // Same stepwise fill as the other tables: the default branch fills slot 0, case 0 slot 1,
        // case 1 slot 2, and case 2 fills slot 3 and publishes the array.
        String[] decoded = new String[4];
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
                        // The key is chosen by character position modulo 5, so the five keys
                        // repeat along the string.
                        switch (pos % 5) {
                            case 0:
                                key = 33;
                                break;
                            case 1:
                                key = 66;
                                break;
                            case 2:
                                key = 122;
                                break;
                            case 3:
                                key = 32;
                                break;
                            default:
                                key = 103;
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
                    // current says which slot this pass fills; each branch writes it and then sets
                    // index and state for the next entry.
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
                            target = decoded;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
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
