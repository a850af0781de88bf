/*
 * Pairs a source Iterable with a Condition; each iterator yields only the source elements the
 * condition accepts.
 */
package com.daltevex.utils;

import java.util.Iterator;

final class ConditionalIterable implements Iterable {

    final Iterable source;
    final Iterables.Condition condition;


    ConditionalIterable(Iterable source, Iterables.Condition condition) {
        this.source = source;
        this.condition = condition;
    }

    public Iterator iterator() {
        return new ConditionalIterator(this);
    }

}
