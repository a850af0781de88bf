/*
 * Keeps an in-memory, editable table with fixed columns and a growing list of rows, each an Object
 * array as wide as the column list. addRow appends an all-null row and setObject replaces one
 * cell. Each call then tells the listeners through the AbstractMutableDataModel notify methods,
 * with the event carrying the source object that made the change. A null cell counts as
 * unavailable.
 */
package com.daltevex.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A mutable data model held in memory, with fixed columns; rows are added empty and filled cell by
 * cell. An empty cell is not available.
 */
public class SimpleMutableDataModel extends AbstractMutableDataModel {
    private final Object[] columnNames;
    private final Class[] columnClasses;
    private final List<Object[]> rows = new ArrayList<Object[]>();

    public SimpleMutableDataModel(Object[] columnNames, Class[] columnClasses) {
        this.columnNames = columnNames;
        this.columnClasses = columnClasses;
    }

    public void addRow(Object source) {
        // The new row starts with every cell null, so every cell reads as unavailable until it is
        // set.
        rows.add(new Object[columnNames.length]);
        // The event names the new row's index with column -1, meaning the whole row, and goes out
        // as a change to the whole model.
        notifyMutableDataChangedAll(new MutableDataEvent(source, this, rows.size() - 1, -1));
    }

    public void setObject(Object source, int row, int column, Object value) {
        // An out-of-range row or column throws before any listener is told.
        rows.get(row)[column] = value;
        notifyMutableDataChanged(new MutableDataEvent(source, this, row, column));
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public Object getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }

    /**
     * Setting a cell to null through setObject makes it unavailable again.
     */
    public boolean isAvailable(int row, int column) {
        return rows.get(row)[column] != null;
    }
}
