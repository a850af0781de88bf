/*
 * Static factories for the lazy iterables in this package: walking an array, filtering by a
 * Condition and joining several iterables end to end.
 */
package com.daltevex.utils;

public class Iterables {

    /**
     * Passing an Object[] directly uses that array itself as the elements instead of wrapping it
     * as a single element.
     */
    public static Iterable forArray(Object... array) {
        return new ArrayIterable(array);
    }

    public static Iterable conditional(Iterable source, Condition condition) {
        return new ConditionalIterable(source, condition);
    }

    public static Iterable concatenate(Iterable... iterables) {
        return new ConcatenatedIterable(iterables);
    }

    /**
     * The test used to filter elements: conditional keeps an element only when apply returns true.
     */
    public interface Condition {

        boolean apply(Object m);

    }
}
