/*
 * Yields the elements of each iterable in turn, advancing lazily to the next one only when the
 * current iterator is exhausted. Null entries in the array are skipped.
 */
package com.daltevex.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

class ConcatenatedIterator implements Iterator {

    Iterator iterablesIterator;
    Iterator currentIterator;
  final ConcatenatedIterable outer;

  
  ConcatenatedIterator(ConcatenatedIterable outer) {
        this.outer = outer;
        // The array of iterables is itself walked through an ArrayIterator, so a null array acts
        // as empty.
        iterablesIterator = Iterables.forArray(outer.iterables).iterator();
        currentIterator = null;
    }

    public boolean hasNext() {
        // Skips null entries and empty iterables, e.g. [A, null, empty, B] goes straight from A's
        // last element to B's first.
        while ((currentIterator == null || !currentIterator.hasNext()) && iterablesIterator.hasNext()) {
            final Iterable i = (Iterable) iterablesIterator.next();
            if (i != null) {
                currentIterator = i.iterator();
            }
        }

        return currentIterator != null && currentIterator.hasNext();
    }

    public Object next() {
        // The hasNext call also advances to the next non-empty iterable, so next never reads from
        // an exhausted iterator.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        return currentIterator.next();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
