/*
 * Parses a double from trimmed text but keeps the text untouched for display and for equality,
 * while ordering uses the parsed number.
 */
package com.daltevex.data.type;

/**
 * A number that keeps the text it was read from, which is what it shows.
 */
public class StringDouble extends Number implements Comparable<StringDouble> {
    private final String text;
    private final double value;

    public StringDouble(String text) {
        this.text = text;
        // Throws NumberFormatException for text that is not a number; " 2.50 " parses to 2.5 yet
        // still shows with its spaces.
        this.value = Double.parseDouble(text.trim());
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

    public double doubleValue() {
        return value;
    }

    public int compareTo(StringDouble o) {
        return Double.compare(value, o.value);
    }

    @Override
    public boolean equals(Object o) {
        // Compares text, so "2.5" and "2.50" are not equal although compareTo gives 0.
        return o instanceof StringDouble && text.equals(((StringDouble) o).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
