package com.daltevex.hierarchy;

import java.util.Iterator;

final class LeafIterator<T> implements Iterator<T> {

    private final Hierarchy<T> _hierarchy;
    protected T _current;
    private final T _lastLeaf;

    public LeafIterator(Hierarchy<T> hierarchy, T node) {
        _hierarchy = hierarchy;
        _current = _hierarchy.getFirstLeaf(node);
        _lastLeaf = _hierarchy.getLastLeaf(node);
    }

    public boolean hasNext() {
        // Iteration ends after the start node's last leaf; the next leaf is fetched before the
        // current one is returned.
        return _current != null;
    }

    public T next() {
        T result = _current;
        // Advance first so that hasNext reflects whether another leaf follows the one being
        // returned.
        _current = result == _lastLeaf ? null : _hierarchy.getNextLeaf(_current);
        return result;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

}
