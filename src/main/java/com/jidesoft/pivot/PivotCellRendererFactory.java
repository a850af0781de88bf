/*
 * Declares how a pivot view gets the CellStyle for a data cell, a header cell or a spanning cell
 * at a given row and column.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.CellStyle;

public interface PivotCellRendererFactory {
	CellStyle getCellRenderer(HeaderStyle headerStyle, int rowIndex, int columnIndex);

	CellStyle getHeaderRenderer(HeaderStyle headerStyle, int rowIndex, int columnIndex);

	CellStyle getSpanRenderer(PivotCellGrid pivotGrid, HeaderStyle rowHeaderStyle, HeaderStyle columnHeaderStyle, int rowIndex, int columnIndex);
}
