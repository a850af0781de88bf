/*
 * Excludes a row that lacks a value in any column registered through addAnd. Column ids are
 * resolved to indices once, when added, through the data model, which also supplies the RowModel
 * for exclusion by index.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Excludes a row that has no value in any of the columns added through addAnd.
 */
public class NotAvailableRowExcluder extends AbstractRowExcluder {
    private final DataModel dataModel;
    private final List<Integer> columnIndices = new ArrayList<Integer>();

    public NotAvailableRowExcluder(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public void addAnd(Object columnID) {
        final int columnIndex = dataModel.getColumnIndex(columnID);
        // Unknown column ids are ignored rather than failing.
        if (columnIndex != -1) {
            columnIndices.add(columnIndex);
        }
    }

    public boolean exclude(RowModel rowModel) {
        for (int columnIndex : columnIndices) {
            // A column counts as empty if the row reports it unavailable or holds null there. With
            // no columns registered, nothing is excluded.
            if (!rowModel.isAvailable(columnIndex) || rowModel.getObject(columnIndex) == null) {
                return true;
            }
        }
        return false;
    }

    public boolean exclude(int rowIndex) {
        return exclude(dataModel.getRowModel(rowIndex));
    }
}
