package com.jidesoft.grid;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellEditor;

/**
 * Install/Uninstall rollover editor support. It contains a MouseListener, a MouseMotionListener, a
 * TableColumnModelListener and a PropertyChangeListener. We put them as client
 * properties of a JTable.
 */
public class RolloverTableUtils {
    /**
     * Installs the mouse listener, mouse motion listener, column model listener
     * and property change listener.
     *
     * @param table the table to install the rollover editor
     */
    public static void install(JTable table) {
        install(table, null);
    }

    /**
     * Installs the mouse listener, mouse motion listener, column model listener
     * and property change listener.
     *
     * @param table          the table to install the rollover editor
     * @param rolloverHandler the RolloverHandler
     */
    public static void install(JTable table, RolloverHandler rolloverHandler) {
        // Uninstalling first makes repeated installs safe: the listeners are never registered
        // twice, and the client properties always hold the latest set.
        uninstall(table);

        // One object serves as both mouse and motion listener, and uninstall removes that same
        // object from both lists.
        RolloverMouseListener rolloverMouseListener = new RolloverMouseListener(table, rolloverHandler);
        table.addMouseListener(rolloverMouseListener);
        table.addMouseMotionListener(rolloverMouseListener);

        RolloverColumnModelListener rolloverColumnModelListener = new RolloverColumnModelListener(table, rolloverHandler);
        table.getColumnModel().addColumnModelListener(rolloverColumnModelListener);
        // Moves the column model listener onto a replaced column model, so column events keep
        // arriving after setColumnModel.
        RolloverPropertyChangeListener rolloverPropertyChangeListener = new RolloverPropertyChangeListener(rolloverColumnModelListener);
        table.addPropertyChangeListener("columnModel", rolloverPropertyChangeListener);

        // These keys must match the ones read back in uninstall.
        table.putClientProperty("RolloverTableUtils.rolloverMouseListener", rolloverMouseListener);
        table.putClientProperty("RolloverTableUtils.rolloverColumnModelListener", rolloverColumnModelListener);
        table.putClientProperty("RolloverTableUtils.rolloverPropertyChangeListener", rolloverPropertyChangeListener);
    }

    /**
     * GridFlags tables act only while rollover is on and use the rollover cell; other tables act
     * only while editing and use the editing cell. The event is null when a column change triggers
     * this.
     */
    static void updateRollover(MouseEvent event, JTable table, RolloverHandler rolloverHandler) {
        if (table instanceof GridFlags) {
            if (!((GridFlags) table).isRollover()) {
                return;
            }
        }
        else if (!table.isEditing()) {
            return;
        }

        int editingRow;
        if (table instanceof GridFlags) {
            editingRow = ((GridFlags) table).getRolloverRow();
        }
        else {
            editingRow = table.getEditingRow();
        }
        int editingColumn;
        if (table instanceof GridFlags) {
            editingColumn = ((GridFlags) table).getRolloverColumn();
        }
        else {
            editingColumn = table.getEditingColumn();
        }

        boolean stopEditing;
        boolean removeEditor;

        boolean[] result = evaluateRollover(table, event, editingRow, editingColumn, rolloverHandler);
        stopEditing = result[0];
        removeEditor = result[1];

        // Removing the rollover editor returns early, so stopCellEditing is skipped in that case.
        if (table instanceof GridFlags) {
            if (removeEditor) {
                ((GridFlags) table).removeRolloverEditor();
                return;
            }
        }

        if (stopEditing && table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Returns {stop cell editing, remove rollover editor}. A non-null handler decides alone;
     * otherwise the cell editor at the given cell is asked.
     */
    protected static boolean[] evaluateRollover(JTable table, MouseEvent event, int row, int column, RolloverHandler rolloverHandler) {
        // A non-null handler answers both flags. Otherwise TableMouseFilter.accept gives the stop
        // flag and RolloverDetector.isRollover gives the remove flag, and an editor implementing
        // neither yields {false, false}.
        boolean stopEditing = false;
        boolean removeEditor = false;
        if (rolloverHandler != null) {
            stopEditing = rolloverHandler.shouldStopCellEditing(table, event, row, column);
            removeEditor = rolloverHandler.shouldRemoveRolloverEditor(table, event, row, column);
            return new boolean[]{stopEditing, removeEditor};
        }

        TableCellEditor cellEditor = table.getCellEditor(row, column);

        if (cellEditor instanceof TableMouseFilter) {
            stopEditing = ((TableMouseFilter) cellEditor).accept(table, event, row, column);
            if (cellEditor instanceof RolloverDetector) {
                removeEditor = ((RolloverDetector) cellEditor).isRollover(table, event, row, column);
            }
        }
        else if (cellEditor instanceof RolloverDetector) {
            removeEditor = ((RolloverDetector) cellEditor).isRollover(table, event, row, column);
        }

        return new boolean[]{stopEditing, removeEditor};
    }

    /**
     * Uninstalls the mouse listener, mouse motion listener, column model listener
     * and property change  listener.
     *
     * @param table the table to uninstall the rollover editor
     */
    public static void uninstall(JTable table) {
        // Each missing or wrongly typed property is skipped, so uninstalling a table that was
        // never installed does nothing.
        Object rolloverMouseListener = table.getClientProperty("RolloverTableUtils.rolloverMouseListener");
        if (rolloverMouseListener != null) {
            if (rolloverMouseListener instanceof MouseListener) {
                table.removeMouseListener((MouseListener) rolloverMouseListener);
            }
            if (rolloverMouseListener instanceof MouseMotionListener) {
                table.removeMouseMotionListener((MouseMotionListener) rolloverMouseListener);
            }
        }

        Object rolloverColumnModelListener = table.getClientProperty("RolloverTableUtils.rolloverColumnModelListener");
        if (rolloverColumnModelListener instanceof TableColumnModelListener) {
            // Removes from the current column model, which the property change listener keeps up
            // to date.
            table.getColumnModel().removeColumnModelListener((TableColumnModelListener) rolloverColumnModelListener);
        }

        Object rolloverPropertyChangeListener = table.getClientProperty("RolloverTableUtils.rolloverPropertyChangeListener");
        if (rolloverPropertyChangeListener instanceof PropertyChangeListener) {
            table.removePropertyChangeListener("columnModel", ((PropertyChangeListener) rolloverPropertyChangeListener));
        }
    }
}
