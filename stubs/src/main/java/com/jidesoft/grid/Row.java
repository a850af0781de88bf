// Stand-in for JIDE Grids' com.jidesoft.grid.Row: one row of a row-based (tree) table model.
package com.jidesoft.grid;

public interface Row {
    Object getValueAt(int column);

    void setValueAt(Object value, int column);

    Class getCellClassAt(int column);

    boolean isCellEditable(int column);

    Expandable getParent();

    void setParent(Expandable parent);

    /** The depth below the root: 0 for a top-level row. */
    int getLevel();
}
