package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverter;

/**
 * CellDataProvider provides data for a renderer or editor of a cell.
 */
public interface CellDataProvider {
    /**
     * Gets the values for the cell.
     *
     * @param rendererIndex the index in the renderer list.
     * @param row           the row number.
     * @return the values.
     */
    public Object[] getValues(int rendererIndex, int row);

    /**
     * Gets the converter for the cell.
     *
     * @param rendererIndex the index in the renderer list.
     * @param row           the row number.
     * @return the converter.
     */
    public ObjectConverter getConverter(int rendererIndex, int row);
}
