package com.daltevex.transform;

/**
 * Tells that a screen transform has changed; listeners read the new mapping from the transform.
 */
public class ScreenTransformEvent {

    public ScreenTransformEvent() {
    }
}
