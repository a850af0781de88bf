/*
 * Keeps the rollover column model listener attached when the table swaps its column model. It is
 * removed from the old model and added to the new one. An old or new value that is not a
 * TableColumnModel, such as null, is skipped.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

final class RolloverPropertyChangeListener implements PropertyChangeListener {
    final TableColumnModelListener listener;

    RolloverPropertyChangeListener(TableColumnModelListener columnModelListener) {
        this.listener = columnModelListener;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getOldValue() instanceof TableColumnModel) {
            ((TableColumnModel) evt.getOldValue()).removeColumnModelListener(listener);
        }
        if (evt.getNewValue() instanceof TableColumnModel) {
            ((TableColumnModel) evt.getNewValue()).addColumnModelListener(listener);
        }
    }
}
