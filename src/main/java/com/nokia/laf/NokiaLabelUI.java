/*
 * Supplies the look-and-feel delegate for TextLabel components, which NokiaTextAreaUI.createUI
 * hands over to this class. It reuses the text area behaviour (caret, popup menu, key bindings,
 * listeners, background painting) and adds a LabelListener. The listener is created in
 * installDefaults, runs once after installUI and runs again each time the property named by
 * lookupStrings[1] changes. uninstallDefaults drops the listener. The label's background is
 * replaced by a UIManager colour unless the application has set its own.
 */
package com.nokia.laf;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class NokiaLabelUI extends NokiaTextAreaUI
{
    public static ComponentUI createUI(final JComponent comp) {
        return new NokiaLabelUI();
    }
    
    @Override
    public void installDefaults() {
        super.installDefaults();
        // Created before installUI finishes, because BasicTextUI.installUI calls installDefaults;
        // installUI and propertyChange below both depend on this field being set.
        this.labelPainter = new LabelListener();
        // A null or UIResource background counts as unset, so a colour the application chose
        // survives the look-and-feel install.
        if (this.getComponent().getBackground() == null || this.getComponent().getBackground() instanceof UIResource) {
            this.getComponent().setBackground(UIManager.getColor(NokiaLabelUI.lookupStrings[0]));
        }
    }
    
    @Override
    public void installUI(final JComponent component) {
        super.installUI(component);
        // Runs after super.installUI so the component already has its defaults and listeners when
        // the painter first sees it.
        this.labelPainter.update(component);
    }
    
    @Override
    protected void paintSafely(final Graphics g) {
        NokiaLookAndFeel.applyRenderingHints(g);
        // The superclass here is NokiaTextAreaUI, whose paintSafely also paints the LafSettings
        // overlay after the text.
        super.paintSafely(g);
    }
    
    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        this.labelPainter = null;
    }
    
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if (evt.getPropertyName().equals(NokiaLabelUI.lookupStrings[1])) {
            // The event source is cast to JComponent, so this expects events fired by the
            // installed text component itself.
            this.labelPainter.update((JComponent)evt.getSource());
        }
    }
    
    private LabelListener labelPainter;
    
    private static final String[] lookupStrings;

    // Decodes the lookup keys; each character is XOR-ed with a five-value key
    static {
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                final int key;
                switch (position % 5) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 55;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 43;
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
