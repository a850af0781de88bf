package com.daltevex.slider;

/**
 * A controller that adds behaviour to a slider view, listening to the view and its model.
 */
public interface SliderController {
}
