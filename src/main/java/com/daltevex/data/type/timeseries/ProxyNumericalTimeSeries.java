/*
 * Base for numerical series that reuse another series' times and item count but declare their own
 * value type. Subclasses supply the values and their bounds, and getTimeSeries gives them the
 * wrapped series.
 */
package com.daltevex.data.type.timeseries;

public abstract class ProxyNumericalTimeSeries implements NumericalTimeSeries {
    private final Class type;
    private final NumericalTimeSeries timeSeries;

    public ProxyNumericalTimeSeries(Class type, NumericalTimeSeries timeSeries) {
        this.type = type;
        this.timeSeries = timeSeries;
    }

    public long getTime(int index) {
        return timeSeries.getTime(index);
    }

    /**
     * Returns the minimum time
     *
     * @return the minimum time
     */
    public long getMinTime() {
        return timeSeries.getMinTime();
    }

    /**
     * Returns the maximum time
     *
     * @return the maximum time
     */
    public long getMaxTime() {
        return timeSeries.getMaxTime();
    }

    /**
     * This type can differ from the wrapped series' type.
     */
    public Class getType() {
        return type;
    }

    public int getItemCount() {
        return timeSeries.getItemCount();
    }

    protected NumericalTimeSeries getTimeSeries() {
        return timeSeries;
    }
}
