package com.daltevex.molap.dataframe;

/**
 * A table of values addressed by row key and column key.
 *
 * @param <R> row key
 * @param <C> column key
 * @param <V> value
 */
public interface DataFrame<R, C, V> {

    int getRowCount();

    /**
     * Returns the key of the row at the index.
     */
    R getRowKey(int index);

    /**
     * Returns the row keys in order.
     */
    Iterable<R> rows();

    V getValueAt(R row, C column);

    /**
     * Returns the class of the values of the column.
     */
    Class getColumnClass(C column);
}
