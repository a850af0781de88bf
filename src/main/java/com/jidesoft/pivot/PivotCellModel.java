package com.jidesoft.pivot;

import com.jidesoft.grid.CellStyle;

/**
 * Provides the cell style of a cell.
 *
 * @see PivotCellRendererFactory
 */
public interface PivotCellModel extends PivotCellRendererFactory {

	/**
	 * Returns the cell style for a cell.
	 * 
	 * @param grid the grid
	 * @param row the row index.
	 * @param column the column index
	 * @return the CellStyle for the specified cell.
	 */
	CellStyle getCellAt(Grid grid, int row, int column);
}
