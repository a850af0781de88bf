/*
 * Keeps named values in a Hashtable, optionally seeded from every key of a resource bundle, and
 * reports changes to registered PropertiesListener2 objects. A single-value write sends an event
 * with its key, new and old value; bulk writes and resets send one keyless event.
 */
package com.daltevex.properties2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hashtable-based {@link Properties2}, filled from a resource bundle or by setting values.
 */
public class PropertyStore extends AbstractProperties {

    private Hashtable values;
    private final List listeners = new CopyOnWriteArrayList();

    public PropertyStore() {
        this.values = new Hashtable();
    }

    public PropertyStore(ResourceBundle resources) {
        this.values = new Hashtable();
        for (Enumeration keys = resources.getKeys(); keys.hasMoreElements(); ) {
            String key = (String) keys.nextElement();
            values.put(key, resources.getObject(key));
        }
    }

    public boolean isAvailable(String propertyKey) {
        // A Hashtable holds no null values, so a missing key and a removed key both read as
        // unavailable.
        return values.get(propertyKey) != null;
    }

    public Object getValue(String propertyKey) {
        return values.get(propertyKey);
    }

    public Object getValue(String propertyKey, Object defaultValue) {
        Object value = values.get(propertyKey);
        return value != null ? value : defaultValue;
    }

    /**
     * A null value removes the key. Listeners are told only when the value changes.
     */
    public void setValue(String key, Object value) {
        Object oldValue = values.get(key);
        // An equal value, or null over a missing key, returns without writing or notifying.
        if (value == null ? oldValue == null : value.equals(oldValue))
            return;
        if (value == null)
            values.remove(key);
        else
            values.put(key, value);
        notifyListeners(new PropertiesEvent(this, key, value, oldValue));
    }

    public void setValues(Properties2 properties) {
        // Equal keys are overwritten, and one keyless event is sent even when nothing changed.
        values.putAll(properties.getMap());
        notifyListeners(new PropertiesEvent(this));
    }

    public void setValues(Hashtable v) {
        values.putAll(v);
        notifyListeners(new PropertiesEvent(this));
    }

    public void resetValues(Properties2 properties) {
        Hashtable v = new Hashtable();
        v.putAll(properties.getMap());
        // A fresh table is swapped in, so a map returned earlier by getMap keeps the old values.
        values = v;
        notifyListeners(new PropertiesEvent(this));
    }

    public Map getMap() {
        // The live table is returned; writes through it change this store without notifying
        // listeners.
        return values;
    }

    public void addPropertiesListener(PropertiesListener2 propertiesListener) {
        listeners.add(propertiesListener);
    }

    public void removePropertiesListener(PropertiesListener2 propertiesListener) {
        listeners.remove(propertiesListener);
    }

    private void notifyListeners(PropertiesEvent event) {
        // The copy-on-write list iterates a snapshot, so a listener may add or remove listeners
        // during notification.
        for (Object listener : listeners) {
            ((PropertiesListener2) listener).propertiesChanged(event);
        }
    }

    @Override
    public String toString() {
        return getClass().getName() + "[values=" + values + "]";
    }
}
