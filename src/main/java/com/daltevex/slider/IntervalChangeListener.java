/*
 * Relays each interval change to the owning model's slider listeners as a sliderChanged event,
 * copying the old and new start and end unchanged.
 */
package com.daltevex.slider;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;

/**
 * Forwards interval events
 */
class IntervalChangeListener implements IntervalListener {
    final IntervalSliderModel model;

    IntervalChangeListener(IntervalSliderModel model) {
        this.model = model;
    }

    public void intervalChanged(IntervalEvent event) {
        model.fireSliderChanged(new SliderEvent(model.getModel(), this, event.getNewStart(), event.getNewEnd(), event.getOldStart(), event.getOldEnd()));
    }
}
