package com.daltevex.properties;

/**
 * Describes the change of a property value: the value before and after the change.
 */
public class PropertyEvent<T> {

    private final T oldValue;
    private final T newValue;

    public PropertyEvent(T oldValue, T newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public T getOldValue() {
        return oldValue;
    }

    public T getNewValue() {
        return newValue;
    }

    @Override
    public String toString() {
        return "PropertyEvent{" +
                "oldValue=" + oldValue +
                ", newValue=" + newValue +
                '}';
    }
}
