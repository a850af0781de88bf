/*
 * Swing timer callback that expands the row chosen by DragExpandListener once the drag-expand
 * delay has passed.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DragExpandActionListener implements ActionListener {

    final EditableRow row;
    final DragExpandListener listener;

    DragExpandActionListener(DragExpandListener listener, EditableRow row) {
        this.listener=listener;
        this.row=row;
    }

    public void actionPerformed(ActionEvent e) {
        this.listener.treeTable.expandNotCollapseRow((ExpandableRow) row, true);
        // Swing timers repeat by default, so stopping here keeps the row from being expanded on
        // every later tick.
        this.listener.expandTimer.stop();
        this.listener.expandTimer = null;
    }
}
