package com.daltevex.soom.lens.coordinate;

/**
 * Told when the mapping of a coordinate axis changes.
 */
public interface CoordinateAxisListener {

    void rangeChanged(CoordinateAxisEvent e);
}
