/*
 * Numerical series whose time stamps come from an array given at construction, with values
 * supplied later through setValues. Time bounds are found once from that array and value bounds
 * each time values are set. duplicate builds a new series over the same times array.
 */
package com.daltevex.data.type.timeseries;

public class IrregularNumericalTimeSeries implements DuplicableNumericalTimeSeries {
    /**
     * getValue, getItemCount and the value bounds need setValues first, since values starts unset.
     */
    private Number[] values;
    private Long[] times;
    private Long minTime, maxTime;
    private Number minValue, maxValue;
    private Class type;

    public IrregularNumericalTimeSeries(Class type, Long[] times) {
        assert Number.class.isAssignableFrom(type) : "Invalid type " + type;
        this.minTime = Long.MAX_VALUE;
        this.maxTime = Long.MIN_VALUE;
        this.times = times;
        for (Long time : times) {
            if (time < minTime) {
                minTime = time;
            }
            if (time > maxTime) {
                maxTime = time;
            }
        }
        this.type = type;
    }

    public NumericalTimeSeries duplicate(Number[] values) {
        IrregularNumericalTimeSeries series = new IrregularNumericalTimeSeries(type, times);
        series.setValues(values);
        return series;
    }

    public Class getType() {
        return type;
    }

    public long getTime(int index) {
        return times[index];
    }

    public Number getValue(int index) {
        return values[index];
    }

    public int getItemCount() {
        // The count comes from the values array, so values and times need the same length.
        return values.length;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setValues(Number[] values) {
        this.values = values;
        minValue = null;
        maxValue = null;
        for (int i = 0; i < values.length; i++) {
            Number value = values[i];
            // Values compare by doubleValue and ties keep the earlier one, so {2, 5, 2.0} has the
            // Integer 2 as its minimum.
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
