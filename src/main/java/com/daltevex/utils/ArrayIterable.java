/*
 * Wraps an object array as an Iterable; each iterator walks the same array from index 0.
 */
package com.daltevex.utils;

import java.util.Iterator;

final class ArrayIterable implements Iterable {
    final Object[] array;

    ArrayIterable(Object[] array) {
        this.array = array;
    }

    public Iterator iterator() {
        return new ArrayIterator(this);
    }
}
