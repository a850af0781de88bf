/*
 * Extends ExpandableRow and CellChangeListener with one method that takes a value and a column
 * index.
 */
package com.jidesoft.grid;

public interface CellUpdateNotifier extends ExpandableRow, CellChangeListener {
    void notifyCellUpdated(Object value, int columnIndex);
}
