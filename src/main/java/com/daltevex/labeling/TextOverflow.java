package com.daltevex.labeling;

/**
 * Controls the way how overflowing text is handled.
 */
public enum TextOverflow {

    /**
     * Truncate text if it is larger than the given label bounds.
     */
    Truncate,

    /**
     * Clip the text if it is larger than the given label bounds.
     */
    Clip,

    /**
     * Break text into multiple lines that fit in the given label bounds.
     */
    WordWrap
}
