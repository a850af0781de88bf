package com.jidesoft.grid;

/**
 * Interface of a value converter, it will return a value based on a row.
 */
public interface ValueConverter {
    /**
     * Derives a value from a whole row rather than from a single cell.
     */
    public Object convert(EditableRow row);
}
