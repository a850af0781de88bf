package com.jidesoft.pivot;

import javax.swing.table.TableModel;

/**
 * Header table whose column listener ignores column additions and removals.
 */
class PivotRowHeaderTable extends PivotHeaderTable {

    final PivotTable2 pivotTable;

    PivotRowHeaderTable(PivotTable2 pivotTable, TableModel model) {
        super(model);

        this.pivotTable = pivotTable;
    }

    @Override
    protected ColumnMoveListener createColumnModelListener() {
        return new SilentColumnListener(this);
    }
}
