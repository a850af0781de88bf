/*
 * Refreshes the owning PropertyPane when a table model event covers all columns.
 */
package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableModelChangeListener implements TableModelListener {
    final PropertyPane owner;

    TableModelChangeListener(PropertyPane owner) {
        this.owner = owner;
    }

    public void tableChanged(TableModelEvent e) {
        // TableModelEvent.ALL_COLUMNS is -1; events for a single column are ignored.
        if (e.getColumn() == -1) {
            owner.refresh();
        }
    }
}
