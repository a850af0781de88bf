/*
 * An immutable axis mark: its value, the text drawn for it and its level. The level is readable
 * only inside the package.
 */
package com.daltevex.axis;

/**
 * A value marked on an axis, with its label.
 */
public class Tick {

    private final double value;
    private final String label;
    private final AxisLevel level;

    public Tick(double value, String label, AxisLevel level) {
        this.value = value;
        this.label = label;
        this.level = level;
    }

    public double getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    AxisLevel getLevel() {
        return level;
    }
}
