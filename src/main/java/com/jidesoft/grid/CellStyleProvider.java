/*
 * Lets a caller check whether cell styling is on and fetch the CellStyle for an index pair.
 */
package com.jidesoft.grid;

public interface CellStyleProvider {
    public boolean isCellStyleOn();

    public CellStyle getCellStyleAt(int i, int j);
}
