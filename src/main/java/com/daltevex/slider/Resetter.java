package com.daltevex.slider;

/**
 * Custom reset action
 */
public interface Resetter {

    /**
     * Performs the reset.
     */
    void reset();
}
