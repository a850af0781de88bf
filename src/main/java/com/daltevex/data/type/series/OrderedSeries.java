/*
 * Copies another series into a list sorted by natural ordering, keeping its type; later changes to
 * the source series do not show here.
 */
package com.daltevex.data.type.series;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A {@link OrderedSeries} orders the values, but does not map them into a number space.
 */
public final class OrderedSeries implements Series {
    private final List values;
    private final Class type;

    public OrderedSeries(Series series) {
        this.type = series.getType();

        this.values = new ArrayList(series.getItemCount());
        for (int i = 0; i < series.getItemCount(); i++) {
            values.add(series.getValue(i));
        }

        // Duplicates are kept and values must be mutually Comparable, so 3, 1, 3 become 1, 3, 3.
        Collections.sort(values);
    }

    public Class getType() {
        return type;
    }

    public Object getValue(int index) {
        return values.get(index);
    }

    public int getItemCount() {
        return values.size();
    }
}
