/*
 * Forwards each interval change event to its IntervalRangeModel, which re-fires it as a
 * ChangeEvent to the model's change listeners.
 */
package com.daltevex.util.swing.slider;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;

class IntervalChangeListener implements IntervalListener {

    final IntervalRangeModel owner;

    IntervalChangeListener(IntervalRangeModel owner) {
        this.owner = owner;
    }

    public void intervalChanged(IntervalEvent event) {
        owner.fireStateChanged();
    }

}
