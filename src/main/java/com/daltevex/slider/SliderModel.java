/*
 * Read-only view of a slider's state plus the few operations that change it. Current values, outer
 * bounds, extent limits and per-thumb ranges are read through getters, while setValues and reset
 * move the thumbs and added listeners hear of changes.
 */
package com.daltevex.slider;

import com.daltevex.math.stat.Histogram;

/**
 * Implementation interface for the slider core.
 */
public interface SliderModel {
    double getCurrentMinimum();
    double getCurrentExtent();
    double getCurrentMaximum();
    double getMinimum();
    double getMaximum();
    double getExtent();
    double getMinimumExtent();
    double getMaximumExtent();
    double getUpperMinimumValue();
    double getUpperMaximumValue();
    double getLowerMinimumValue();
    double getLowerMaximumValue();

    void setValues(Object owner, double min, double max);

    void reset(Object owner);

    void addSliderListener(SliderListener listener);

    boolean isInvertedScale();

    boolean isFullRange();

    Histogram getHistogram();
}
