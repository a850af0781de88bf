/*
 * Re-checks the rollover editor whenever columns are added, removed, moved, resized or reselected,
 * since the editing cell may no longer sit where it did. Each of the five callbacks calls
 * RolloverTableUtils.updateRollover with no mouse event, so the handler or the cell editor decides
 * whether to stop editing or remove the editor.
 */
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

final class RolloverColumnModelListener implements TableColumnModelListener {
    final JTable table;
    final RolloverHandler handler;

    RolloverColumnModelListener(JTable table, RolloverHandler rolloverHandler) {
        this.table = table;
        this.handler = rolloverHandler;
    }

    public void columnAdded(TableColumnModelEvent e) {
        // The event is null because no mouse input caused this call, which RolloverHandler allows.
        RolloverTableUtils.updateRollover(null, table, handler);
    }

    public void columnRemoved(TableColumnModelEvent e) {
        RolloverTableUtils.updateRollover(null, table, handler);
    }

    public void columnMoved(TableColumnModelEvent e) {
        RolloverTableUtils.updateRollover(null, table, handler);
    }

    public void columnMarginChanged(ChangeEvent e) {
        RolloverTableUtils.updateRollover(null, table, handler);
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
        RolloverTableUtils.updateRollover(null, table, handler);
    }
}
