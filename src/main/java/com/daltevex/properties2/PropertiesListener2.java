package com.daltevex.properties2;

/**
 * Listener of a {@link Properties2} model.
 */
public interface PropertiesListener2 {

    /**
     * Called after one or several values of the model have changed.
     */
    void propertiesChanged(PropertiesEvent event);
}
