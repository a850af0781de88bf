// Stand-in for JIDE Grids' table header with more than one header row; this one has a single row holding the column names.
package com.jidesoft.grid;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class ExtendedTableHeader extends JTableHeader {
    public ExtendedTableHeader() {
        super();
    }

    public ExtendedTableHeader(TableColumnModel columnModel) {
        super(columnModel);
    }

    /** Whether the header's popup menu may open at the point: anywhere on the header. */
    public boolean isMenuAllowedAt(java.awt.Point point) {
        return point != null && contains(point);
    }

    /** How many header rows there are. */
    public int getHeaderRowCount() {
        return 1;
    }

    /** The value shown in a header row above a view column: the column's header value. */
    public Object getHeaderValueAt(int row, int column) {
        if (column < 0 || column >= getColumnModel().getColumnCount()) {
            return null;
        }
        return getColumnModel().getColumn(column).getHeaderValue();
    }

    /** Whether a click at the point may sort: on a column, outside the resize zone at a column's edge. */
    public boolean isSortableAt(java.awt.Point point) {
        int column = columnAtPoint(point);
        if (column < 0) {
            return false;
        }
        java.awt.Rectangle r = getHeaderRect(column);
        return point.x > r.x + 2 && point.x < r.x + r.width - 3;
    }
}
