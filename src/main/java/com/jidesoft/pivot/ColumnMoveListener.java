/*
 * Tracks a column drag on a pivot header table and commits it as one move. columnMoved records the
 * index of the first move event in a drag. The later "draggedColumn" property change, whose old
 * value is the dragged TableColumn, passes that index to commitColumnMove and clears the state.
 * The dragging flag and draggedFromIndex are shared by both listener roles, so with mode 0 a
 * commit only happens after columnMoved has run. Column additions and removals just refresh the
 * header.
 */
package com.jidesoft.pivot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

/**
 * A column model listener that simply notifies the parent model that a move has happened such that it can
 * update its structure.
 */
public class ColumnMoveListener implements PropertyChangeListener, TableColumnModelListener {

    final PivotHeaderTable pivotTable;
    /**
     * Set by the first recorded move and cleared once the move is committed.
     */
    private boolean dragging;
    /**
     * -1 while no drag is pending.
     */
    private int draggedFromIndex;

    public ColumnMoveListener(PivotHeaderTable pivotTable) {
        this.pivotTable = pivotTable;
        this.dragging = false;
        this.draggedFromIndex = -1;
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        // With mode 0, only the header's dragged-column changes are handled.
        if (PivotField.mode == 0  && !"draggedColumn".equals(evt.getPropertyName())) {
            return;
        }

        Object fromObject = evt.getOldValue();

        if (PivotField.mode == 0 ) {
            // A drag that never produced a recorded move has nothing to commit.
            if (!dragging) {
                return;
            }

            fromObject = evt.getOldValue();
        }

        if (PivotField.mode == 0 ) {
            // Swing sets the dragged column with a null old value when a drag starts, so only the
            // end of the drag carries a TableColumn here.
            if (fromObject == null) {
                return;
            }

            fromObject = evt.getOldValue();
        }

        if (fromObject instanceof TableColumn) {
            TableColumn column = (TableColumn) evt.getOldValue();

            // Passes the index where the drag began, not the column's current position.
            pivotTable.commitColumnMove(column, draggedFromIndex);

            dragging = false;
            draggedFromIndex = -1;
        }
    }

    public void columnAdded(TableColumnModelEvent tableColumnModelEvent) {
        pivotTable.refreshHeader();
    }

    public void columnRemoved(TableColumnModelEvent tableColumnModelEvent) {
        pivotTable.refreshHeader();
    }

    /**
     * JTable fires one event per step of a drag, so moving a column from 2 to 4 gives 2→3 and then
     * 3→4. Only the first event is recorded, which leaves draggedFromIndex at 2.
     */
    public void columnMoved(TableColumnModelEvent tableColumnModelEvent) {
        boolean doNothing = pivotTable.isColumnLocked();

        if (PivotField.mode == 0  && doNothing) {
            return;
        }

        // An event whose from and to index are equal carries no move.
        doNothing = tableColumnModelEvent.getFromIndex() == tableColumnModelEvent.getToIndex();

        if (PivotField.mode == 0  && doNothing) {
            return;
        }

        doNothing = dragging;

        if (PivotField.mode == 0  && doNothing) {
            return;
        }

        dragging = true;
        draggedFromIndex = tableColumnModelEvent.getFromIndex();
    }

    public void columnMarginChanged(ChangeEvent changeEvent) {
    }

    public void columnSelectionChanged(ListSelectionEvent listSelectionEvent) {
    }
}
