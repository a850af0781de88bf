package com.daltevex.util.swing.spinner;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A {@link BoundedRangeModel} that represents the content of a MutableBoundedInterval range and allows it to be used with a scrollbar or slider.
 */
public class BoundedIntervalAdapter implements BoundedRangeModel {

    /**
     * This flag is static and shared by every adapter. When it is false, values set during a drag
     * reach the interval only when the drag ends.
     */
    private static boolean continuousUpdate = true;

    private final MutableBoundedInterval interval;
    private final EventListenerList listenerList;
    private ChangeEvent changeEvent = null;
    private boolean valueIsAdjusting = false;
    /**
     * Holds the last slider value requested, so that ending the adjustment can commit a value that
     * was held back.
     */
    private int value;
    private boolean valuePending = false;
    private boolean extentEnabled;

    public BoundedIntervalAdapter(MutableBoundedInterval interval, boolean extentEnabled) {
        this.interval = interval;
        this.extentEnabled = extentEnabled;

        // Create an empty listener list.
        listenerList = new EventListenerList();

        // Link from the BoundedInterval to the BoundedRangeModel.
        interval.addIntervalListener(new IntervalListener() {
            public void intervalChanged(IntervalEvent e) {
                // Every change to the interval notifies the slider's listeners.
                fireStateChanged();
            }
        });
    }

    /**
     * Run each ChangeListener's stateChanged() method.
     *
     * @see EventListenerList
     */
    private void fireStateChanged() {
        // Guaranteed to return a non-null array.
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                // One ChangeEvent is created lazily and reused. Its source is always this adapter.
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
            }
        }
    }

    public static boolean isContinuousUpdate() {
        return continuousUpdate;
    }

    public static void setContinuousUpdate(boolean continuousUpdate) {
        BoundedIntervalAdapter.continuousUpdate = continuousUpdate;
    }

    /**
     * The slider always sees a fixed 0..100 scale, whatever bounds the interval has.
     */
    public int getMinimum() {
        return 0;
    }

    private double getRange() {
        return getMaximum() - getMinimum();
    }

    public void setMinimum(int minimum) {
        interval.setMinimum(interval.getMinimum()
                + minimum * (interval.getMaximum() - interval.getMinimum()) / getRange());
    }

    public int getMaximum() {
        return 100;
    }

    public void setValueIsAdjusting(boolean adjusting) {
        if (valueIsAdjusting != adjusting) {
            valueIsAdjusting = adjusting;

            // When a drag ends, a held-back value is replayed so that the update reaches
            // the interval.
            if (!adjusting && valuePending) {
                setValue(value);
            }
        }
    }

    public void setMaximum(int maximum) {
        interval.setMaximum(interval.getMinimum()
                + maximum * (interval.getMaximum() - interval.getMinimum()) / getRange());
    }

    public boolean getValueIsAdjusting() {
        return valueIsAdjusting;
    }

    public int getValue() {
        // Maps the start onto 0..100 and truncates. For example, min 10, max 20, start 15 gives 5
        // * 100 / 10 = 50.
        return (int) ((interval.getStart() - interval.getMinimum()) * getRange()
                / (interval.getMaximum() - interval.getMinimum()));
    }

    public int getExtent() {
        if (extentEnabled) {
            // The extent is scaled the same way. It is 0 when disabled, so the slider shows no
            // extent.
            return (int) (interval.getExtent() * getRange()
                    / (interval.getMaximum() - interval.getMinimum()));
        } else {
            return 0;
        }
    }

    public void setValue(int newValue) {
        this.value = newValue;
        valuePending = valueIsAdjusting && !continuousUpdate;

        if (!valueIsAdjusting || continuousUpdate) {
            // This is the inverse of getValue. For min 10 and max 20, 50 gives 50 * 10 / 100 + 10
            // = 15. The result is then clamped to the interval's bounds.
            double position = newValue * (interval.getMaximum() - interval.getMinimum()) / getRange() + interval.getMinimum();
            if (position < interval.getMinimum()) {
                position = interval.getMinimum();
            }
            if (position > interval.getMaximum()) {
                position = interval.getMaximum();
            }
            interval.setStart(position);
        }
    }

    public void setExtent(int extent) {
        if (extentEnabled) {
            double position = extent * (interval.getMaximum() - interval.getMinimum()) / getRange();
            interval.setExtent(position);
        }
    }

    public String toString() {
        return getClass().getName() + "[" + interval + "]";
    }

    /**
     * The value is applied under the previous adjusting flag. If adjusting then switches from true
     * to false, a held-back value is written again.
     */
    public void setRangeProperties(int value, int extent, int min, int max, boolean adjusting) {
        setValue(value);
        setExtent(extent);
        setMinimum(min);
        setMaximum(max);
        setValueIsAdjusting(adjusting);
    }

    public void addChangeListener(ChangeListener listener) {
        listenerList.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listenerList.remove(ChangeListener.class, listener);
    }
}
