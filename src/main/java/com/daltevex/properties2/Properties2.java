package com.daltevex.properties2;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;

/**
 * A model of named values (localized texts, settings and preferences) that notifies its
 * listeners when values change.
 *
 * @see PropertiesListener2
 * @see PropertiesEvent
 */
public interface Properties2 {

    /**
     * Returns true when a value is stored under the key.
     */
    boolean isAvailable(String propertyKey);

    Object getValue(String propertyKey);

    /**
     * Returns the value stored under the key, or the default value when the key is unknown.
     */
    Object getValue(String propertyKey, Object defaultValue);

    Color getColor(String propertyKey);

    void setValue(String key, Object value);

    /**
     * Adds all values of the given properties, replacing the values of equal keys.
     */
    void setValues(Properties2 properties);

    /**
     * Adds all the given key to value pairs, replacing the values of equal keys.
     */
    void setValues(Hashtable values);

    /**
     * Replaces all values by the values of the given properties.
     */
    void resetValues(Properties2 properties);

    /**
     * Returns the key to value map.
     */
    Map getMap();

    void addPropertiesListener(PropertiesListener2 propertiesListener);

    void removePropertiesListener(PropertiesListener2 propertiesListener);
}
