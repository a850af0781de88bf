// Stand-in for the JIDE Grids table model that gives a cell style for each cell.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface CellStyleTableModel extends TableModel {
    /** The style of the cell; null for none. */
    CellStyle getCellStyle(int rowIndex, int columnIndex);

    /** True when the styles only affect how cells are rendered. */
    boolean isRendererOnly();
}
