/*
 * Interface that maps a column index to an identifier object for that column.
 */
package com.jidesoft.grid;

public abstract interface ColumnIdentifierProvider {
    public abstract Object getColumnIdentifier(int column);
}
