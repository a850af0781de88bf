package com.daltevex.igraphics.pressure;

/**
 * Turns the density of a pixel into the intensity it is shown with.
 */
public interface Pressure {

    /**
     * @param density how often the pixel was drawn, relative to the most drawn pixel (0..1)
     * @return the intensity, 0..1, that picks the pixel's palette color
     */
    double getPressure(double density);
}
