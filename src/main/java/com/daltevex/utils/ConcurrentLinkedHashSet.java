package com.daltevex.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ConcurrentLinkedHashSet implements the Set interface. It is thread safe and returns the objects in the
 * inserting order.
 */
public class ConcurrentLinkedHashSet<K> implements Set<K> {
    /**
     * set answers membership in constant time, while list keeps insertion order. Both are changed
     * together while holding the lock on set.
     */
    private final ConcurrentHashSet<K> set = new ConcurrentHashSet<K>();
    /**
     * Copy-on-write means each add or remove copies the whole array, so writes cost time
     * proportional to size, but iteration never blocks.
     */
    private final CopyOnWriteArrayList<K> list = new CopyOnWriteArrayList<K>();

    /**
     * Adds an object to that set if it is not a member yet.
     * @return true if the object was added
     */
    public boolean add( K object ) {
        if ( set.contains( object ) ) {
            return false;
        }
        // clear and remove lock the same object, so set and list change together relative to them.
        synchronized ( set ) {
            if ( set.contains( object ) ) {
                return false;
            }
            set.add( object );
            list.add( object );
        }
        return true;
    }

    /**
     * Adds a collection of objects to that set that are not the members of that set yet.
     * @return true if an object from the collection was added
     */
    public boolean addAll( Collection<? extends K> objects ) {
        boolean changed = false;
        Iterator iter = objects.iterator();
        while( iter.hasNext() ) {
            // add runs before the || so every element is offered.
            changed = add( (K) iter.next() ) || changed;
        }
        return changed;
    }

    /**
     * Removes all objects from that set.
     */
    public void clear() {
        synchronized ( set ) {
            set.clear();
            list.clear();
        }
    }

    /**
     * Returns whether an object is in that set or not.
     */
    public boolean contains( Object object ) {
        return set.contains( object );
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
        // Size and emptiness are read from the list, not the set.
        return list.size() == 0;
    }

    /**
     * Returns an iterator that returns the objects in the inserting order and is thread safe
     */
    public Iterator<K> iterator() {
        // The iterator works on a snapshot taken when it is created. It does not see later
        // changes, never throws ConcurrentModificationException, and does not support remove.
        return list.iterator();
    }

    /**
     * Removes an object from that set. If the object is currently not a member of that set nothing happens.
     * @return true if the object was removed
     */
    public boolean remove( Object object ) {
        if ( !set.contains( object ) ) {
            return false;
        }
        synchronized ( set ) {
            if ( !set.contains( object ) ) {
                return false;
            }
            set.remove( object );
            // list.remove(Object) scans linearly and removes the first equal element.
            list.remove( object );
        }
        return true;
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
        // This iterates a snapshot of the list, so calling remove inside the loop is allowed.
        Iterator iter = list.iterator();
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
        return list.size();
    }

    /**
     * Returns all members as object ordered by the inserting order
     */
    public Object[] toArray() {
        return list.toArray();
    }

    /**
     * Returns all members as T[] ordered by the inserting order
     */
    public <T> T[] toArray( T[] array ) {
        // Fills the given array if it is large enough, otherwise allocates a new one of the same
        // runtime type.
        return list.toArray( array );
    }
}
