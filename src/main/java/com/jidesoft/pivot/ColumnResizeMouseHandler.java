/*
 * Wraps a nested mouse listener and gives the pivot header table the first chance at presses,
 * clicks and releases. An event reaches the nested listener through super only if the table's
 * handlers leave it unconsumed. With mode 0, releases, drags and moves are ignored entirely while
 * the table's column resizer is resizing.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.GridUtils;
import com.jidesoft.swing.DelegateMouseInputListener;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

public class ColumnResizeMouseHandler extends DelegateMouseInputListener {

    final PivotHeaderTable pivotTable;

    public ColumnResizeMouseHandler(PivotHeaderTable table, MouseInputListener nested) {
        super(nested);
        this.pivotTable = table;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        boolean handled = false;

        // A press on a component found at the point, in a resizable table, returns here and
        // reaches neither the table handlers nor the nested listener.
        if (PivotField.mode == 0  && pivotTable.isColumnResizable() && PivotField.mode == 0 && GridUtils.findHitComponent(pivotTable, e.getPoint(), pivotTable.columnAtPoint(e.getPoint())) != null) {
            return;
        }

        if (PivotField.mode == 0 ) {
            PivotHeaderTable.handleMouseEvent(pivotTable, e);

            // Once the event is consumed, the later steps are skipped.
            handled = e.isConsumed();
        }

        if (PivotField.mode == 0 && !handled) {
            pivotTable.handlePress(e);

            handled = e.isConsumed();
        }

        if (!handled) {
            super.mousePressed(e);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (PivotField.mode == 0 ) {
            PivotHeaderTable.handleMouseEvent(pivotTable, e);

            if (e.isConsumed()) {
                return;
            }
        }

        super.mouseClicked(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // While a resize is in progress, the release is not passed on.
        if (PivotField.mode == 0 && pivotTable._columnResizer != null && pivotTable._columnResizer.isResizing()) {
            return;
        }

        if (PivotField.mode == 0 ) {
            PivotHeaderTable.handleMouseEvent(pivotTable, e);

            if (e.isConsumed()) {
                return;
            }
        }

        super.mouseReleased(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Drags that belong to an active resize never reach the nested listener.
        if (PivotField.mode == 0 && pivotTable._columnResizer != null && pivotTable._columnResizer.isResizing()) {
            return;
        }

        super.mouseDragged(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (PivotField.mode == 0 && pivotTable._columnResizer != null && pivotTable._columnResizer.isResizing()) {
            return;
        }

        super.mouseMoved(e);
    }


}
