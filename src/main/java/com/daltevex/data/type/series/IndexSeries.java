/*
 * Merges the values of one or more series into a TreeSet and mirrors them into a list, so
 * positions and lookups follow natural ordering.
 */
package com.daltevex.data.type.series;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * An {@link IndexSeries} holds the sorted distinct values of other {@link Series} and maps each value to its index.
 */
public final class IndexSeries implements Series {
    private final SortedSet sortedValues;
    private List valueList;
    private final Class type;

    public IndexSeries(Series series) {
        this.type = series.getType();
        // Values must be mutually Comparable; equal values collapse, so 3, 1, 3 become [1, 3].
        this.sortedValues = new TreeSet();

        add(series);
    }

    public void add(Series series) {
        for (int i = 0; i < series.getItemCount(); i++) {
            sortedValues.add(series.getValue(i));
        }

        // Rebuilt after every add so getValue and getIndex see the merged set; with [1, 3],
        // getIndex(3) is 1 and an absent value gives -1.
        this.valueList = new ArrayList(sortedValues);
    }

    public Class getType() {
        return type;
    }

    public Object getValue(int index) {
        return valueList.get(index);
    }

    public int getItemCount() {
        return sortedValues.size();
    }

    public int getIndex(Object object) {
        return valueList.indexOf(object);
    }

    public int getValueCount() {
        return valueList.size();
    }

    public Object getMin() {
        // TreeSet.first and last throw NoSuchElementException when the set is empty.
        return sortedValues.first();
    }

    public Object getMax() {
        return sortedValues.last();
    }

    public boolean contains(Object o) {
        return sortedValues.contains(o);
    }

    public List getValueList() {
        return valueList;
    }
}
