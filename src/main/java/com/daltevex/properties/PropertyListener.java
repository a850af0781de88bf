package com.daltevex.properties;

/**
 * Listener for a single property.
 *
 * @see Property#addPropertyListener
 */
public interface PropertyListener<T> {

    void propertyChanged(PropertyEvent<T> event);
}
