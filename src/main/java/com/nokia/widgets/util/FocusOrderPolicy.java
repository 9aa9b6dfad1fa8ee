/*
 * Keeps an ordered list of components and answers AWT focus traversal queries by walking that list
 * in a cycle. The walk skips any entry that is not focusable, showing and enabled. The add method
 * appends to the list, and every getter passes a start index and a direction to step, which wraps
 * the index around the list. The root container argument is never read, and a getter returns null
 * when no entry qualifies.
 */
package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * A focus cycle through the components in the order they were added. A
 * component may be added more than once: forward it continues after its first
 * place, backward before its last.
 */
public class FocusOrderPolicy extends FocusTraversalPolicy {

    private final List<Component> order = new ArrayList<Component>();

    public void add(Component c) {
        order.add(c);
    }

    private static boolean accepts(Component c) {
        return c.isFocusable() && c.isShowing() && c.isEnabled();
    }

    /**
     * Tries at most n entries, beginning one step past start, so start itself is tried last: with
     * n = 3, start = 2 and direction 1, it tries 0, 1, 2. The double modulo keeps negative sums in
     * range: with start -1, direction -1 and i = 1, ((-2 % 3) + 3) % 3 = 1.
     */
    private Component step(int start, int direction) {
        int n = order.size();
        for (int i = 1; i <= n; i++) {
            Component c = order.get(((start + direction * i) % n + n) % n);
            if (accepts(c)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public Component getComponentAfter(Container root, Component c) {
        int index = order.indexOf(c);
        // A component not in the list starts the search at -1, so it begins at index 0, the same
        // as getFirstComponent; a duplicate continues after its first place because indexOf finds
        // the first one.
        return order.isEmpty() ? null : step(index < 0 ? -1 : index, 1);
    }

    @Override
    public Component getComponentBefore(Container root, Component c) {
        int index = order.lastIndexOf(c);
        // A component not in the list starts at size(), so the search begins at the last index;
        // lastIndexOf makes a duplicate continue before its last place.
        return order.isEmpty() ? null : step(index < 0 ? order.size() : index, -1);
    }

    @Override
    public Component getFirstComponent(Container root) {
        return order.isEmpty() ? null : step(-1, 1);
    }

    @Override
    public Component getLastComponent(Container root) {
        return order.isEmpty() ? null : step(order.size(), -1);
    }

    @Override
    public Component getDefaultComponent(Container root) {
        return getFirstComponent(root);
    }
}
