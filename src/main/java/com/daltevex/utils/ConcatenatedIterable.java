/*
 * Holds an array of Iterables whose elements are visited one iterable after another, in array
 * order.
 */
package com.daltevex.utils;

import java.util.Iterator;

final class ConcatenatedIterable implements Iterable {

    final Iterable[] iterables;

    ConcatenatedIterable(Iterable[] iterables) {
        this.iterables = iterables;
    }

    public Iterator iterator() {
        return new ConcatenatedIterator(this);
    }

}
