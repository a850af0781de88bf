package com.daltevex.properties2;

/**
 * Tells that values of a {@link Properties2} model have changed: either one value, with its key,
 * new and old value, or (without a key) any number of values.
 */
public class PropertiesEvent {

    private final Properties2 properties;
    private final String key;
    private final Object newValue;
    private final Object oldValue;

    /**
     * Any number of values of the model have changed.
     */
    public PropertiesEvent(Properties2 properties) {
        this(properties, null, null, null);
    }

    public PropertiesEvent(Properties2 properties, String key, Object newValue, Object oldValue) {
        this.properties = properties;
        this.key = key;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    /**
     * Returns the model whose values have changed.
     */
    public Properties2 getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return "PropertiesEvent{key=" + key + ", newValue=" + newValue + ", oldValue=" + oldValue + '}';
    }
}
