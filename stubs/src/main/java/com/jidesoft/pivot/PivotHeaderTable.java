// Stand-in for JIDE's closed PivotHeaderTable (not served by any registry): the table of the pivot pane whose columns are the fields of an axis; column moves change the field order.
package com.jidesoft.pivot;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.jidesoft.grid.ColumnResizer;

public class PivotHeaderTable extends JTable {
    ColumnResizer _columnResizer;
    PropertyChangeListener headerDragListener;
    private boolean columnLocked;
    private HeaderStyle headerStyle;

    public PivotHeaderTable(TableModel model) {
        super(model);
        ColumnMoveListener listener = createColumnModelListener();
        headerDragListener = listener;
        getColumnModel().addColumnModelListener(listener);
        if (getTableHeader() != null) {
            getTableHeader().addPropertyChangeListener("draggedColumn", headerDragListener);
        }
        addPropertyChangeListener("tableHeader", new HeaderDraggedColumnListener(this));
        _columnResizer = new ColumnResizer(this);
    }

    protected ColumnMoveListener createColumnModelListener() {
        return new ColumnMoveListener(this);
    }

    public HeaderStyle getHeaderStyle() {
        return headerStyle;
    }

    public void setHeaderStyle(HeaderStyle headerStyle) {
        this.headerStyle = headerStyle;
    }

    public boolean isColumnLocked() {
        return columnLocked;
    }

    public boolean isColumnResizable() {
        return getTableHeader() != null && getTableHeader().getResizingAllowed();
    }

    /** Ends a column drag: the column moved away from the index. */
    protected void commitColumnMove(TableColumn column, int fromIndex) {
        refreshHeader();
    }

    public void refreshHeader() {
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    /** Selects the column pressed on. */
    protected void handlePress(MouseEvent e) {
        int column = columnAtPoint(e.getPoint());
        if (column >= 0 && getColumnSelectionAllowed()) {
            setColumnSelectionInterval(column, column);
        }
    }

    /** Passes a mouse event on the table to the resizer while it resizes, and consumes it. */
    static void handleMouseEvent(PivotHeaderTable table, MouseEvent e) {
        if (table._columnResizer != null && table._columnResizer.isResizing()) {
            e.consume();
        }
    }
}
