/*
 * Drives rollover selection in the popup table. moveSelection steps the selected row by one.
 * selectAtPoint selects the row under the mouse, clamping points outside the rows to the first or
 * last row. Each selection change is bracketed by setting and then clearing the
 * "PopupPanel.selectedByMouseRollover" client property, so listeners run during the change can
 * tell its origin. scroll does nothing.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

class TableScrollHandler extends com.jidesoft.swing.RolloverSelectionSupport {
    final TablePopupPanel panel;
    TableScrollHandler(TablePopupPanel panel1, Component component) {
        super(component);
        panel = panel1;
    }
    @Override
    public void scroll(int direction) {
    }

    @Override
    public void moveSelection(int direction) {
        panel.table.putClientProperty("PopupPanel.selectedByMouseRollover", Boolean.TRUE);
        int rowIndex = panel.table.getSelectedRow();
        int columnIndex = panel.table.getSelectedColumn();
        // directions 0 and 2 move the selection up, all others move it down
        if (direction == 0 || direction == 2) {
            // Moving up stops at row 0; with no selection (-1) it does nothing, while moving down
            // from -1 passes the check below and selects row 0.
            if (rowIndex > 0) {
                panel.table.changeSelection(rowIndex - 1, columnIndex, false, false);
            }
        }
        else {
            if (rowIndex < panel.table.getRowCount() - 1) {
                panel.table.changeSelection(rowIndex + 1, columnIndex, false, false);
            }
        }
        panel.table.putClientProperty("PopupPanel.selectedByMouseRollover", null);
    }

    @Override
    public void selectAtPoint(MouseEvent e, boolean insideComponent) {
        Point p = e.getPoint();
        if (panel.table == null) {
            return;
        }
        int rowAtY = panel.table.rowAtPoint(p);
        // rowAtPoint gives -1 outside the rows: a point above maps to row 0, a point below to the
        // last row, and an empty model stays at -1 either way.
        if (rowAtY == -1) {
            if (p.y < 0) {
                rowAtY = panel.tableModel.getRowCount() > 0 ? 0 : -1;
            }
            else {
                rowAtY = panel.tableModel.getRowCount() - 1;
            }
        }
        int selectedRow = panel.table.getSelectedRow();
        // Selecting only when the row differs avoids a selection change on every mouse move within
        // the same row.
        if (selectedRow != rowAtY) {
            panel.table.putClientProperty("PopupPanel.selectedByMouseRollover", Boolean.TRUE);
            panel.table.changeSelection(rowAtY, panel.getDefaultValueColumn(), false, false);
            panel.table.putClientProperty("PopupPanel.selectedByMouseRollover", null);
        }
    }
}
