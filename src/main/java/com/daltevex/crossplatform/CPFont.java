package com.daltevex.crossplatform;

/**
 * A font, wrapping the platform's font object.
 */
public interface CPFont<Font> {

    Font getNativeFont();
}
