package com.daltevex.util.range;

/**
 * A range of numbers (a value and an extent) within a minimum and a maximum. Setters take the
 * source of the change, which the listeners receive in the event.
 */
public interface MBoundedRangeModel {

    double getValue();

    double getExtent();

    double getMinimum();

    double getMaximum();

    void setValue(Object source, double value);

    void setValue(Object source, double value, double extent);

    void setExtent(Object source, double extent);

    void addBoundedRangeListener(MBoundedRangeListener listener);
}
