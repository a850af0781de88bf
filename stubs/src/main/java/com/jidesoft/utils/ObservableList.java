// Stand-in for JIDE's list wrapper that tells a listener when elements are added or removed.
package com.jidesoft.utils;

import java.util.AbstractList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ObservableList extends AbstractList {
    private final List delegate;
    private final ListDataListener listener;

    public ObservableList(List delegate, ListDataListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    public Object get(int index) {
        return delegate.get(index);
    }

    public int size() {
        return delegate.size();
    }

    public Object set(int index, Object element) {
        Object old = delegate.set(index, element);
        listener.contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index, index));
        return old;
    }

    public void add(int index, Object element) {
        delegate.add(index, element);
        listener.intervalAdded(new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index));
    }

    public Object remove(int index) {
        Object old = delegate.remove(index);
        listener.intervalRemoved(new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index, index));
        return old;
    }
}
