/*
 * Holds a raw number with an optional range and presents it through the Number methods as its
 * position in that range, which ordering also uses, while equality, hashing and toString go by the
 * raw number.
 */
package com.daltevex.data.type;

/**
 * A number within a range [minValue, maxValue]; its value is scaled to 0..1 in that range. Without
 * a range it is the number itself.
 */
public class ScaledDouble extends Number implements Comparable<ScaledDouble> {
    private final double value;
    private final Double minValue;
    private final Double maxValue;

    public ScaledDouble(double value, Double minValue, Double maxValue) {
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double getValue() {
        return value;
    }

    public double doubleValue() {
        // Needs both bounds and a non-empty range; value 15 in [10, 20] gives 0.5, and 25 gives
        // 1.5, since the result is not clamped.
        if (minValue != null && maxValue != null && maxValue.doubleValue() != minValue.doubleValue()) {
            return (value - minValue) / (maxValue - minValue);
        }
        return value;
    }

    public int intValue() {
        return (int) doubleValue();
    }

    public long longValue() {
        return (long) doubleValue();
    }

    public float floatValue() {
        return (float) doubleValue();
    }

    /**
     * Compares scaled positions, so 5 in [0, 10] and 50 in [0, 100] compare as 0 though equals is
     * false.
     */
    public int compareTo(ScaledDouble o) {
        return Double.compare(doubleValue(), o.doubleValue());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScaledDouble && value == ((ScaledDouble) o).value
                && (minValue == null ? ((ScaledDouble) o).minValue == null : minValue.equals(((ScaledDouble) o).minValue))
                && (maxValue == null ? ((ScaledDouble) o).maxValue == null : maxValue.equals(((ScaledDouble) o).maxValue));
    }

    @Override
    public int hashCode() {
        return Double.valueOf(value).hashCode();
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }
}
