package com.daltevex.slider.swing;

import com.daltevex.application.treemap.v3.presentation.implementation.HistogramView;
import com.daltevex.math.stat.Histogram;
import com.daltevex.slider.view.DefaultRangeSlider;
import com.daltevex.slider.view.HistogramRendererFactory;

import java.awt.Component;

import javax.swing.SwingConstants;

/**
 * Draws the histogram of a range slider's model as bars along the slider, following the slider's
 * orientation. No histogram yields no component.
 */
public class HistogramRangeSliderRenderer implements HistogramRendererFactory {

    public Component getRangeSliderHistogramRendererComponent(DefaultRangeSlider slider, Histogram histogram) {
        if (histogram == null) {
            return null;
        }
        HistogramView histogramView = new HistogramView(slider.getOrientation() == SwingConstants.VERTICAL
                ? HistogramView.Orientation.VERTICAL : HistogramView.Orientation.HORIZONTAL);
        histogramView.setDoubleBuffered(false);
        histogramView.setHistogram(histogram);
        return histogramView;
    }
}
