package com.daltevex.properties;

/**
 * A property whose value can be changed; a change notifies the property listeners.
 *
 * @see Property
 */
public interface MutableProperty<T> extends Property<T> {

    /**
     * Changes the value.
     *
     * @param value the new value
     */
    void setValue(T value);
}
