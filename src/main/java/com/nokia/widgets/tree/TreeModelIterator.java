package com.nokia.widgets.tree;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeModel;

/**
 * Walks all nodes of a tree model depth first, the root first, whether they are expanded or not.
 */
public class TreeModelIterator implements Iterator<Object> {

    private final TreeModel model;
    private final Deque<Object> pending = new ArrayDeque<Object>();

    public TreeModelIterator(TreeModel model) {
        this.model = model;
        if (model.getRoot() != null) {
            pending.push(model.getRoot());
        }
    }

    @Override
    public boolean hasNext() {
        return !pending.isEmpty();
    }

    @Override
    public Object next() {
        if (pending.isEmpty()) {
            throw new NoSuchElementException();
        }
        Object node = pending.pop();
        for (int i = model.getChildCount(node) - 1; i >= 0; i--) {
            pending.push(model.getChild(node, i));
        }
        return node;
    }
}
