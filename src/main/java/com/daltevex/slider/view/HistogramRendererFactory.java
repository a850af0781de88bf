/*
 * Supplies a component that renders a given histogram for a given range slider.
 */
package com.daltevex.slider.view;

import com.daltevex.math.stat.Histogram;

import java.awt.Component;

public interface HistogramRendererFactory {

    public Component getRangeSliderHistogramRendererComponent(DefaultRangeSlider defaultRangeSlider, Histogram histogram);

}
