package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

/**
 * Class used to store the properties of a cell.
 * <p/>
 * Internal usage only.
 */

class CellProperties {
    /** The value of the cell */
    Object value = null;

    /** The cell class type */
    Class cellClass = null;

    /** Editable flag */
    boolean editable = false;

    /** The cell's converter context */
    ConverterContext converterContext = null;

    /** The cell's editor context */
    EditorContext editorContext = null;

    /**
     * Flag indicating if the cell's properties is cached or not.
     */
    boolean cached = false;

    /**
     * Clears the entry in place rather than removing it. Because cached is false, the next read
     * refills it.
     */
    public void reset() {
        cached = false;
        value = null;
        cellClass = null;
        editable = false;
        converterContext = null;
        editorContext = null;
    }
}
