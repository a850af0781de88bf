package com.daltevex.crossplatform;

/**
 * Told when a canvas changes size.
 */
public interface CanvasListener {

    void sizeChange(int width, int height);
}
