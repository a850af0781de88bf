/*
 * Holds time and Double value pairs in two parallel lists in insertion order, with time and value
 * bounds updated on each addValue. Index i of both lists always belongs to the same pair.
 */
package com.daltevex.data.type.timeseries;

import java.util.ArrayList;
import java.util.List;

public final class DoubleNumericalTimeSeries implements NumericalTimeSeries {
    private final List times;
    private final List values;
    private Long minTime, maxTime;
    private Double minValue, maxValue;

    public DoubleNumericalTimeSeries() {
        // Until the first add, getMinTime returns Long.MAX_VALUE and getMaxTime returns
        // Long.MIN_VALUE, and the value bounds stay null.
        this.minTime = Long.MAX_VALUE;
        this.maxTime = Long.MIN_VALUE;
        this.times = new ArrayList();
        this.values = new ArrayList();
    }

    public Class getType() {
        return Double.class;
    }

    public long getTime(int index) {
        return (Long) times.get(index);
    }

    public Double getValue(int index) {
        return (Double) values.get(index);
    }

    public int getItemCount() {
        return times.size();
    }

    public long getMinTime() {
        return minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void addValue(Long time, Double value) {
        times.add(time);
        values.add(value);

        if (time < minTime) {
            minTime = time;
        }
        if (time > maxTime) {
            maxTime = time;
        }

        // Adding (5, 2.0) then (3, 7.5) gives times 3 to 5 and values 2.0 to 7.5, whatever the
        // order.
        if (minValue == null || value < minValue) {
            minValue = value;
        }
        if (maxValue == null || value > maxValue) {
            maxValue = value;
        }
    }

    public Double getMinValue() {
        return minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }
}
