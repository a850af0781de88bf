/*
 * Wraps a dpi value for display in combo boxes, with equality and ordering based on that value.
 * toString shows the float form, such as 96.0.
 */
package com.daltevex.util.swing.export2;

public class Resolution implements Comparable {
    private final float dpi;

    public Resolution(float dpi) {
        this.dpi = dpi;
    }

    public float getDpi() {
        return dpi;
    }

    public String toString() {
        return Float.toString(dpi);
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resolution that = (Resolution) o;

        // Floats are compared exactly, so 96 and 96.0001 are different entries.
        if (dpi != that.dpi) return false;

        return true;
    }

    public int hashCode() {
        // The hash truncates to an int, so 96 and 96.5 share a hash but are not equal.
        return (int) dpi;
    }

    public int compareValue(Resolution other) {
        return Float.compare(dpi, other.dpi);
    }

    public int compareTo(Object o) {
        return compareValue((Resolution) o);
    }

}
