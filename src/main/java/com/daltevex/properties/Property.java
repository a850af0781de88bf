package com.daltevex.properties;

/**
 * A single observable value.
 *
 * @see MutableProperty
 * @see PropertyListener
 */
public interface Property<T> {

    /**
     * Returns the value.
     *
     * @return the value
     */
    T getValue();

    void addPropertyListener(PropertyListener<T> listener);

    void removePropertyListener(PropertyListener<T> listener);
}
