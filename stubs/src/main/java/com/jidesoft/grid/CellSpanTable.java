// Stand-in for JIDE Grids' CellSpanTable: a table whose cells may span several rows and columns, as a CellSpanModel table model says.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class CellSpanTable extends JideTable {
    private boolean cellSpanOn = true;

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

    public void setCellSpanOn(boolean cellSpanOn) {
        this.cellSpanOn = cellSpanOn;
        repaint();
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
}
