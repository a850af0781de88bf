package com.daltevex.igraphics;

/**
 * Measures the time of one operation, such as preparing or rendering a frame.
 */
public interface ITiming {

    void start();

    void end();

    /**
     * Frames per second that the last measured duration allows.
     */
    int getPrepareFPS();
}
