/*
 * Gives column types, names and count, and wraps row objects in RowModels.
 */
package com.daltevex.data.row;

public interface RowFactory {

    public Class getClass(int column);

    public Object getName(int column);

    public int getColumnCount();

    RowModel createRowModel(Object row);
}
