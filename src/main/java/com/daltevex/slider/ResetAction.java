package com.daltevex.slider;

/**
 * Moves the interval to start at the minimum, spanning at most the maximum extent
 */
class ResetAction implements Resetter {
    final IntervalSliderModel model;

    ResetAction(IntervalSliderModel model) {
        this.model = model;
    }

    public void reset() {
        // Uses the interval's own maximum extent. Minimum 0, extent 30, axis maximum 100 gives the
        // span 0 to 30.
        model.setValues(this, model.interval.getMinimum(), Math.min(model.interval.getMinimum() + model.interval.getMaximumExtent(), model.interval.getMaximum()));
    }
}
