/*
 * Action that sorts one column of a SortableTableModel through sortColumn(column, true, true).
 * When GridFlags.mode is 0, it does nothing if that column is already sorted.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SortAction extends AbstractAction {
    SortableTableModel sorter;
    int column;

    public void actionPerformed(ActionEvent e) {
        boolean b = GridFlags.mode == 0;
        if (b) {
            if (!sorter.isColumnSorted(column)) {
                sorter.sortColumn(column, true, true);
            }
        }
        else {
            sorter.sortColumn(column, true, true);
        }
    }
}
