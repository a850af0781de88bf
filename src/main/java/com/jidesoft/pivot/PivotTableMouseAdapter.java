/*
 * Forwards presses to the header table's handlePress, and clicks and releases to the static
 * handleMouseEvent. It makes no checks of its own and has no nested listener to fall back on.
 */
package com.jidesoft.pivot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PivotTableMouseAdapter extends MouseAdapter {

    final PivotHeaderTable pivotTable;

    protected PivotTableMouseAdapter(PivotHeaderTable pivotTable) {
        this.pivotTable = pivotTable;
    }

    public void mousePressed(MouseEvent e) {
        pivotTable.handlePress(e);
    }

    public void mouseClicked(MouseEvent e) {
        PivotHeaderTable.handleMouseEvent(pivotTable, e);
    }

    public void mouseReleased(MouseEvent e) {
        PivotHeaderTable.handleMouseEvent(pivotTable, e);
    }
}
