/*
 * Builds lazy Iterable views: one over an array, one that filters another iterable by a Condition,
 * and one that chains several iterables end to end. concatenate walks its arguments through
 * forArray, and every iterator here rejects remove.
 */
package com.daltevex.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class Iterables {
    /**
     * Provides an iterable for an array of values.
     */
    public static <T> Iterable<T> forArray(final T... values) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return new Iterator<T>() {
                    private int index = 0;
                    public boolean hasNext() {
                        // A null array behaves as empty; next does no bounds check, so call it
                        // only after hasNext returns true.
                        return values != null && values.length > index;
                    }

                    public T next() {
                        return values[index++];
                    }

                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }

    /**
     * A lazy filter that returns only items for which condition.apply is true. A matching null
     * item is returned like any other.
     */
    public static <T> Iterable<T> conditional(final Iterable<T> iterable, final Condition<? super T> condition) {
        return new Iterable() {
            public Iterator iterator() {
                return new Iterator() {
                    // Each call to iterator() gets its own source iterator and lookahead state.
                    Iterator source = iterable.iterator();
                    Object nextValue = null;
                    boolean needsFetch = true;
                    // True when the last search found a matching item, which may itself be null.
                    boolean matched;

                    public boolean hasNext() {
                        // hasNext fetches ahead once and caches the result until next consumes it,
                        // so repeated hasNext calls do not skip items.
                        if (needsFetch) {
                            nextValue = findNext();
                            needsFetch = false;
                        }
                        return matched;
                    }

                    public Object next() {
                        // Without a prior hasNext, next searches by itself. For source [1, 2, 3,
                        // 4] with an even test, hasNext consumes 1 and 2 and caches 2, and the
                        // following next returns 2.
                        if (needsFetch) {
                            nextValue = findNext();
                        }
                        // Marks the cached value as used so that the next call searches again.
                        needsFetch = true;
                        return nextValue;
                    }

                    private Object findNext() {
                        // The condition runs once per source item, and only as items are
                        // requested.
                        while (source.hasNext()) {
                            Object item = source.next();
                            if (condition.apply((T) item)) {
                                matched = true;
                                return item;
                            }
                        }
                        // Exhaustion is reported through matched, because a null return could also
                        // be a matching null item.
                        matched = false;
                        return null;
                    }

                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }

    /**
     * Predicate used by conditional; apply returns true to keep an item.
     */
    public interface Condition<T> {
        boolean apply(T item);
    }

    public static <T> Iterable<T> concatenate(final Iterable<? extends T> ... iterables) {
        return new Iterable() {
            public Iterator iterator() {
                return new Iterator() {
                    Iterator iterablesIterator = forArray(iterables).iterator();
                    Iterator current = null;

                    public boolean hasNext() {
                        // Advance to the next iterable until one still has elements
                        while ((current == null || !current.hasNext()) && iterablesIterator.hasNext()) {
                            Iterable iterable = (Iterable) iterablesIterator.next();
                            if (iterable != null) {
                                current = iterable.iterator();
                            }
                        }
                        return current != null && current.hasNext();
                    }

                    public Object next() {
                        // Calling hasNext here moves on to the next non-empty iterable before
                        // reading.
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }
                        return current.next();
                    }

                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }
}
