package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An implementation of {@link java.util.Map} that supports the mapping of multiple values per key.
 * <p/>
 * This class extends <code>HashMap</code>.  Any put method will
 * replace the existing value (if any) stored for that key.  To add or remove a
 * single value, see the {@link #addValue(Object, Object)} method and the
 * {@link #removeValue(Object, Object)} method.  The <code>getValues</code> method returns
 * a copy of all values stored for a key.
 * <p/>
 * To completely replace the collection of values currently stored for a key, just
 * use the {@link #putValues(Object, List)} method.
 * <p/>
 * Implementation note: This implementation is not synchronized.  Use <code>copy</code>,
 * <code>clone</code>, or the constructor to make a copy.
 */
public class MultiValueMap extends HashMap implements Cloneable {
    /**
     * Constructor
     */
    public MultiValueMap() {
        super();
    }

    /**
     * Constructor
     *
     * @param other the map whose mappings are copied
     */
    public MultiValueMap(Map other) {
        // Initial capacity is 1.5 times the other map's size with integer division, e.g. 10
        // entries give 15 and 3 give 4.
        super((other.size() * 3) / 2);
        putAll(other);
    }

    /**
     * Return a value from this map.
     *
     * @param key
     * @return a single value from this map for the specified key.  If the key is not associated with
     *         any value, return <code>null</code>.<br>
     *         If the key is associated with a single value, that value is returned.<br>
     *         If the key is associated with multiple values, return a copy of the values.
     */
    public Object get(Object key) {
        // Assumes every stored value is a ValueList or null, which holds while entries go only
        // through the methods of this class.
        ValueList values = (ValueList) super.get(key);
        switch (ValueList.sizeOf(values)) {
            case 0:
                return null;
            case 1:
                // A single value comes back unwrapped, so if that value is itself a List a caller
                // cannot tell it from several values.
                return values.get(0);
            default:
                // return a copy ... 
                List answer = ValueList.copyOf(values, true);
                return answer;
        }
    }

    /**
     * Returns the values for the key specified.
     *
     * @param key
     * @return the values for the key specified.<br>
     *         If the key is not associated with any value, return <code>null</code>.<br>
     *         If the key is associated with one or more values, return a copy of those values.
     */
    public Object getValues(Object key) {
        // Unlike get, even a single value comes back as a list copy.
        ValueList values = (ValueList) super.get(key);
        switch (ValueList.sizeOf(values)) {
            case 0:
                return null;
            default:
                // return a copy ... 
                List answer = ValueList.copyOf(values, true);
                return answer;
        }
    }

    /**
     * Put a single value in the map.
     *
     * @param key
     * @param value removes any previous values and adds the single value
     * @return the previous values stored for this key, if any.
     */
    public Object put(Object key, Object value) {
        // Replaces all earlier values. The returned previous value is the stored ValueList, not an
        // unwrapped value as get returns.
        return super.put(key, ValueList.append(null, value));
    }

    /**
     * Puts multiple values into the map.
     *
     * @param key
     * @param values
     * @return the previous values stored for this key, if any.
     */
    public Object putValues(Object key, List values) {
        return super.put(key, ValueList.append(null, values));
    }

    /**
     * Adds the value to any existing values already in the map.
     *
     * @param key
     * @param value adds the value to any existing values in the map.
     * @return the values stored in this map for the key. This is a {@link java.util.List}.
     */
    public List addValue(Object key, Object value) {
        ValueList values = (ValueList) super.get(key);
        ValueList newValues = ValueList.append(values, value);
        // append can return a different list than it was given, e.g. when there were no values
        // yet; only then is the entry rewritten.
        if (values != newValues) {
            super.put(key, newValues);
        }
        return newValues;
    }

    /**
     * Removes a particular value from a multivalued key.
     *
     * @param key
     * @param value
     * @return true if and only if this call changed the number of values stored for the key.
     */
    public boolean removeValue(Object key, Object value) {
        ValueList values = (ValueList) super.get(key);
        ValueList newValues = values;
        // Size before removal. The result compares it with the size after, e.g. 3 values minus one
        // match gives 3 - 2 = 1, so true. A missing key or no match gives 0, so false.
        int size = ValueList.sizeOf(values);
        if (size > 0) {
            newValues = ValueList.removeValue(values, value);
        }
        if (values != newValues) {
            super.put(key, newValues);
        }

        size -= ValueList.sizeOf(newValues);

        return size != 0;
    }

    /**
     * Replaces a particular value of a multivalued key with a different value.
     * <p/>
     * If the key has no values in the map, then this method does nothing.
     *
     * @param key
     * @param oldValue
     * @param newValue
     */
    public void replaceValue(Object key, Object oldValue, Object newValue) {
        ValueList values = (ValueList) super.get(key);
        if (ValueList.sizeOf(values) > 0) {
            // The stored list is changed in place, so no put is needed. A key with no values is
            // left as it is.
            ValueList.replaceValue(values, oldValue, newValue);
        }
    }

    /**
     * Copies all of the mappings from the specified map to this map.
     * If the other map is a <code>MultiValueMap</code>, the stored values of
     * each key are cloned.
     *
     * @param other The value can be a <code>MultiValueMap</code>.
     */
    public void putAll(Map other) {
        // Another MultiValueMap's lists are cloned so the two maps never share a list. A plain
        // map's values go through put, so a List value becomes one element rather than many.
        boolean otherIsMultiValued = (other instanceof MultiValueMap);
        Iterator it = other.entrySet().iterator();
        Map.Entry e;
        while (it.hasNext()) {
            e = (Map.Entry) it.next();
            if (otherIsMultiValued) {
                // make a clone of the multivalued object
                Object value = e.getValue();
                Object key = e.getKey();
                // A null entry stays null instead of being cloned.
                Object valueCopy = (null == value) ? null : ((ValueList) value).clone();
                super.put(key, valueCopy);
            }
            else {
                put(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Return a clone of this MultiValueMap.
     *
     * @return a clone of this MultiValueMap
     */
    public MultiValueMap copy() {
        // Goes through the constructor and putAll, so each key's value list is cloned.
        return new MultiValueMap(this);
    }

    /**
     * Return a clone of this MultiValueMap.
     *
     * @return a clone of this MultiValueMap
     */
    public Object clone() {
        // Builds a new map through copy instead of calling super.clone.
        return this.copy();
    }

}
