package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.column.DataModelColumnModel;
import com.daltevex.data.row.DataModelRowModel;
import com.daltevex.data.row.RowModel;
import com.daltevex.resources.BundleNameCandidates;

import java.util.Enumeration;
import java.util.Locale;

/**
 * Abstract base class for data models that provides a default implementation for {@code getColumnIndex(Object)} and
 * {@code getLocalizedColumnIndex(Object, Locale)}.
 */
public abstract class AbstractDataModel implements DataModel {

    /**
     * @return The column index of the given column name.
     */
    public int getColumnIndex(Object columnName) {
        // Returned when no column matches.
        int columnIndex = -1;
        for (int column = 0; column < getColumnCount(); column++) {
            Object name = getColumnName(column);
            if (name == null) continue;

            // String names match after trimming both sides, so " Age " finds "Age". Other name
            // types need equals. Null column names are skipped, and the first match wins.
            if (name instanceof String && columnName instanceof String) {
                if (((String) name).trim().equals(((String) columnName).trim())) {
                    return column;
                }
            } else {

                if (name.equals(columnName)) {
                    return column;
                }
            }
        }
        return columnIndex;
    }

    /**
     * @return The index for the columnName given a particular locale.
     */
    public int getLocalizedColumnIndex(Object columnName, Locale locale) {
        // Tries the column name with each candidate suffix for the locale, in the order they are
        // given, and returns the first column found. The name is joined as text, so a null name
        // becomes "null".
        Enumeration candidates = BundleNameCandidates.candidateNames(locale);
        while (candidates.hasMoreElements()) {
            String candidate = (String) candidates.nextElement();
            int columnIndex = getColumnIndex(columnName + candidate);
            if (columnIndex >= 0) return columnIndex;
        }
        return -1;
    }

    /**
     * @return A {@code RowModel} for the given row.
     */
    public RowModel getRowModel(int row) {
        // A new wrapper is made on every call; it is not cached.
        return new DataModelRowModel(this, row);
    }

    /**
     * @return A {@code ColumnModel} for the given column.
     */
    public ColumnModel getColumnModel(int columnIndex) {
        // Only negative indices are rejected here; an index past the last column is not checked.
        if (columnIndex < 0) return null;
        return new DataModelColumnModel(this, columnIndex);
    }

    @Override
    public String toString() {
        return getClass().getName() + "[" +
                "columnCount=" + getColumnCount() + "," +
                "rowCount=" + getRowCount() + 
                "]";
    }
}
