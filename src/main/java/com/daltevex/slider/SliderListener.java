package com.daltevex.slider;

/**
 * Listener interface for slider interaction.
 */
public interface SliderListener {

    /**
     * Called when current values (thumb position) is changed
     *
     * @param event when this event fires
     */
    void sliderChanged(SliderEvent event);

    /**
     * Called when position of the slider thumbs stays fixed, but the axis scale changed
     *
     * @param event when this event fires
     */
    void sliderScaleChanged(SliderEvent event);
}
