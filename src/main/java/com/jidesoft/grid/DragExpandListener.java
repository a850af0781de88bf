/*
 * Reacts to drop-location changes while dragging over a tree table: each move to a new row cancels
 * any pending expansion and, if the target row qualifies, schedules one through a Swing timer that
 * fires DragExpandActionListener.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.Timer;

class DragExpandListener implements PropertyChangeListener {

    final TreeTable treeTable;
    Timer expandTimer;

    DragExpandListener(TreeTable treeTable){
        this.treeTable=treeTable;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if(!(evt.getNewValue() instanceof JTable.DropLocation)) {
            if (expandTimer != null){
                expandTimer.stop();
            }
            return;
        }
        int newRowIndex = ((JTable.DropLocation)evt.getNewValue()).getRow();
        // Moves within the same row keep the running timer, so the delay is not restarted.
        if(evt.getOldValue() instanceof JTable.DropLocation && ((JTable.DropLocation)evt.getOldValue()).getRow() == newRowIndex) {
            return;
        }


        if (expandTimer != null){
            expandTimer.stop();
        }

        // The target is the row above the drop index, clamped at 0; for example, index 5 checks
        // row 4, and index 0 checks row 0.
        EditableRow target = this.treeTable.getRowAt(Math.max(newRowIndex - 1, 0));
        if (!(target instanceof ExpandableRow) || !((ExpandableRow)target).isExpandable() || !((ExpandableRow)target).hasChildren() || ((ExpandableRow)target).isExpanded()) {
            return;
        }

        int delay = this.treeTable.getDragExpandDelay();
        if (delay > 0){
            this.expandTimer = new Timer(delay, new DragExpandActionListener(this, target));
            this.expandTimer.start();
        } else {
            this.treeTable.expandNotCollapseRow((ExpandableRow)target, true);
        }
    }
}
