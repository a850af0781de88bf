package com.daltevex.treemap.v3.model;

import java.text.SimpleDateFormat;

/**
 * A date format that remembers the pattern it was made from and shows it as its name (in the
 * format choosers). Formats of the same pattern are equal.
 */
public class MyDateFormat extends SimpleDateFormat {

    private final String pattern;

    public MyDateFormat(String pattern) {
        super(pattern);
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MyDateFormat && pattern.equals(((MyDateFormat) o).pattern);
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
