/*
 * Walks a hierarchy in post-order: every descendant of the start node comes out before the node
 * itself, and each child subtree is handled by a nested iterator of the same kind. The start node
 * is returned last, and then hasNext reports false.
 */
package com.daltevex.hierarchy;

import java.util.Collections;
import java.util.Iterator;

final class PostOrderIterator<T> implements Iterator<T> {

    private final Hierarchy<T> _hierarchy;

    protected final Iterator<T> _children;
    protected Iterator<T> _childIterator;
    protected T _node;

    public PostOrderIterator(Hierarchy<T> hierarchy, T node) {
		_hierarchy = hierarchy;
		_node = node;
        Iterable<T> children = _hierarchy.getChildren(_node);
        // A null child collection is reported on standard error and the node is treated as a leaf.
        if (children == null) {
            System.err.println("No children for " + _node);
            _children = Collections.<T>emptyList().iterator();
        } else {
            _children = children.iterator();
        }
        _childIterator = Collections.<T>emptyList().iterator();
	}

    public boolean hasNext() {
        return _node != null;
    }

    public T next() {
        T result;
        if (_childIterator.hasNext()) {
            result = _childIterator.next();
        } else if (_children.hasNext()) {
            // The nested iterator starts on this child, so it yields the child's whole subtree and
            // ends with the child itself before the next sibling is taken.
            _childIterator = new PostOrderIterator<T>(_hierarchy, _children.next());
            result = _childIterator.next();
        } else {
            result = _node;
            // Clearing the node ends the iteration; a further call to next falls through to here
            // again and returns null.
            _node = null;
        }
        return result;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

}
