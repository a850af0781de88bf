/*
 * Writes the maximum spinner's value to the end of the edited color map's interval on every
 * spinner change, converting a Date to epoch milliseconds and any other value to double.
 */
package com.daltevex.util.swing.colormap;

import java.util.Date;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Applies the maximum spinner value to the end of the interval.
 */
class IntervalEndListener implements ChangeListener {
    final ColorMapEditor parent;

    IntervalEndListener(ColorMapEditor parent) {
        this.parent = parent;
    }

    public void stateChanged(ChangeEvent e) {
        Object value = parent.maxSpinner.getValue();
        // Date values occur after setColorMap has installed date models for a DateFormat.
        if (value instanceof Date) {
            parent.colorMap.getInterval().setEnd(((Date) value).getTime());
        } else {
            parent.colorMap.getInterval().setEnd(((Number) value).doubleValue());
        }
    }
}
