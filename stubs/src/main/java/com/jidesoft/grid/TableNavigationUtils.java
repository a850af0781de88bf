// Stand-in for the JIDE Grids helper used when the keyboard moves from one linked table to the next: checks the table being left and picks the row to land on.
package com.jidesoft.grid;

import javax.swing.JTable;

public class TableNavigationUtils {
    private TableNavigationUtils() {
    }

    /** Whether the table may be left: an open edit must stop (commit) first. */
    public static boolean validateTable(JTable table) {
        if (table == null || !table.isEditing()) {
            return true;
        }
        return table.getCellEditor() == null || table.getCellEditor().stopCellEditing();
    }

    /** The row of the target table that matches the selected (or editing) row of the table being left. */
    public static int nextRowIndex(JTable from, JTable to) {
        return matchingRow(from, to);
    }

    public static int previousRowIndex(JTable from, JTable to) {
        return matchingRow(from, to);
    }

    private static int matchingRow(JTable from, JTable to) {
        int row = from.getSelectedRow();
        if (row < 0) {
            row = from.getEditingRow();
        }
        if (row < 0) {
            row = 0;
        }
        return Math.max(0, Math.min(row, to.getRowCount() - 1));
    }
}
