package com.daltevex.hierarchy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Parent before children. It keeps a stack of child iterators, so a node's children run before its
 * remaining siblings.
 */
final class PreorderEnumeration implements Iterator {
    protected final Object root;
    private final Hierarchy hierarchy;
    // Stack of Enumeration/Iterators
    private final Stack stack;

    public PreorderEnumeration(Hierarchy hierarchy, Object root) {
        this.hierarchy = hierarchy;
        this.root = root;
        List<Object> children = new ArrayList<Object>(1);
        children.add(root);
        stack = new Stack<Iterator>();
        stack.push(children.iterator());
    }

    public boolean hasNext() {
        // An exhausted iterator is popped at once and an empty one is never pushed, so peeking at
        // the top is enough.
        return (!stack.empty() &&
               ((Iterator)stack.peek()).hasNext());
    }

    public Object next() {
        Iterator iterator = ((Iterator)stack.peek());
        Object node = iterator.next();
        Iterator children = hierarchy.getChildren(node).iterator();

        // If the current (first) enumeration is empty we pop it
        // and get the next one from the stack
        if (!iterator.hasNext()) {
            // The pop must come before the push. Otherwise an exhausted sibling iterator would sit
            // on top, and the pop would discard the children just pushed.
            stack.pop();
        }

        // If we have more children, make sure we add them to the stack
        if (children.hasNext()) {
            stack.push(children);
        }

        return node;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
