/*
 * Drives the rollover editor from mouse motion. On each move it finds the cell under the pointer
 * and asks RolloverTableUtils.evaluateRollover whether to stop editing or remove the editor there.
 * It then either re-checks the current editing cell, moves the rollover to the hovered cell
 * through GridFlags, or starts editing that cell. Entering and leaving the table do nothing.
 */
package com.jidesoft.grid;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;

final class RolloverMouseListener extends MouseInputAdapter {
    final JTable table;
    final RolloverHandler handler;

    RolloverMouseListener(JTable table, RolloverHandler rolloverHandler) {
        this.table = table;
        this.handler = rolloverHandler;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        int row = table.rowAtPoint(event.getPoint());
        int column = table.columnAtPoint(event.getPoint());
        // With no handler and the pointer outside every column, there is no cell editor to ask, so
        // only the current editing cell is re-checked.
        if (handler == null && column == -1) {
            RolloverTableUtils.updateRollover(event, table, handler);
            return;
        }
        boolean[] result = RolloverTableUtils.evaluateRollover(table, event, row, column, handler);
        boolean stopEditing = result[0];
        boolean removeEditor = result[1];

        int editingRow = table instanceof GridFlags ? ((GridFlags) table).getRolloverRow() : table.getEditingRow();
        int editingColumn = table instanceof GridFlags ? ((GridFlags) table).getRolloverColumn() : table.getEditingColumn();

        // Neither flag is set for the hovered cell, so the existing editing cell is re-evaluated
        // instead.
        if (!stopEditing && !removeEditor) {
            RolloverTableUtils.updateRollover(event, table, handler);
            return;
        }

        if (editingRow == row && editingColumn == column) {
            return;
        }

        if (table instanceof GridFlags) {
            if (removeEditor) {
                ((GridFlags) table).rolloverCellAt(row, column);
                return;
            }
        }

        // Reached when stopEditing is set, or for a plain JTable; read-only cells are skipped.
        if (table.isCellEditable(row, column)) {
            table.editCellAt(row, column);
        }
    }
}
