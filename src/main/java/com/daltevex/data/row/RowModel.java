package com.daltevex.data.row;

/**
 * The cells of one row, addressed by column index.
 */
public interface RowModel {
    int getColumnCount();

    boolean isAvailable(int column);

    Object getObject(int column);
}
