package com.daltevex.properties;

/**
 * An collection of properties accessed by a key.
 *
 * @see PropertiesListener
 * @see com.daltevex.properties.MutableProperty
 */
public interface Properties<K> {

    /**
     * Returns the value of the property at the given key.
     *
     * @param key   the key
     * @return the value
     */
    Object getValue(K key);

    /**
     * Adds a  listener for all properties. A property listener is called whenever a property has changed.
     * A weak reference is held for the propertyListener. If the propertyListener is garbage collected, it'll also
     * removed from the list propertyListener.
     *
     * @param propertyListener the property listener
     * @see #addPropertiesListener
     * @see #removePropertiesListener
     */
    void addWeakPropertiesListener(PropertiesListener propertyListener);

    /**
     * Adds a  listener for all properties. A property listener is called whenever a property has changed.
     *
     * @param propertyListener the property listener
     * @see #addWeakPropertiesListener
     * @see #removePropertiesListener
     */
    void addPropertiesListener(PropertiesListener propertyListener);

    /**
     * Removes a listener for all properties.
     *
     * @param propertyListener the propertyListener
     * @see #addPropertiesListener
     * @see #addWeakPropertiesListener
     */
    void removePropertiesListener(PropertiesListener propertyListener);

    /**
     * Returns the property corresponding to the key.
     *
     * @param key the key
     * @return     the property
     */
    Property getProperty(K key);

}
