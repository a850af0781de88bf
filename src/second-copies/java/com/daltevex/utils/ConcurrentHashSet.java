/*
 * A Set backed by a ConcurrentHashMap that maps each element to itself, so membership, add and
 * remove are single map calls and the values view doubles as the element view. Bulk operations
 * loop over single-element calls and are not atomic as a whole. Because ConcurrentHashMap rejects
 * null keys and values, adding or looking up null throws NullPointerException.
 */
package com.daltevex.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentHashSet implements Set {

    private final ConcurrentHashMap map = new ConcurrentHashMap();

    public ConcurrentHashSet() {
    }

    public boolean add(Object o) {
        // put returns the earlier value for the key, so a non-null result means the element was
        // already there and add reports false.
        boolean exists = map.put(o, o) != null;

        return !exists;
    }

    public boolean addAll(Collection c) {
        boolean modified = false;

        for (Object o : c) {
            // Calling add before the || keeps it running for every element; reversed,
            // short-circuiting would skip adds once modified became true.
            modified = add(o) || modified;
        }

        return modified;
    }

    public void clear() {
        map.clear();
    }

    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    public boolean containsAll(Collection c) {
        for (Object o : c) {
            if (!contains(o)) {
                return false;
            }
        }

        return true;
    }

    public boolean isEmpty() {
        return map.size() == 0;
    }

    public Iterator iterator() {
        // Each value equals its key, so iterating values yields the elements; the map's iterators
        // are weakly consistent and don't throw under concurrent change.
        return map.values().iterator();
    }

    public boolean remove(Object o) {
        return map.remove(o) != null;
    }

    public boolean removeAll(Collection c) {
        boolean modified = false;

        for (Object o : c) {
            // remove sits on the left of || so every element is still removed after the first
            // success.
            modified = remove(o) || modified;
        }

        return modified;
    }

    public boolean retainAll(Collection c) {
        // The key-set view writes through, so removing keys there removes the matching entries
        // from the map.
        return map.keySet().retainAll(c);
    }

    public int size() {
        return map.size();
    }

    public Object[] toArray() {
        return map.values().toArray();
    }

    public Object[] toArray(Object[] a) {
        return map.values().toArray(a);
    }
}
