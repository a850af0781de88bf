/*
 * Chains several time series end to end under one index space, keeping a running item count and
 * time bounds that addTimeSeries updates as each part is appended. Lookups walk the parts in the
 * order added, subtracting each part's length until the index falls inside one.
 */
package com.daltevex.data.type.timeseries;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link CompositeTimeSeries} consists of several {@link TimeSeries} components. Components can have different lengths.
 * Retrieving the value at a specific index necessitates a successive iteration over the series components and has worst case complexity O(n).
 */
public final class CompositeTimeSeries implements TimeSeries {
    final List seriesList;
    private Long minTime, maxTime;
    private int itemCount;
    private final Class type;

    public CompositeTimeSeries(TimeSeries firstTimeSeries) {
        // Start at the opposite extremes so the first part's bounds replace them.
        this.minTime = Long.MAX_VALUE;
        this.maxTime = Long.MIN_VALUE;
        this.itemCount = 0;
        this.seriesList = new ArrayList();
        // The type comes from the first part only; later parts are not compared with it.
        this.type = firstTimeSeries.getType();

        addTimeSeries(firstTimeSeries);
    }

    public Class getType() {
        return type;
    }

    public long getTime(int index) {
        int start = 0;
        for (Object aSeriesList : seriesList) {
            TimeSeries series = (TimeSeries) aSeriesList;
            // With parts of 3 and 2 items, index 4 fails 4 < 3, start becomes 3, then it maps to
            // index 1 of the second part.
            if (index < start + series.getItemCount()) {
                return series.getTime(index - start);
            } else {
                start += series.getItemCount();
            }
        }

        // An index at or past the combined count falls through and returns 0 instead of throwing.
        return 0;
    }

    public Object getValue(int index) {
        int start = 0;
        for (Object aSeriesList : seriesList) {
            TimeSeries series = (TimeSeries) aSeriesList;
            if (index < start + series.getItemCount()) {
                return series.getValue(index - start);
            } else {
                start += series.getItemCount();
            }
        }

        return 0;
    }

    public int getItemCount() {
        return itemCount;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void addTimeSeries(TimeSeries series) {
        seriesList.add(series);

        long seriesMinTime = series.getMinTime();
        long seriesMaxTime = series.getMaxTime();

        if (seriesMinTime < minTime) {
            minTime = seriesMinTime;
        }
        if (seriesMaxTime > maxTime) {
            maxTime = seriesMaxTime;
        }
        // The cached count reflects each part's size at the moment it was added.
        itemCount += series.getItemCount();
    }
}
