// Stand-in for the JIDE mouse handler that lets the columns of a table be resized by dragging their edges in the table body, which no registry serves.
package com.jidesoft.grid;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

public class ColumnResizer extends MouseInputAdapter {
    private final JTable table;
    private TableColumn column;
    private int startX;
    private int startWidth;
    private Cursor oldCursor;

    public ColumnResizer(JTable table) {
        this.table = table;
    }

    /** True while a column edge is being dragged. */
    public boolean isResizing() {
        return column != null;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        boolean onEdge = ColumnResizeUtils.findResizeColumn(table, e.getPoint(), table.columnAtPoint(e.getPoint())) != null;
        if (onEdge && oldCursor == null) {
            oldCursor = table.getCursor();
            table.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        } else if (!onEdge && oldCursor != null) {
            table.setCursor(oldCursor);
            oldCursor = null;
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        column = ColumnResizeUtils.findResizeColumn(table, e.getPoint(), table.columnAtPoint(e.getPoint()));
        if (column != null) {
            startX = e.getX();
            startWidth = column.getWidth();
            e.consume();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (column != null) {
            column.setPreferredWidth(Math.max(column.getMinWidth(), startWidth + e.getX() - startX));
            column.setWidth(column.getPreferredWidth());
            table.revalidate();
            table.repaint();
            e.consume();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (column != null) {
            column = null;
            e.consume();
        }
    }
}
