package com.daltevex.properties;

/**
 * Listener for multiple mutable properties.
 *
 * @see com.daltevex.properties.Properties#addPropertiesListener
 * @see com.daltevex.properties.PropertiesListener
 */
public interface PropertiesListener<K> {

    /**
     * Receives the key of the changed property together with that property's own event.
     */
    void propertyChanged(K key, PropertyEvent event);

}
