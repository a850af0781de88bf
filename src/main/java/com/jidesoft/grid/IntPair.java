/*
 * Holds two ints with value equality on both fields in order, so (1, 2) and (2, 1) differ, with
 * hashes 31*1+2=33 and 31*2+1=63.
 */
package com.jidesoft.grid;

class IntPair {
    int first;
    int second;

    IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        final IntPair intPair = (IntPair) obj;

        if (first != intPair.first) return false;
        if (second != intPair.second) return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = first;
        result = 31 * result + second;
        return result;
    }
}
