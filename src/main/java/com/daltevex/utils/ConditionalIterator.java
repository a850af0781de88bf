package com.daltevex.utils;

import java.util.Iterator;

/**
 * Yields the source elements for which the condition holds, looking one element ahead.
 */
class ConditionalIterator implements Iterator {

    Iterator sourceIterator;
    Object nextItem;
    /**
     * True when nextItem has been consumed and the next match still has to be searched for.
     */
    boolean fetchNeeded;
    /**
     * True when the last search found a matching element, which may itself be null.
     */
    private boolean matched;
  final ConditionalIterable outer;


  ConditionalIterator(ConditionalIterable outer) {
        this.outer = outer;
        sourceIterator = outer.source.iterator();
        nextItem = null;
        fetchNeeded = true;
    }

    public boolean hasNext() {
        if (fetchNeeded) {
            nextItem = findNext();
            // hasNext may be called repeatedly; the lookahead stays cached until next consumes it.
            fetchNeeded = false;
        }
        // matched is false when the source ran out without another match.
        return matched;
    }

    public Object next() {
        if (fetchNeeded) {
            nextItem = findNext();
        }
        fetchNeeded = true;
        return nextItem;
    }

    private Object findNext() {
        while (sourceIterator.hasNext()) {
            final Object m = sourceIterator.next();
            if (outer.condition.apply(m)) {
                matched = true;
                return m;
            }
        }

        matched = false;
        return null;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
