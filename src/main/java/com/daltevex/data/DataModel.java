package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.row.RowModel;

import java.util.Locale;

/**
 * A table of values addressed by row and column, with a name and a class per column. A cell may
 * hold no value ({@link #isAvailable(int, int)} false).
 */
public interface DataModel {
    int getRowCount();

    int getColumnCount();

    Object getColumnName(int column);

    Class getColumnClass(int column);

    Object getValueAt(int row, int column);

    boolean isAvailable(int row, int column);

    int getColumnIndex(Object columnName);

    int getLocalizedColumnIndex(Object columnName, Locale locale);

    RowModel getRowModel(int row);

    ColumnModel getColumnModel(int column);
}
