/*
 * Wraps a keymap and passes every query and change on to it, except the default action, which it
 * reports as null. Bindings, the name and the resolve parent all come from the wrapped keymap, so
 * changes made through the wrapper change the wrapped keymap too. Subclasses reach the real
 * default action through the delegate field.
 */
package com.nokia.laf.text;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/**
 * The keymap of a read-only text component: it hands every binding on to the
 * keymap it wraps, but has no default action, so typed characters are not
 * inserted while the keys that move the caret and copy keep working.
 */
public class DelegatingKeymap implements Keymap {

    protected final Keymap delegate;

    public DelegatingKeymap(Keymap delegate) {
        this.delegate = delegate;
    }

    public String getName() {
        return delegate.getName();
    }

    public Action getDefaultAction() {
        return null;
    }

    public void setDefaultAction(Action a) {
        // The action is stored in the wrapped keymap, yet getDefaultAction here still returns
        // null.
        delegate.setDefaultAction(a);
    }

    public Action getAction(KeyStroke key) {
        return delegate.getAction(key);
    }

    public KeyStroke[] getBoundKeyStrokes() {
        return delegate.getBoundKeyStrokes();
    }

    public Action[] getBoundActions() {
        return delegate.getBoundActions();
    }

    public KeyStroke[] getKeyStrokesForAction(Action a) {
        return delegate.getKeyStrokesForAction(a);
    }

    public boolean isLocallyDefined(KeyStroke key) {
        return delegate.isLocallyDefined(key);
    }

    public void addActionForKeyStroke(KeyStroke key, Action a) {
        delegate.addActionForKeyStroke(key, a);
    }

    public void removeKeyStrokeBinding(KeyStroke key) {
        delegate.removeKeyStrokeBinding(key);
    }

    public void removeBindings() {
        delegate.removeBindings();
    }

    public Keymap getResolveParent() {
        return delegate.getResolveParent();
    }

    public void setResolveParent(Keymap parent) {
        delegate.setResolveParent(parent);
    }
}
