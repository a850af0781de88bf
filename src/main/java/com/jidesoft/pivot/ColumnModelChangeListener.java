/*
 * Property change listener on a JTable. When the table's column model is replaced, it moves the
 * shared column model listener from the old model to the new one. When the table's data model
 * changes, it resynchronizes the pivot group header with the table.
 */
package com.jidesoft.pivot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

class ColumnModelChangeListener implements PropertyChangeListener {
    final PivotPane pivotTable;

    final TableColumnModelListener columnListener;

    final JTable table;

    final PivotGroup header;

    ColumnModelChangeListener(PivotPane pivotTable, TableColumnModelListener columnListener, JTable table,
                              PivotGroup header) {
        this.pivotTable = pivotTable;
        this.columnListener = columnListener;
        this.table = table;
        this.header = header;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // The two property checks are independent, but a single event has one property name, so at
        // most one of them acts.
        boolean isSwitchColumnModel = "columnModel".equals(e.getPropertyName());
        if (isSwitchColumnModel) {
            TableColumnModel oldModel = (TableColumnModel) e.getOldValue();
            // The null checks cover the first assignment, where there is no old model, and
            // clearing, where there is no new model; without the removal the old model would keep
            // notifying the listener.
            if (oldModel != null)
                oldModel.removeColumnModelListener(columnListener);
            TableColumnModel newModel = (TableColumnModel) e.getNewValue();
            if (newModel != null)
                newModel.addColumnModelListener(columnListener);
        }
        if ("model".equals(e.getPropertyName())) {
            // Keeps the header group consistent with the table after its data model is swapped.
            PivotPane.synchronizeGroup(table, header);
        }
    }
}
