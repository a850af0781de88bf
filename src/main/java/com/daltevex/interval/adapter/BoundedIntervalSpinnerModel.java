/*
 * Adapts a MutableBoundedInterval to a Swing SpinnerNumberModel, so that one spinner edits either
 * the interval's start or its end (start plus extent), as chosen by Type. The value, the bounds
 * and the next and previous values are read from the interval on each call, not from the
 * superclass fields. setValue clamps its input to the interval's minimum and maximum and writes
 * start and extent back together. An interval listener turns interval changes into spinner change
 * events.
 */
package com.daltevex.interval.adapter;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;

import javax.swing.SpinnerNumberModel;

public class BoundedIntervalSpinnerModel extends SpinnerNumberModel {

    /**
     * Supplies every value and bound. It is null only after the two-argument constructor; until
     * setInterval is called, getValue, getNextValue and getPreviousValue return null.
     */
    private MutableBoundedInterval interval;

    private Number stepSize;
    
    private Type type;

    public enum Type {StartValue, EndValue}

    private boolean updating = false;

    public BoundedIntervalSpinnerModel(MutableBoundedInterval interval) {
        this(interval, null);
    }

    public BoundedIntervalSpinnerModel(MutableBoundedInterval interval, Number stepSize) {
        this(interval, stepSize, Type.StartValue);
    }

    public BoundedIntervalSpinnerModel(Number stepSize, Type type) {
        super();
        this.stepSize = stepSize;
        this.type = type;
    }

    public BoundedIntervalSpinnerModel(MutableBoundedInterval interval, Number stepSize, Type type) {
        this(stepSize, type);

        this.interval = interval;

        setInterval(interval);
    }

    @Override
    public Object getValue() {
        if (interval != null) {
            switch (type) {
                case StartValue:
                    return new Double(interval.getStart());
                case EndValue:
                    return new Double(interval.getStart()+interval.getExtent());
            }
        }
        return null;
    }

    /**
     * Keeps the opposite end fixed where it can, then clamps. Example with minimum 0, maximum 10,
     * start 2 and extent 3: a StartValue of 4 gives extent 1; a StartValue of 7 gives extent -2,
     * which becomes 0; an EndValue of 12 gives extent 10, which is cut to 8.
     */
    @Override
    public void setValue(Object value) {
        if (!updating) {
            if (!(value instanceof Number)) {
                throw new IllegalArgumentException();
            }
            double newStart = 0;
            double newExtent = 0;
            switch (type) {
                case StartValue:
                    newStart = Math.max(((Number) value).doubleValue(), interval.getMinimum());
                    newExtent = interval.getStart() + interval.getExtent() - newStart;
                    break;
                case EndValue:
                    newStart = interval.getStart();
                    newExtent = ((Number) value).doubleValue() - newStart;
                    break;
            }

            if (newStart < interval.getMinimum()) {
                newStart = interval.getMinimum();
            }
            if (newStart > interval.getMaximum()) {
                newStart = interval.getMaximum();
            }
            if (newExtent < 0) {
                newExtent = 0;
            }
            if (newStart+newExtent > interval.getMaximum()) {
                newExtent = interval.getMaximum()-newStart;
            }
            interval.setValue(newStart, newExtent);
        }
    }

    /**
     * Example of the default: a range of 0 to 250 gives log10 of about 2.4, truncated to 2, so the
     * step is 100 / 100 = 1; a range of 5 gives exponent 0 and a step of 0.01.
     */
    @Override
    public Number getStepSize() {
        if (stepSize != null) {
            return stepSize;
        } else {
            // Default step: a hundredth of the range's order of magnitude
            return Math.pow(10, (int) Math.log10(interval.getMaximum() - interval.getMinimum())) / 100;
        }
    }

    /**
     * Stored as a Double so that getStepSize returns it instead of the default. The super call
     * fires a change event when the step differs. A null argument fails at doubleValue.
     */
    @Override
    public void setStepSize(Number stepSize) {
        this.stepSize = stepSize.doubleValue();

        super.setStepSize(stepSize);
    }

    @Override
    public Comparable getMinimum() {
        return new Double(interval.getMinimum());
    }

    @Override
    public Comparable getMaximum() {
        return new Double(interval.getMaximum());
    }

    @Override
    public Object getNextValue() {
        if (interval != null) {
            switch (type) {
                case StartValue:
                    return nextRoundedValue(interval.getStart());
                case EndValue:
                    return nextRoundedValue(interval.getStart() + interval.getExtent());
            }
        }
        return null;
    }

    @Override
    public Object getPreviousValue() {
        if (interval != null) {
            switch (type) {
                case StartValue:
                    return previousRoundedValue(interval.getStart());
                case EndValue:
                    return previousRoundedValue(interval.getStart() + interval.getExtent());
            }
        }
        return null;
    }
    
    /**
     * Snaps the value to the nearest multiple of the step, then moves one step up, capped at the
     * maximum. With step 0.5, 2.2 snaps to 2.0 and yields 2.5, while 2.3 snaps to 2.5 and yields
     * 3.0.
     */
    private Object nextRoundedValue(double value) {
        double nextRoundedValue = Math.round(value / getStepSize().doubleValue()) * getStepSize().doubleValue();
        if (nextRoundedValue + getStepSize().doubleValue() <= interval.getMaximum()) {
            return nextRoundedValue + getStepSize().doubleValue();
        } else {
            return interval.getMaximum();
        }
    }

    /**
     * Mirrors nextRoundedValue but is floored at the minimum: with step 0.5, 2.3 snaps to 2.5 and
     * yields 2.0.
     */
    private Object previousRoundedValue(double value) {
        double nextRoundedValue = Math.round(value / getStepSize().doubleValue()) * getStepSize().doubleValue();
        if (nextRoundedValue - getStepSize().doubleValue() > interval.getMinimum()) {
            return nextRoundedValue - getStepSize().doubleValue();
        } else {
            return interval.getMinimum();
        }
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Removes the listener from the previous interval so that it stops driving this model. It then
     * fires a change so that attached spinners re-read the value and the bounds.
     */
    public void setInterval(MutableBoundedInterval interval) {
        if (this.interval != null) {
            this.interval.removeIntervalListener(intervalListener);
        }
        this.interval = interval;

        interval.addIntervalListener(intervalListener);

        fireStateChanged();
    }

    /**
     * updating is set before fireStateChanged. A spinner that answers the event by calling
     * setValue is then ignored and does not write the value back into the interval.
     */
    final IntervalListener intervalListener = new IntervalListener() {
        public void intervalChanged(final IntervalEvent event) {
            if (!updating) {
                updating = true;
                fireStateChanged();
            }
            updating = false;
        }
    };
}
