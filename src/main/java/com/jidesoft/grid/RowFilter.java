/*
 * Interface that decides, for a given row index, whether a filter accepts that row.
 */
package com.jidesoft.grid;

public abstract interface RowFilter {
    public abstract boolean acceptRow(int row);
}
