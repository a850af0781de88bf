/*
 * On a real model swap, unregisters the table from the old model if it is a SortableTableModel and
 * registers it with the new one; other property changes and other model types are ignored.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a SortableTable registered with whichever SortableTableModel its model currently is.
 */
class SortModelChangeListener implements PropertyChangeListener {
    SortModelChangeListener(SortableTable table) {
        this.table = table;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (!"model".equals(evt.getPropertyName())) {
            return;
        }
        // Setting the same model instance again causes no removal or re-adding.
        if (evt.getOldValue() == evt.getNewValue())
            return;

        // Removal comes before adding, so the table is detached from the old model first.
        if (evt.getOldValue() instanceof SortableTableModel) {
            ((SortableTableModel) evt.getOldValue()).removeSortableTable(table);
        }

        if (evt.getNewValue() instanceof SortableTableModel) {
            ((SortableTableModel) evt.getNewValue()).addSortableTable(table);
        }
    }

    final SortableTable table;
}
