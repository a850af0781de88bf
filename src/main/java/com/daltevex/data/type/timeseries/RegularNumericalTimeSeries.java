/*
 * Numerical series sampled at a fixed interval from a start time, so times are computed, not
 * stored. setValues supplies the values and finds their bounds. duplicate makes a new series with
 * the same type, start and interval over other values.
 */
package com.daltevex.data.type.timeseries;

public class RegularNumericalTimeSeries implements DuplicableNumericalTimeSeries {
    /**
     * getValue, getItemCount and getMaxTime need setValues first, since values starts unset.
     */
    private Number[] values;
    private Long startTime;
    private Long interval;
    private Number minValue, maxValue;
    private Class type;

    public RegularNumericalTimeSeries(Class type, Long startTime, long interval) {
        assert Number.class.isAssignableFrom(type) : "Invalid type " + type;
        this.type = type;
        this.startTime = startTime;
        this.interval = interval;
    }

    public NumericalTimeSeries duplicate(Number[] values) {
        RegularNumericalTimeSeries series = new RegularNumericalTimeSeries(type, startTime, interval);
        series.setValues(values);
        return series;
    }

    public Class getType() {
        return type;
    }

    /**
     * Returns the time at the given index, computed from the start time and the interval.
     *
     * @param index the index
     * @return the time value
     */
    public long getTime(int index) {
        // With start 1000 and interval 60, index 3 gives 1180; the index is widened to long before
        // the multiply.
        return startTime + index * interval;
    }

    public Number getValue(int index) {
        return values[index];
    }

    public int getItemCount() {
        return values.length;
    }

    public long getMinTime() {
        return startTime;
    }

    public long getMaxTime() {
        // This is the last item's time, so 4 values from start 1000 at interval 60 end at 1180.
        return startTime + (values.length - 1) * interval;
    }

    public void setValues(Number[] values) {
        this.values = values;
        minValue = null;
        maxValue = null;
        for (int i = 0; i < values.length; i++) {
            Number value = values[i];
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
