/*
 * Selects which component of a Dimension a spinner model edits.
 */
package com.daltevex.util.swing.slider;

public enum DimensionAxis {
    Width,
    Height         
}
