/*
 * Holds a model row by row, each row a RowModel added whole through addRowModel, under fixed
 * column names and classes given at construction. Row count is the size of the row list, and
 * column count is the length of the name array. Cell reads go to the row's RowModel, but only
 * after it reports the column as available.
 */
package com.daltevex.data;

import com.daltevex.data.row.RowModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A data model held row by row, with fixed columns; rows are added whole.
 */
public class RowMajorDataModel extends AbstractDataModel implements Serializable {
    /**
     * Its length sets the column count; columnClasses is indexed in parallel, so both arrays
     * should have the same length.
     */
    private final Object[] columnNames;
    private final Class[] columnClasses;
    private final List<RowModel> rows = new ArrayList<RowModel>();

    public RowMajorDataModel(Object[] columnNames, Class[] columnClasses) {
        this.columnNames = columnNames;
        this.columnClasses = columnClasses;
    }

    public void addRowModel(RowModel rowModel) {
        rows.add(rowModel);
    }

    public RowModel getRowModel(int row) {
        return rows.get(row);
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

    /**
     * A column the row does not report as available reads as null, without asking the row for its
     * object.
     */
    public Object getValueAt(int row, int column) {
        final RowModel rowModel = rows.get(row);
        return rowModel.isAvailable(column) ? rowModel.getObject(column) : null;
    }

    public boolean isAvailable(int row, int column) {
        return rows.get(row).isAvailable(column);
    }
}
