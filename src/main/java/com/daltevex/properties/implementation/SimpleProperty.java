package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;

/**
 * Holds a single value and notifies its listeners whenever the stored reference changes.
 */
public class SimpleProperty<T> extends AbstractProperty<T> implements MutableProperty<T>{

    private T value;

    /**
     * Creates a new property.
     *
     * @param value the initial value
     */
    public static <T> SimpleProperty<T> newInstance(T value) {
        return new SimpleProperty<T>(value);
    }

    /**
     * Creates a new property.
     *
     * @param value the initial value
     */
    public SimpleProperty(T value) {
        this.value = value;
    }

    /**
     * Returns the value.
     *
     * @return the value
     */
    public T getValue() {
        return value;
    }

    /**
     * Changes the value.
     *
     * @param value the new value
     */
    public void setValue(T value) {
        // Compares references, not equals(): an equal but distinct object still notifies, while
        // setting the same instance again is silent.
        if (this.value != value) {
            T oldValue = this.value;
            this.value = value;
            notifyPropertyChanged(new PropertyEvent<T>(oldValue, value));
        }
    }

    @Override
    public String toString() {
        return "SimpleProperty{" +
                "value=" + value +
                '}';
    }

}
