package com.daltevex.crossplatform;

/**
 * A rectangle, wrapping the platform's rectangle object.
 */
public interface CPRectangle<Rectangle> {

    Rectangle getNativeRectangle();
}
