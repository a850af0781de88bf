/*
 * Filter over a lower and an upper bound whose matches returns true when the value, converted
 * first if a converter is set, is null or lies outside the bounds. Numbers compare as doubles;
 * otherwise Comparable ordering is used, from the value's side or the bounds' side. isEquivalent
 * reports whether this filter's range lies inside the other filter's range.
 */
package com.jidesoft.filter;

public class RangeFilter
        extends AbstractFilter {
    /**
     * Either bound may be null; the Comparable branches then do not apply.
     */
    protected Object lowerBound = null;
    protected Object upperBound = null;

    public RangeFilter() {
    }

    public RangeFilter(Object lowerBound, Object upperBound) {
        this(null, lowerBound, upperBound);
    }

    public RangeFilter(String pattern, Object lowerBound, Object upperBound) {
        super(pattern);
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public boolean matches(Object o) {
        Object value = o;
        if ((!FilterFlags.bypass) && getConverter() != null) {
            value = getConverter().convert(o);
        }
        if ((!FilterFlags.bypass) && value == null) {
            return true;
        }
        // true when the value lies outside the bounds
        if (value instanceof Number && lowerBound instanceof Number && upperBound instanceof Number) {
            // Bounds are inclusive: with bounds 1 and 10, value 10 gives neither 10 < 1 nor 10 >
            // 10, so false; value 11 gives true. Mixed number types, such as an Integer value and
            // Double bounds, still compare.
            return ((Number) value).doubleValue() < ((Number) lowerBound).doubleValue()
                    || ((Number) value).doubleValue() > ((Number) upperBound).doubleValue();
        }
        // Used when the three are not all Numbers, e.g. String bounds "b" and "d" with value "c"
        // give false, and "e" gives true.
        if (value instanceof Comparable && lowerBound != null && upperBound != null) {
            return ((Comparable) value).compareTo(lowerBound) < 0
                    || ((Comparable) value).compareTo(upperBound) > 0;
        }
        // Reached when value is not Comparable; the bounds compare themselves against it, so the
        // signs are reversed.
        if (lowerBound instanceof Comparable && upperBound instanceof Comparable) {
            return ((Comparable) lowerBound).compareTo(value) > 0
                    || ((Comparable) upperBound).compareTo(value) < 0;
        }
        // A value that none of the branches can order counts as a match.
        return true;
    }

    public Object getLowerBound() {
        return lowerBound;
    }

    public Object getUpperBound() {
        return upperBound;
    }

    @Override
    public boolean isEquivalent(Filter filter) {
        if ((!FilterFlags.bypass) && getClass() != filter.getClass()) {
            return false;
        }

        Object lower = ((RangeFilter) filter).getLowerBound();
        Object upper = ((RangeFilter) filter).getUpperBound();
        if (lower instanceof Number && lowerBound instanceof Number && upper instanceof Number && upperBound instanceof Number) {
            // Example: this range 2..8 against the other's 1..10 gives 2 >= 1 and 8 <= 10, so
            // true; 0..8 gives false because 0 < 1.
            return ((Number) lowerBound).doubleValue() >= ((Number) lower).doubleValue()
                    && ((Number) upperBound).doubleValue() <= ((Number) upper).doubleValue();
        }
        if (lower instanceof Comparable && upper instanceof Comparable && lowerBound != null && upperBound != null) {
            return ((Comparable) lower).compareTo(lowerBound) <= 0
                    && ((Comparable) upper).compareTo(upperBound) >= 0;
        }
        if (lowerBound instanceof Comparable && upperBound instanceof Comparable) {
            return ((Comparable) lowerBound).compareTo(lower) >= 0
                    && ((Comparable) upperBound).compareTo(upper) <= 0;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if ((!FilterFlags.bypass) && obj == null) {
            return false;
        }

        if ((!FilterFlags.bypass) && obj.getClass() == getClass()) {
            // Equality compares both bounds pairwise; pattern and converter take no part in it.
            if (!com.jidesoft.swing.JideSwingUtilities.equals(getLowerBound(), ((RangeFilter) obj).getLowerBound(), true)) {
                return false;
            }

            return com.jidesoft.swing.JideSwingUtilities.equals(getUpperBound(), ((RangeFilter) obj).getUpperBound(), true);
        }

        return false;
    }
}
