package com.daltevex.slider;

/**
 * Base implementation of {@link SliderModel}.
 */
public abstract class AbstractSliderModel implements SliderModel {

    public boolean isFullRange() {
        // Exact double equality, so a span that differs only by rounding reports false.
        return getCurrentExtent() == getExtent();
    }
}
