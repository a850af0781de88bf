// Stand-in for JIDE Grids' CellSpanTable: a table whose cells may span several rows and columns, as a CellSpanModel table model says.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

public class CellSpanTable extends JideTable {
    private boolean cellSpanOn = true;
    private final Map rowGridColors = new HashMap();
    private final Map columnGridColors = new HashMap();

    public CellSpanTable() {
        super();
    }

    public CellSpanTable(TableModel model) {
        super(model);
    }

    /** Whether spans are used: switched on here and offered by the model. */
    public boolean isCellSpanOn() {
        TableModel actual = getActualModel();
        return cellSpanOn && actual instanceof CellSpanModel && ((CellSpanModel) actual).isCellSpanOn();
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

    /** The colour of the horizontal grid line below the row; null for the table's grid colour. */
    public Color getGridColor(int row) {
        return (Color) rowGridColors.get(row);
    }

    public void setGridColor(int row, Color color) {
        rowGridColors.put(row, color);
        repaint();
    }

    /** The colour of the vertical grid line after the column; null for the table's grid colour. */
    public Color getVerticalGridColor(int column) {
        return (Color) columnGridColors.get(column);
    }
}
