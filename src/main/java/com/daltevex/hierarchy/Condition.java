/*
 * A predicate that decides whether a given node is accepted.
 */
package com.daltevex.hierarchy;

public interface Condition<E> {
    boolean accept(E node);
}
