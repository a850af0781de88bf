package com.daltevex.properties;

/**
 * A mutable collection of properties accessed by a key.
 *
 * @see Properties
 */
public interface MutableProperties<K> extends Properties<K> {

    /**
     * Adds a new property for the given key. A key can only be used once.
     *
     * @param key   the key
     * @param value the initial value
     * @param <T>   the property value type
     */
    <T> MutableProperty<T> addProperty(K key, T value);

    /**
     * Replaces an existing property for the given key.
     *
     * @param key      the key
     * @param property the property
     * @param <T>      the property value type
     */
    <T> MutableProperty<T> replaceProperty(K key, MutableProperty<T> property);

    /**
     * Sets the value of the given key.
     *
     * @param key   the key
     * @param value the value
     */
    void setValue(K key, Object value);


    /**
     * Returns the property corresponding to the key.
     *
     * @param key the key
     * @return     the property
     */
    MutableProperty getProperty(K key);

}
