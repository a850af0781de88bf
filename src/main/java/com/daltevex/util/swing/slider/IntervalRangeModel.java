package com.daltevex.util.swing.slider;

import com.daltevex.interval.MutableBoundedInterval;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * BoundedRangeModel view of a mutable bounded numerical interval.
 */
public class IntervalRangeModel implements BoundedRangeModel {

    /**
     * When true, setValue reaches the interval even during a drag. When false, only the last value
     * is applied when adjusting ends.
     */
    private static boolean allowValueWhileAdjusting = true;

    private final MutableBoundedInterval interval;
    private final EventListenerList listeners;
    private ChangeEvent changeEvent = null;
    private boolean valueIsAdjusting = false;
    private int value; // last value set through the setValue() method.
    private boolean extentEnabled;


    public IntervalRangeModel(final MutableBoundedInterval interval, boolean extentEnabled) {
        this.interval = interval;
        this.extentEnabled = extentEnabled;
        listeners = new EventListenerList();
        // Every interval change, whether made here or elsewhere, reaches the listeners through
        // fireStateChanged.
        interval.addIntervalListener(new IntervalChangeListener(this));
    }


    // This method is called each time the underlying interval changes

    /**
     * Just re-fire the ChangeEvent.
     */
    final void fireStateChanged() {
        // The list holds (class, listener) pairs and is walked back to front. One ChangeEvent is
        // created on first use and reused afterwards.
        Object[] listenerList = listeners.getListenerList();
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == ChangeListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener) listenerList[i + 1]).stateChanged(changeEvent);
            }
        }
    }

    /**
     * Always returns 0.
     */
    @Override public int getMinimum() {
        return 0;
    }

    /**
     * Always 100, since the minimum is 0 and the maximum is 100.
     */
    private double getRange() {
        return getMaximum() - getMinimum();
    }

    /**
     * All modifications to the interval are pass-though
     */
    @Override public void setMinimum(int n) {
        interval.setMinimum(interval.getMinimum()
                + n * (interval.getMaximum() - interval.getMinimum()) / getRange());
    }

    /**
     * Always returns 100.
     */
    @Override public int getMaximum() {
        return 100;
    }

    @Override public void setValueIsAdjusting(boolean b) {
        if (valueIsAdjusting != b) {
            valueIsAdjusting = b;
            // On release the last requested value is applied, so a value held back while adjusting
            // is not lost. With values allowed while adjusting each has reached the interval
            // already, so a press and release that moves no value leaves it as it was.
            if (!b && !allowValueWhileAdjusting) {
                // If adjusting switches to false, set the current value
                setValue(value);
            }
        }
    }

    /**
     * All modifications to the interval are pass-though
     */
    @Override public void setMaximum(int n) {
        interval.setMaximum(interval.getMinimum()
                + n * (interval.getMaximum() - interval.getMinimum()) / getRange());
    }

    @Override public boolean getValueIsAdjusting() {
        return valueIsAdjusting;
    }

    /**
     * returns the current low value of the bounded interval.
     */
    @Override
    public int getValue() {
        // Maps the interval start linearly onto 0..100. For an interval of 10..20 with start 15:
        // (15-10)*100/10 = 50. The cast truncates toward zero.
        return (int) ((interval.getStart() - interval.getMinimum()) * getRange() / (interval.getMaximum() - interval.getMinimum()));
    }

    /**
     * returns the current bandwidth of the bounded interval.
     */
    @Override
    public int getExtent() {
        if (extentEnabled) {
            // Scaled the same way as the value: extent 2 over a span of 10 gives 20. With the
            // extent disabled the slider has a single thumb.
            return (int) (interval.getExtent() * getRange() / (interval.getMaximum() - interval.getMinimum()));
        } else {
            return 0;
        }
    }

    /**
     * All modifications to the interval start are pass-though
     */
    @Override
    public void setValue(int n) {
        value = n;
        if (!valueIsAdjusting || allowValueWhileAdjusting) {
            // Inverse of getValue. For n = 50 over 10..20: 50*10/100+10 = 15. The result is then
            // clamped to the interval bounds.
            double start = n * (interval.getMaximum() - interval.getMinimum()) / getRange() + interval.getMinimum();
            if (start < interval.getMinimum()) {
                start = interval.getMinimum();
            }
            if (start > interval.getMaximum()) {
                start = interval.getMaximum();
            }
            interval.setStart(start);
        }
    }

    /**
     * All modifications to the interval are pass-though
     */
    @Override
    public void setExtent(int n) {
        if (extentEnabled) {
            double extent = n * (interval.getMaximum() - interval.getMinimum()) / getRange();
            interval.setExtent(extent);
        }
    }

    /**
     * Returns the class name followed by the interval in brackets.
     */
    @Override public String toString() {
        return getClass().getName() + "[" + interval + "]";
    }

    /**
     * All modifications to the interval are pass-though
     */
    @Override public void setRangeProperties(int newValue, int newExtent, int newMin, int newMax, boolean adjusting) {
        // Adjusting is set last, so a switch to false re-applies newValue.
        setValue(newValue);
        setExtent(newExtent);
        setMinimum(newMin);
        setMaximum(newMax);
        setValueIsAdjusting(adjusting);
    }

    @Override public void addChangeListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }

    @Override public void removeChangeListener(ChangeListener listener) {
        listeners.remove(ChangeListener.class, listener);
    }
}
