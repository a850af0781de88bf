package com.jidesoft.grid;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

import com.jidesoft.swing.DelegateMouseInputListener;

/**
 * TreeTableMouseHandler is a MouseInputListener that lets the TreeTable handle
 * mouse events first and passes them on to the delegate listener only if the
 * table did not consume them.
 */
public class TreeTableMouseHandler extends DelegateMouseInputListener {

    final TreeTable table;

    /**
     * Constructor.
     *
     * @param table   the tree table
     * @param handler the input listener
     */
    public TreeTableMouseHandler(TreeTable table, MouseInputListener handler) {
        super(handler);
        this.table = table;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // On a column resize area of a resizable table, the press reaches neither the table nor
        // the delegate, leaving the column resizer free to act.
        if ((table.isColumnResizable() && ColumnResizeUtils.findResizeColumn(table, e.getPoint(), table.columnAtPoint(e.getPoint())) != null));
        else {
            // The table sees the event first. The delegate gets it only if the table did not
            // consume it.
            table.handleMouseEvent(e);
            if (e.isConsumed());
            else {
                super.mousePressed(e);
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // While a column is being resized, the event is dropped entirely.
        if (table._columnResizer != null && table._columnResizer.isResizing());
        else {
            table.handleMouseEvent(e);
            if (e.isConsumed());
            else {
                super.mouseReleased(e);
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (table._columnResizer != null && table._columnResizer.isResizing());
        else {
            table.handleMouseEvent(e);
            if (e.isConsumed());
            else {
                super.mouseDragged(e);
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Moves are never given to handleMouseEvent. They go to the delegate unless a resize is in
        // progress.
        if (table._columnResizer != null && table._columnResizer.isResizing());
        else {
            super.mouseMoved(e);
        }
    }
}
