/*
 * A read-only view of a table-like grid: whether row and column selection are allowed, row and
 * column counts, cell values by index pair, and the selected rows and columns.
 */
package com.jidesoft.grid;

public interface SelectionModelView {
    public abstract boolean getRowSelectionAllowed();

    public abstract boolean getColumnSelectionAllowed();

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract Object getValueAt(int i, int j);

    public abstract int[] getSelectedRows();

    public abstract int[] getSelectedColumns();
}
