package com.daltevex.colormapping;

/**
 * A color mapping that can be changed.
 */
public interface MutableColorMapping<Color, E, C> extends ColorMapping<Color, E, C> {

    void setActive(boolean active);

    /**
     * Sets every column's interval back to the column's whole range of values.
     */
    void resetRanges();
}
