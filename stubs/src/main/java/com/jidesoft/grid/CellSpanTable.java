// Stand-in for JIDE Grids' CellSpanTable: a table whose cells may span several rows and columns, as a CellSpanModel table model says.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.table.TableModel;

public class CellSpanTable extends JideTable {
    public CellSpanTable() {
        super();
    }

    public CellSpanTable(TableModel model) {
        super(model);
    }

    /** Whether spans are used: when the model offers them. */
    public boolean isCellSpanOn() {
        TableModel actual = getActualModel();
        return actual instanceof CellSpanModel && ((CellSpanModel) actual).isCellSpanOn();
    }

    /** The span the model gives for the cell (in view terms only when rows and columns are not reordered), else the cell alone. */
    @Override
    public CellSpan getCellSpanAt(int row, int column) {
        if (isCellSpanOn()) {
            CellSpan span = ((CellSpanModel) getActualModel()).getCellSpanAt(getActualRowAt(row), convertColumnIndexToModel(column));
            if (span != null) {
                return span;
            }
        }
        return super.getCellSpanAt(row, column);
    }

    /** The row under the point as a plain table counts it, without spans. */
    public int originalRowAtPoint(Point point) {
        return super.rowAtPoint(point);
    }

    /** The column under the point as a plain table counts it, without spans. */
    public int originalColumnAtPoint(Point point) {
        return super.columnAtPoint(point);
    }

    /** The bounds of the single cell, without spans. */
    public Rectangle originalGetCellRect(int row, int column, boolean includeSpacing) {
        return super.getCellRect(row, column, includeSpacing);
    }

    /** The colour of the horizontal grid line below the row: null, the table's grid colour (no row has its own). */
    public Color getGridColor(int row) {
        return null;
    }

    /** The colour of the vertical grid line after the column: null, the table's grid colour (no column has its own). */
    public Color getVerticalGridColor(int column) {
        return null;
    }
}
