/*
 * Property change listener that moves the table's headerDragListener, which watches the
 * draggedColumn property, from a replaced JTableHeader to the new one.
 */
package com.jidesoft.pivot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.JTableHeader;

class HeaderDraggedColumnListener implements PropertyChangeListener {
    final PivotHeaderTable pivotTable;

    HeaderDraggedColumnListener(PivotHeaderTable pivotTable) {
        this.pivotTable = pivotTable;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ((0 | com.jidesoft.pivot.PivotField.mode) == 0) {
            // When PivotField.mode is zero, the listener is detached from the old header and
            // attached to the new one; each side is checked on its own, so a null old or new value
            // is simply skipped.
            if (evt.getOldValue() instanceof JTableHeader) {
                ((JTableHeader) evt.getOldValue()).removePropertyChangeListener("draggedColumn", pivotTable.headerDragListener);
            }
            if (evt.getNewValue() instanceof JTableHeader)
                ((JTableHeader) evt.getNewValue()).addPropertyChangeListener("draggedColumn", pivotTable.headerDragListener);
        }
        else if (evt.getOldValue() instanceof JTableHeader) {
            ((JTableHeader) evt.getNewValue()).addPropertyChangeListener("draggedColumn", pivotTable.headerDragListener);
        }
    }
}
