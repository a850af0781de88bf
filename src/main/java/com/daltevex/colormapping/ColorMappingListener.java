package com.daltevex.colormapping;

/**
 * Told when a color mapping changes: its column, its color map or whether it is active.
 */
public interface ColorMappingListener<E, C> {

    void colorMappingChanged();
}
