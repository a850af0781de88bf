/*
 * Column listener for the row header table. It keeps the drag-and-commit move handling of
 * ColumnMoveListener but skips the header refresh when columns are added or removed.
 */
package com.jidesoft.pivot;

import javax.swing.event.TableColumnModelEvent;

/**
 * Column listener that ignores column additions and removals.
 */
class SilentColumnListener extends ColumnMoveListener {

    final PivotRowHeaderTable ownerTable;

    SilentColumnListener(PivotRowHeaderTable table) {
        super(table);
        this.ownerTable = table;
    }

    @Override
    public void columnAdded(TableColumnModelEvent tableColumnModelEvent) {

    }

    @Override
    public void columnRemoved(TableColumnModelEvent tableColumnModelEvent) {

    }
}
