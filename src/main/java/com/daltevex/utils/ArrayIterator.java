/*
 * Walks an ArrayIterable's array in index order and refuses remove. A null array behaves as empty.
 */
package com.daltevex.utils;

import java.util.Iterator;

class ArrayIterator implements Iterator {
    private int index;
  final ArrayIterable outer;


  ArrayIterator(ArrayIterable outer) {
        this.outer = outer;
        this.index = 0;
    }

    public boolean hasNext() {
        // A null array yields false at once, so callers see no elements instead of an exception.
        return outer.array != null && outer.array.length > index;
    }

    public Object next() {
        return outer.array[index++];
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
