/*
 * Repaints the owning band panel on every value or scale change from the slider model, without
 * reading the event.
 */
package com.daltevex.slider.view;

import com.daltevex.slider.SliderEvent;
import com.daltevex.slider.SliderListener;

class SliderRepaintListener implements SliderListener {
    final SelectionBandPanel owner;

    SliderRepaintListener(SelectionBandPanel owner) {
        this.owner = owner;
    }

    public void sliderChanged(SliderEvent e) {
        owner.repaint();
    }

    public void sliderScaleChanged(SliderEvent e) {
        owner.repaint();
    }
}
