/*
 * Turns a change of the interval's bounds into a sliderScaleChanged event on the owning model. The
 * event carries the interval's current minimum and maximum as both its new and its old values.
 */
package com.daltevex.slider;

import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;

/**
 * Forwards interval events
 */
class BoundedIntervalChangeListener implements BoundedIntervalListener {
    final IntervalSliderModel model;

    BoundedIntervalChangeListener(IntervalSliderModel model) {
        this.model = model;
    }

    public void boundedIntervalChanged(BoundedIntervalEvent event) {
        SliderEvent sliderEvent = new SliderEvent(model.getModel(), this, model.interval.getMinimum(), model.interval.getMaximum(), model.interval.getMinimum(), model.interval.getMaximum());
        model.fireSliderScaleChanged(sliderEvent);
    }
}
