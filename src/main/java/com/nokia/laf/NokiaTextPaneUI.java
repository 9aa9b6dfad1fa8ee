/*
 * Serves as the look-and-feel delegate for JTextPane, following the same install and uninstall
 * pattern as NokiaTextAreaUI. It sets up a NokiaCaret, the LafSettings popup menu and key
 * bindings, ListenerRegistry registration, and a DelegatingKeymap for read-only panes. It has no
 * StatusBinder or PropertyListener and paints no overlay. installDefaults also registers an editor
 * kit for a content type and marks the pane with a client property.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.DelegatingKeymap;
import com.nokia.laf.text.caret.NokiaCaret;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.util.ComponentStates;

public class NokiaTextPaneUI extends BasicTextPaneUI
{
    public static ComponentUI createUI(final JComponent comp) {
        return new NokiaTextPaneUI();
    }
    
    @Override
    protected Caret createCaret() {
        return new NokiaCaret();
    }
    
    @Override
    protected void installDefaults() {
        // JTextPane.registerEditorKitForContentType writes to a registry shared by every editor
        // pane in the application, and it is repeated on each install, before the superclass
        // installs its defaults.
        JTextPane.registerEditorKitForContentType(NokiaTextPaneUI.lookupStrings[0], NokiaTextPaneUI.lookupStrings[2]);
        super.installDefaults();
        LafSettings.installPopupMenu(this.getComponent());
        // Set after super.installDefaults; the value is a Boolean true under the key held in
        // lookupStrings[1].
        this.getComponent().putClientProperty(NokiaTextPaneUI.lookupStrings[1], true);
    }
    
    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Removes only a UIResource popup menu, leaving one set by the application in place.
        if (this.getComponent().getComponentPopupMenu() instanceof UIResource) {
            this.getComponent().setComponentPopupMenu(null);
        }
    }
    
    @Override
    protected void paintSafely(final Graphics g) {
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paintSafely(g);
    }
    
    @Override
    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();
        // Read-only state is sampled once, when install builds the keymap.
        if (ComponentStates.isReadOnly(this.getComponent())) {
            keymap = new DelegatingKeymap(keymap);
        }
        return keymap;
    }
    
    @Override
    protected void installListeners() {
        super.installListeners();
        // Paired with the unregister call in uninstallListeners, so each installUI/uninstallUI
        // cycle adds and removes one entry.
        ListenerRegistry.getInstance().register(this.getComponent());
    }
    
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        ListenerRegistry.getInstance().unregister(this.getComponent());
    }
    
    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        LafSettings.installKeyBindings(this.getComponent());
    }
    
    private static final String[] lookupStrings;

    // Decodes the lookup keys; each character is XOR-ed with a five-value key
    static {
        final String[] encoded = { "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                final int key;
                switch (position % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 123;
                        break;
                    case 2:
                        key = 81;
                        break;
                    case 3:
                        key = 27;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }
}
