/*
 * Excludes a row only when each added column holds its required value. addAnd resolves a column id
 * to an index through the data model and records it with the value. Exclusion by index reads the
 * row's RowModel from the same data model and tests it.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Excludes a row whose values equal all the values given through addAnd, each in its column.
 */
public class EqualRowExcluder extends AbstractRowExcluder {
    private final DataModel dataModel;
    private final List<Integer> columnIndices = new ArrayList<Integer>();
    private final List<Object> values = new ArrayList<Object>();

    public EqualRowExcluder(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public void addAnd(Object columnID, Object value) {
        final int columnIndex = dataModel.getColumnIndex(columnID);
        // An id the model does not know is dropped silently, so it adds no condition.
        if (columnIndex != -1) {
            columnIndices.add(columnIndex);
            values.add(value);
        }
    }

    public boolean exclude(RowModel rowModel) {
        // With no conditions, no row is excluded.
        if (columnIndices.isEmpty()) {
            return false;
        }
        for (int i = 0; i < columnIndices.size(); i++) {
            final int columnIndex = columnIndices.get(i);
            // A missing value counts as a mismatch, so that row is kept; a single failing column
            // is enough to keep the row.
            if (!rowModel.isAvailable(columnIndex) || !values.get(i).equals(rowModel.getObject(columnIndex))) {
                return false;
            }
        }
        return true;
    }

    public boolean exclude(int rowIndex) {
        return exclude(dataModel.getRowModel(rowIndex));
    }
}
