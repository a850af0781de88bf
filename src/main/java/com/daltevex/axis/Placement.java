package com.daltevex.axis;

/**
 * Where an axis lies relative to the area it measures.
 */
public enum Placement {
    Top, Bottom, Left, Right
}
