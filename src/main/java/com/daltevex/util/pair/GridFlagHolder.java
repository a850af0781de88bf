/*
 * An immutable pair of ints, created through the of factory and compared by value, so it can serve
 * as a hash map key.
 */
package com.daltevex.util.pair;

/**
 * An ordered pair of ints, usable as a map key: pairs with equal values are equal.
 */
public final class GridFlagHolder {

    private final int first;
    private final int second;

    private GridFlagHolder(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public static GridFlagHolder of(int first, int second) {
        return new GridFlagHolder(first, second);
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null. The class is final, so no subclass can make equals
        // lopsided.
        if (!(o instanceof GridFlagHolder)) return false;
        GridFlagHolder other = (GridFlagHolder) o;
        return first == other.first && second == other.second;
    }

    @Override
    public int hashCode() {
        // Example: (1, 2) gives 31*1+2 = 33. (0, 33) gives the same hash, but equals still tells
        // the two apart.
        return 31 * first + second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
