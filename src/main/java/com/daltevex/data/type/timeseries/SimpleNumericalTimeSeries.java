/*
 * Stores time and Number pairs in parallel lists in insertion order, with time and value bounds
 * updated by addValue. MovingAverageTimeSeries and SavitzkyGolayTimeSeries fill it by calling
 * addValue from their constructors.
 */
package com.daltevex.data.type.timeseries;

import java.util.ArrayList;
import java.util.List;

public class SimpleNumericalTimeSeries implements NumericalTimeSeries {
    private List times;
    private List values;
    private Long minTime, maxTime;
    private Number minValue, maxValue;
    private Class type;

    public SimpleNumericalTimeSeries(TimeSeries series) {
        // Each value is cast to Number, so a non-numeric value throws ClassCastException.
        this(series.getType());
        for (int i = 0; i < series.getItemCount(); i++) {
            addValue(series.getTime(i), (Number) series.getValue(i));
        }
    }

    public SimpleNumericalTimeSeries(Class type) {
        assert Number.class.isAssignableFrom(type) : "Invalid type " + type;
        // Until the first add, getMinTime is Long.MAX_VALUE, getMaxTime is Long.MIN_VALUE and the
        // value bounds are null.
        this.minTime = Long.MAX_VALUE;
        this.maxTime = Long.MIN_VALUE;
        this.type = type;
        this.times = new ArrayList();
        this.values = new ArrayList();
    }

    public Class getType() {
        return type;
    }

    public long getTime(int index) {
        return (Long) times.get(index);
    }

    public Number getValue(int index) {
        return (Number) values.get(index);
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

    public void addValue(Long time, Number value) {
        assert value == null || value instanceof Number : value + ", " + (value != null ? value.getClass() : "null");
        times.add(time);
        values.add(value);

        if (time < minTime) {
            minTime = time;
        }
        if (time > maxTime) {
            maxTime = time;
        }
        // A null value is stored and counts toward the time bounds but is skipped for the value
        // bounds, so adding (1, null) then (2, 4) leaves both value bounds at 4.
        if (value instanceof Number) {
            if (minValue == null || value.doubleValue() < minValue.doubleValue()) {
                minValue = value;
            }
            if (maxValue == null || value.doubleValue() > maxValue.doubleValue()) {
                maxValue = value;
            }
        }
    }

    public Number getMinValue() {
        return minValue;
    }

    public Number getMaxValue() {
        return maxValue;
    }
}
