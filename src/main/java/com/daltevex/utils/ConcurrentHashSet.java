package com.daltevex.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements the Set interface.
 * It is thread safe.
 */
public class ConcurrentHashSet<K> implements Set<K> {

    /**
     * Each member is both key and value, so values() yields the members themselves.
     * ConcurrentHashMap rejects null, so null members throw NullPointerException.
     */
    private final ConcurrentHashMap<K, K> map = new ConcurrentHashMap<K, K>();

    /**
     * Adds an object to that set if it is not a member yet.
     * @return true if the object was added
     */
    public boolean add( K object ) {
        // Re-adding an equal object replaces the stored value, so iteration then yields the newer
        // instance.
        boolean wasPresent = map.put( object, object ) != null;
        return !wasPresent;
    }

    /**
     * Adds a collection of objects to that set that are not the members of that set yet.
     * @return true if an object from the collection was added
     */
    public boolean addAll( Collection<? extends K> objects ) {
        boolean changed = false;
        Iterator iter = objects.iterator();
        while( iter.hasNext() ) {
            // add runs before the || so it is never short-circuited once changed is true.
            changed = add( (K) iter.next() ) || changed;
        }
        return changed;
    }

    /**
     * Removes all objects from that set.
     */
    public void clear() {
        map.clear();
    }

    /**
     * Returns whether an object is in that set or not.
     */
    public boolean contains( Object object ) {
        return map.containsKey( object );
    }

    /**
     * Returns whether all objects of a collection are in that set.
     */
    public boolean containsAll( Collection<?> objects ) {
        Iterator iter = objects.iterator();
        while( iter.hasNext() ) {
            if ( !contains( iter.next() ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if that set is empty.
     */
    public boolean isEmpty() {
        return map.size() == 0;
    }

    /**
     * Returns an iterator that returns the objects in no particular order.
     */
    public Iterator<K> iterator() {
        // The iterator is weakly consistent: it never throws ConcurrentModificationException and
        // may or may not show concurrent changes.
        return map.values().iterator();
    }

    /**
     * Removes an object from that set. If the object is currently not a member of that set nothing happens.
     * @return true if the object was removed
     */
    public boolean remove( Object object ) {
        // map.remove returns null when the key is absent, which gives false.
        return map.remove( object ) != null;
    }

    /**
     * Removes all members of a collection from that set.
     * @return true if any object was removed
     */
    public boolean removeAll( Collection<?> objects ) {
        boolean changed = false;
        Iterator iter = objects.iterator();
        while( iter.hasNext() ) {
            // remove runs before the || so every element is removed.
            changed = remove( iter.next() ) || changed;
        }
        return changed;
    }

    /**
     * Removes members from that set that are not in a given collection, i.e. it truncates the set to the intersection
     * of itself and that collection.
     * @return true if the set changed
     */
    public boolean retainAll( Collection<?> objects ) {
        boolean changed = false;
        // Removing during this loop is allowed because the map iterator tolerates concurrent
        // modification.
        Iterator iter = iterator();
        while( iter.hasNext() ) {
            Object object = iter.next();
            if ( !objects.contains( object ) ) {
                changed = remove( object ) || changed;
            }
        }
        return changed;
    }

    /**
     * Returns the size of that set.
     */
    public int size() {
        return map.size();
    }

    /**
     * Returns all members as object in no particular order
     */
    public Object[] toArray() {
        return map.values().toArray();
    }

    /**
     * Same as Collection.toArray(T[])
     */
    public <T> T[] toArray( T[] array ) {
        return map.values().toArray( array );
    }
}
