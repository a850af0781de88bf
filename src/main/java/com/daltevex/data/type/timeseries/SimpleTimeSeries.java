/*
 * Stores time/value pairs in two parallel lists that stay in step by index, and tracks the
 * smallest and largest time seen. The copy constructor replays each point of another series
 * through addValue, so the min and max are recomputed, not copied.
 */
package com.daltevex.data.type.timeseries;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple time series implementation.
 */
public final class SimpleTimeSeries implements TimeSeries {

    private final List times;
    private final List values;
    private final Class type;

    private Long minTime;
    private Long maxTime;

    public SimpleTimeSeries(TimeSeries timeSeries) {
        this(timeSeries.getType());
        for (int i = 0; i < timeSeries.getItemCount(); i++) {
            addValue(timeSeries.getTime(i), timeSeries.getValue(i));
        }
    }

    public SimpleTimeSeries(Class type) {
        // Starting at the opposite extremes lets the first added time replace both bounds. On an
        // empty series getMinTime returns Long.MAX_VALUE and getMaxTime returns Long.MIN_VALUE.
        minTime = Long.MAX_VALUE;
        maxTime = Long.MIN_VALUE;

        this.type = type;
        times = new ArrayList();
        values = new ArrayList();
    }

    public Class getType() {
        return type;
    }

    public long getTime(int index) {
        return (Long) times.get(index);
    }

    public Object getValue(int index) {
        return values.get(index);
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

    /**
     * The time and value are appended at the same index. The bounds update in place, so adding
     * times 5 then 2 gives min 2 and max 5.
     */
    public void addValue(Long time, Object value) {
        times.add(time);
        values.add(value);

        if (time < minTime) {
            minTime = time;
        }
        if (time > maxTime) {
            maxTime = time;
        }
    }
}
