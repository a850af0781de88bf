package com.daltevex.treemap;

/**
 * Maps a leaf's size value to the area it gets.
 */
public interface Scale {

    /**
     * @return the scaled size, never negative
     */
    double scale(double size);
}
