// Stand-in for the JIDE helper that finds the column edge under the mouse in a table body, which no registry serves.
package com.jidesoft.grid;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ColumnResizeUtils {
    /** How many pixels either side of a column edge start a resize. */
    static final int EDGE = 3;

    private ColumnResizeUtils() {
    }

    /** The resizable column whose right edge is at the point (the column left of the edge), or null. */
    public static TableColumn findResizeColumn(JTable table, Point point, int viewColumn) {
        if (viewColumn < 0) {
            return null;
        }
        int row = Math.max(0, table.rowAtPoint(point));
        Rectangle r = table.getCellRect(row, viewColumn, true);
        int column;
        if (point.x >= r.x + r.width - EDGE) {
            column = viewColumn;
        } else if (point.x < r.x + EDGE) {
            column = viewColumn - 1;
        } else {
            return null;
        }
        if (column < 0) {
            return null;
        }
        TableColumn tc = table.getColumnModel().getColumn(column);
        return tc.getResizable() ? tc : null;
    }
}
