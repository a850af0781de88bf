package com.daltevex.treemap.v3.model;

import java.text.DecimalFormat;

/**
 * A decimal format that remembers the pattern it was made from and shows it as its name (in the
 * format choosers). Formats of the same pattern are equal.
 */
public class MyDecimalFormat extends DecimalFormat {

    private final String pattern;

    public MyDecimalFormat(String pattern) {
        super(pattern);
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MyDecimalFormat && pattern.equals(((MyDecimalFormat) o).pattern);
    }

    @Override
    public int hashCode() {
        return pattern.hashCode();
    }

    @Override
    public String toString() {
        return pattern;
    }
}
