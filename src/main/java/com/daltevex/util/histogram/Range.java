package com.daltevex.util.histogram;

/**
 * A closed range of numbers from a minimum to a maximum.
 */
public class Range {

    private final double minimum;
    private final double maximum;

    public Range(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    @Override
    public String toString() {
        return "Range[" + minimum + ", " + maximum + "]";
    }
}
