package com.daltevex.utils;

import java.beans.PropertyChangeListener;

/**
 * A bean that reports the changes of its named properties to property change listeners.
 */
public interface PropertyChange {

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
