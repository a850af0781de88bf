package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A mutable collection of properties accessed by a key.
 *
 * @see com.daltevex.properties.Properties
 */
public class SimpleProperties extends AbstractProperties<String> implements MutableProperties<String> {

    /**
     * HashMap keys, so null is accepted as a key like any other string.
     */
    private final Map<String, MutableProperty> properties;
    /**
     * Keeps each property's forwarding listener so replaceProperty can detach it from the old
     * property.
     */
    private final Map<String, PropertyListener> listeners;

    /**
     * Creates a simple properties instance
     */
    public SimpleProperties() {
        properties = new HashMap<String, MutableProperty>();
        listeners = new HashMap<String, PropertyListener>();
    }

    /**
     * Adds a new property for the given key. A key can only be used once.
     *
     * @param key   the key
     * @param value the initial value
     * @param <T>   the property value type
     */
    public <T> MutableProperty<T> addProperty(String key, T value) {
        // Duplicate keys are only rejected when assertions are enabled.
        assert !properties.containsKey(key) : "Property " + key + " already exists";
        MutableProperty<T> p = SimpleProperty.newInstance(value);
        properties.put(key, p);
        KeyedListener<T> keyedListener = new KeyedListener<T>(key);
        p.addPropertyListener(keyedListener);
        listeners.put(key, keyedListener);
        return p;
    }

    /**
     * Replaces an existing property for the given key.
     *
     * @param key      the key
     * @param property the property
     * @param <T>      the property value type
     */
    public <T> MutableProperty<T> replaceProperty(String key, MutableProperty<T> property) {
        assert properties.containsKey(key);

        // Read before the swap so the event can report the old value. The event fires even when
        // old and new values are equal.
        T oldValue = (T) properties.get(key).getValue();
        MutableProperty<T> oldProperty = properties.get(key);
        // Detach first, or changes to the discarded property would still be reported under this
        // key.
        oldProperty.removePropertyListener(listeners.get(key));

        properties.put(key, property);
        KeyedListener<T> listener = new KeyedListener<T>(key);
        property.addPropertyListener(listener);
        listeners.put(key, (PropertyListener) listener);

        notifyPropertyChanged(key, new PropertyEvent<T>(oldValue, property.getValue()));

        return property;
    }

    /**
     * Returns the value of the property at the given key.
     *
     * @param key the key
     * @return the value
     */
    public Object getValue(String key) {
        // A key with no property throws NullPointerException here and in setValue; getProperty
        // returns null instead.
        return properties.get(key).getValue();
    }

    /**
     * Sets the value of the given key.
     *
     * @param key   the key
     * @param value the value
     */
    public void setValue(String key, Object value) {
        properties.get(key).setValue(value);
    }

    /**
     * Returns the property corresponding to the key.
     *
     * @param key the key
     * @return the property
     */
    public MutableProperty getProperty(String key) {
        return properties.get(key);
    }


    /**
     * Relays one property's events to the collection listeners, tagged with the key it was
     * registered under.
     */
    private class KeyedListener<E> implements PropertyListener<E> {
        private final String key;

        private KeyedListener(String key) {
            this.key = key;
        }

        public void propertyChanged(PropertyEvent<E> e) {
            notifyPropertyChanged(key, e);
        }
    }

}
