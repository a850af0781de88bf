// Stand-in for the JIDE helper that scrolls a table's selected row into view, which no registry serves.
package com.jidesoft.grid;

import java.awt.Rectangle;

import javax.swing.JTable;

public class RowVisibilityHelper {
    private RowVisibilityHelper() {
    }

    /** Scrolls the lead selected row into view; nothing happens when no row is selected. */
    public static void ensureSelectedRowVisible(JTable table) {
        int row = table.getSelectionModel().getLeadSelectionIndex();
        if (row < 0 || row >= table.getRowCount()) {
            row = table.getSelectedRow();
        }
        if (row < 0) {
            return;
        }
        Rectangle rect = table.getCellRect(row, 0, true);
        Rectangle visible = table.getVisibleRect();
        rect.x = visible.x;
        rect.width = visible.width;
        table.scrollRectToVisible(rect);
    }
}
