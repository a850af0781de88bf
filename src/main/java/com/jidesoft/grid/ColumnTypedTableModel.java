package com.jidesoft.grid;

/**
 * A table model that supports a type for each column which can be used by a visual component to distinguish between columns.
 * For example, columns could be broken into 2 groups depending on the data in the column.
 * This is very similar to columns being in separate categories, but an additional mapping is introduced.
 * <p/>
 * For example, a model split into two groups might contain the following columns...
 * <pre>
 *     columnIndex    columnName  columnType  tableIndex
 *     0              Name        0           0
 *     1              Age         0           0
 *     2              Street      1           1
 *     3              City        1           1
 * </pre>
 * <p/>
 * The convenience methods <tt>TableColumnUtils.removeColumnsNotOfType</tt> and <tt>TableColumnUtils.removeColumnIfMismatch</tt>
 * can remove columns from associated table that are not of a specific type and table index.  The <tt>restoreTableColumns</tt>
 * method can be used to re-introduce any columns that were removed.
 */
public interface ColumnTypedTableModel extends ContextSensitiveTableModel {

    /**
     * Get an integer of user's own defined type.
     *
     * @param columnIndex at which column.
     * @return the column type.
     */
    public int getColumnType(int columnIndex);

    /**
     * Get the index of the table that the column belongs to.
     *
     * @param columnIndex at which column.
     * @return the table index.
     */
    public int getTableIndex(int columnIndex);
}
