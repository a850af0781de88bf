package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * A mutable collection of properties accessed by an enum.
 *
 * @see com.daltevex.properties.Properties
 */
public class EnumProperties<K extends Enum<K>> extends AbstractProperties<K> implements MutableProperties<K> {

    /**
     * Both maps are keyed by the enum; EnumMap rejects null keys.
     */
    private final Map<K, MutableProperty> properties;
    /**
     * Keeps each property's forwarding listener so replaceProperty can detach it from the old
     * property.
     */
    private final Map<K, PropertyListener> listeners;

    /**
     * Creates an enum properties instance
     */
    public EnumProperties(Class<K> keyClass) {
        properties = new EnumMap<K, MutableProperty>(keyClass);
        listeners = new EnumMap<K, PropertyListener>(keyClass);
    }

    /**
     * Adds a new property for the given key. A key can only be used once.
     *
     * @param key the key
     * @param value the initial value
     * @param <T> the property value type
     */
    public <T> MutableProperty<T> addProperty(K key, T value) {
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
    public <T> MutableProperty<T> replaceProperty(K key, MutableProperty<T> property) {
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
        listeners.put(key, listener);

        notifyPropertyChanged(key, new PropertyEvent<T>(oldValue, property.getValue()));

        return property;
    }

    /**
     * Returns the value of the property at the given key.
     *
     * @param key the key
     * @return the value
     */
    public Object getValue(K key) {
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
    public void setValue(K key, Object value) {
        properties.get(key).setValue(value);
    }

    /**
     * Returns the property corresponding to the key.
     *
     * @param key the key
     * @return the property
     */
    public MutableProperty getProperty(K key) {
        return properties.get(key);
    }


    /**
     * Relays one property's events to the collection listeners, tagged with the key it was
     * registered under.
     */
    private class KeyedListener<E> implements PropertyListener<E> {
        private final K key;

        private KeyedListener(K key) {
            this.key = key;
        }

        @Override
        public void propertyChanged(PropertyEvent<E> e) {
            notifyPropertyChanged(key, e);
        }
    }

}
