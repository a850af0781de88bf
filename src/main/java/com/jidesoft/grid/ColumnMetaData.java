package com.jidesoft.grid;

/**
 * Describes a column and provides its values.
 */
public interface ColumnMetaData {
    public String getColumnName();
    public Object getColumnIdentifier();
    public Class getColumnClass();
    /**
     * Takes a model column index, not a row index.
     */
    public Object getValueAt(int modelColumn);
    public int[] getDependingColumns();
}
