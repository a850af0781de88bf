/*
 * Rectangular extent read as minimum and maximum x and y doubles.
 */
package com.daltevex.color;

public interface Bounds {

    double getMinX();

    double getMinY();

    double getMaxX();

    double getMaxY();

}
