/*
 * When a property change carries column models, moves the table's shared column model listener off
 * the replaced model and onto the new one, so the listener follows the model in use.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumnModel;

class ColumnModelBinder implements PropertyChangeListener {
    ColumnModelBinder(JideTable table) {
        this.table = table;
    }

    final JideTable table;

    /**
     * Either value may be null or some other type, and each side is handled on its own.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getOldValue() instanceof TableColumnModel) {
            ((TableColumnModel) evt.getOldValue()).removeColumnModelListener(table.columnModelListener);
        }
        if (evt.getNewValue() instanceof TableColumnModel) {
            ((TableColumnModel) evt.getNewValue()).addColumnModelListener(table.columnModelListener);
        }
    }
}
