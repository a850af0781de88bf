/*
 * Reacts to hierarchy changes by calling the table's handleHierarchyChanged hook.
 */
package com.jidesoft.grid;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class HierarchyWatcher implements HierarchyListener {
    HierarchyWatcher(JideTable table) {
        this.table = table;
    }

    final JideTable table;

    public void hierarchyChanged(HierarchyEvent e) {
        // The stored listener is detached while handling runs, so hierarchy events raised
        // meanwhile do not re-enter; afterwards a fresh watcher is attached and stored.
        if (table.hierarchyListener != null) {
            table.removeHierarchyListener(table.hierarchyListener);
            table.hierarchyListener = null;
        }

        table.handleHierarchyChanged();

        table.hierarchyListener = new HierarchyWatcher(table);
        table.addHierarchyListener(table.hierarchyListener);
    }
}
