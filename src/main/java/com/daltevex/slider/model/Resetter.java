package com.daltevex.slider.model;

/**
 * Resets the values of a range slider model.
 */
interface Resetter {

    /**
     * Performs the reset.
     */
    void resetValues();
}
