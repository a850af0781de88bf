/*
 * Keeps a DefaultRangeSlider in step with its model. On both a value change and a scale change it
 * recomputes every rectangle first and then repaints, so painting uses the fresh bounds.
 */
package com.daltevex.slider.view;

import com.daltevex.slider.SliderEvent;
import com.daltevex.slider.SliderListener;

class RepaintListener implements SliderListener {
    final DefaultRangeSlider owner;

    RepaintListener(final DefaultRangeSlider owner) {
        this.owner = owner;
    }

    public void sliderChanged(final SliderEvent event) {
        owner.updateLayout();
        owner.repaint();
    }

    public void sliderScaleChanged(final SliderEvent event) {
        owner.updateLayout();
        owner.repaint();
    }
}
