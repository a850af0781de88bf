// Stand-in for JIDE Grids' com.jidesoft.grid.TableStyleProvider: gives a table-wide style for each cell.
package com.jidesoft.grid;

import javax.swing.JTable;

public interface TableStyleProvider {
    CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex);
}
