/*
 * A thread-safe set that keeps insertion order. A hash set answers membership and a copy-on-write
 * list keeps the order; writes lock lookupSet so the two stay in step. Reads such as contains,
 * size and iterator take no lock. Iterators walk a snapshot of the list taken when they are
 * created.
 */
package com.daltevex.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConcurrentLinkedHashSet implements Set {

    /**
     * Also serves as the lock for every change to either structure.
     */
    private final ConcurrentHashSet lookupSet = new ConcurrentHashSet();
    private final CopyOnWriteArrayList orderedList = new CopyOnWriteArrayList();

    public ConcurrentLinkedHashSet() {
    }

    public boolean add(Object o) {
        // Lock-free early exit; it can miss a concurrent add, so the check is repeated under the
        // lock.
        if (lookupSet.contains(o)) {
            return false;
        }

        synchronized (lookupSet) {
            // Another thread may have added the same element between the first check and taking
            // the lock; re-checking stops a duplicate entering the list.
            if (lookupSet.contains(o)) {
                return false;
            }
            lookupSet.add(o);
            orderedList.add(o);
        }

        return true;
    }

    public boolean addAll(Collection c) {
        boolean modified = false;

        for (Object o : c) {
            // add runs before the || so every element is tried even after one succeeds.
            modified = add(o) || modified;
        }

        return modified;
    }

    public void clear() {
        synchronized (lookupSet) {
            lookupSet.clear();
            orderedList.clear();
        }
    }

    public boolean contains(Object o) {
        return lookupSet.contains(o);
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
        // Size and emptiness come from the ordered list, which is updated in the same locked step
        // as the lookup set.
        return orderedList.size() == 0;
    }

    public Iterator iterator() {
        return orderedList.iterator();
    }

    /**
     * As with add, a lock-free check first, then a repeat check under the lock before both
     * structures change.
     */
    public boolean remove(Object o) {
        if (!lookupSet.contains(o)) {
            return false;
        }

        synchronized (lookupSet) {
            if (!lookupSet.contains(o)) {
                return false;
            }
            lookupSet.remove(o);
            // Removing from the copy-on-write list copies its array, so each removal costs time in
            // proportion to the set's size.
            orderedList.remove(o);
        }

        return true;
    }

    public boolean removeAll(Collection c) {
        boolean modified = false;

        for (Object o : c) {
            modified = remove(o) || modified;
        }

        return modified;
    }

    public boolean retainAll(Collection c) {
        boolean modified = false;
        // The loop walks a snapshot of the list, so removing elements inside it throws no
        // ConcurrentModificationException.
        for (Object o : orderedList) {
            if (!c.contains(o)) {
                // remove sits first in the || so it runs for every element that c lacks.
                modified = remove(o) || modified;
            }
        }
        return modified;
    }

    public int size() {
        return orderedList.size();
    }

    public Object[] toArray() {
        return orderedList.toArray();
    }

    public Object[] toArray(Object[] a) {
        return orderedList.toArray(a);
    }
}
