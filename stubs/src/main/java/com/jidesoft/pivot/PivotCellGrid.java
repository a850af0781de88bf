// Stand-in for JIDE's closed PivotCellGrid (not served by any registry): the display table model of a pivot, which tells the data field of each cell.
package com.jidesoft.pivot;

public interface PivotCellGrid {
    /** The data field shown at the cell. */
    PivotField getCell(int row, int column);
}
