/*
 * Serves as the look-and-feel delegate for JTextArea, and createUI sends TextLabel instances to
 * NokiaLabelUI instead. Each install step adds to the basic behaviour and its uninstall step
 * reverses it. These steps set up a NokiaCaret, the LafSettings popup menu, a StatusBinder, a
 * PropertyListener, the ListenerRegistry entry and the LafSettings key bindings. Read-only
 * components get their keymap wrapped in a DelegatingKeymap. Painting applies the look-and-feel
 * rendering hints, draws the text and then an overlay. The background is painted by one of three
 * routes, chosen from the component's state and its background object.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.text.DelegatingKeymap;
import com.nokia.laf.text.PropertyListener;
import com.nokia.laf.text.caret.NokiaCaret;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.text.status.StatusBinder;
import com.nokia.widgets.util.ComponentStates;

public class NokiaTextAreaUI extends BasicTextAreaUI
{
    public static ComponentUI createUI(final JComponent comp) {
        // NokiaLabelUI extends this class, so a label still gets every text area step listed here.
        if (comp instanceof TextLabel) {
            return NokiaLabelUI.createUI(comp);
        }
        return new NokiaTextAreaUI();
    }
    
    @Override
    protected Caret createCaret() {
        return new NokiaCaret();
    }
    
    @Override
    protected void installDefaults() {
        super.installDefaults();
        LafSettings.installPopupMenu(this.getComponent());
        if (this.getComponent() != null) {
            this.statusDecorator = StatusBinder.forTextComponent(this.getComponent());
        }
    }
    
    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Only a UIResource popup menu, the kind the install step puts in place, is removed; a
        // menu the application set is kept.
        if (this.getComponent().getComponentPopupMenu() instanceof UIResource) {
            this.getComponent().setComponentPopupMenu(null);
        }
        // The binder exists only if installDefaults found a component, so its disposal is guarded.
        if (this.statusDecorator != null) {
            this.statusDecorator.dispose((JComponent)this.getComponent());
        }
    }
    
    @Override
    protected void installListeners() {
        super.installListeners();
        // Stored so uninstallListeners can detach the same listener instance.
        this.textListener = new PropertyListener(this.getPropertyPrefix(), this.getComponent());
        ListenerRegistry.getInstance().register(this.getComponent());
    }
    
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        this.textListener.uninstall(this.getComponent());
        ListenerRegistry.getInstance().unregister(this.getComponent());
    }
    
    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        LafSettings.installKeyBindings(this.getComponent());
    }
    
    @Override
    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();
        // Checked once, when the keymap is built during install; a later change to the read-only
        // state does not rewrap it.
        if (ComponentStates.isReadOnly(this.getComponent())) {
            keymap = new DelegatingKeymap(keymap);
        }
        return keymap;
    }
    
    @Override
    protected void paintSafely(final Graphics g) {
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paintSafely(g);
        LafSettings.paintOverlay(g, this.getComponent());
    }
    
    @Override
    protected void paintBackground(final Graphics g) {
        final boolean enabled = NokiaLookAndFeel.enabled;
        final JTextComponent comp = this.getComponent();
        // The client property, when present, must hold a Boolean; a missing value counts as not
        // transparent.
        final Boolean transparent = (Boolean)comp.getClientProperty(NokiaTextAreaUI.propertyKey);
        final boolean isTransparent = (transparent != null) ? transparent : false;
        // Chooses the PaintUtil background for a default (UIResource) background outside a scroll
        // viewport when the component is disabled, read-only, or non-editable and not marked
        // transparent. Example: a disabled text area placed directly in a panel takes this route.
        if (comp.getBackground() instanceof UIResource && !(comp.getParent() instanceof JViewport) && (!comp.isEnabled() || !comp.isEditable() && !isTransparent || ComponentStates.isReadOnly(comp))) {
            PaintUtil.paintBackground(comp, g);
            if (!enabled) {
                return;
            }
        }
        // A background that is a BackgroundPainter is asked to prepare and then paint the full
        // component size.
        if (comp.getBackground() instanceof BackgroundPainter) {
            final BackgroundPainter p = (BackgroundPainter)comp.getBackground();
            p.prepare(g, comp);
            p.paint(g, comp, comp.getWidth(), comp.getHeight());
            if (!enabled) {
                return;
            }
        }
        // Plain fill with the background colour, reached when neither route above returned first.
        g.setColor(comp.getBackground());
        g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
    }
    
    protected PropertyListener textListener;
    private StatusBinder statusDecorator;
    
    private static final String propertyKey;
    
    // Decodes the client property key; each character is XOR-ed with a five-value key
    static {
        final char[] chars = "".toCharArray();
        int position = 0;
        do {
            final int key;
            switch (position % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        propertyKey = new String(chars).intern();
    }
}
