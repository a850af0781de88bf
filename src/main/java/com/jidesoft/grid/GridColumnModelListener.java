package com.jidesoft.grid;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * A class responsible for calling revalidate() and repaint()
 * when the column model changes.
 */
class GridColumnModelListener implements
        TableColumnModelListener {
    GridColumnModelListener(JideTable table) {
        this.table = table;
    }

    final JideTable table;

    /**
     * Adding, removing or re-margining a column changes the column layout, so columns are updated
     * before resizeAndRepaint runs on them.
     */
    public void columnAdded(TableColumnModelEvent e) {
        // This must run before resizeAndRepaint so that the repaint sees the current columns.
        table.updateColumns();
        table.resizeAndRepaint();
    }

    /**
     * Tells listeners that a column was removed from the model.
     */
    public void columnRemoved(TableColumnModelEvent e) {
        table.updateColumns();
        table.resizeAndRepaint();
    }

    /**
     * Tells listeners that a column was repositioned.
     */
    public void columnMoved(TableColumnModelEvent e) {
    }

    /**
     * Tells listeners that a column was moved due to a margin change.
     */
    public void columnMarginChanged(ChangeEvent e) {
        table.updateColumns();
        table.resizeAndRepaint();
    }

    /**
     * Called when the selection model of the <code>TableColumnModel</code> changes
     */
    public void columnSelectionChanged(ListSelectionEvent e) {
    }
}
