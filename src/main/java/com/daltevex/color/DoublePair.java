/*
 * Read-only pair of doubles, read as first and second.
 */
package com.daltevex.color;

public interface DoublePair {

    double getFirst();

    double getSecond();

}
