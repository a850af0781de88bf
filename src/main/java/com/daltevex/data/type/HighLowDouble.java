/*
 * Parses a value with its high and low bounds from delimited text; the bounds are reachable only
 * through their getters, while the Number methods and ordering use the central value alone.
 */
package com.daltevex.data.type;

/**
 * A value with a high and a low bound, written "value;high;low" (commas or white space also
 * separate). Missing bounds equal the value.
 */
public class HighLowDouble extends Number implements Comparable<HighLowDouble> {
    private final double value;
    private final double high;
    private final double low;

    public HighLowDouble(String text) {
        // Trimming first keeps a leading separator from making an empty first part; "1.5; 2 ,1"
        // splits into 1.5, 2 and 1, and any parts after the third are ignored.
        final String[] parts = text.trim().split("[;,\\s]+");
        value = Double.parseDouble(parts[0]);
        high = parts.length > 1 ? Double.parseDouble(parts[1]) : value;
        low = parts.length > 2 ? Double.parseDouble(parts[2]) : value;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double doubleValue() {
        return value;
    }

    public int intValue() {
        return (int) value;
    }

    public long longValue() {
        return (long) value;
    }

    public float floatValue() {
        return (float) value;
    }

    /**
     * Orders by value only, while equals also needs equal bounds, so two elements can compare as 0
     * yet not be equal.
     */
    public int compareTo(HighLowDouble o) {
        return Double.compare(value, o.value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HighLowDouble && value == ((HighLowDouble) o).value && high == ((HighLowDouble) o).high && low == ((HighLowDouble) o).low;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(value).hashCode();
    }

    @Override
    public String toString() {
        return value + ";" + high + ";" + low;
    }
}
