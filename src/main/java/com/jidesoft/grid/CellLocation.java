/*
 * Orders and matches table cell positions by row, and also by column when compareColumn is set, so
 * cells can be sorted or used as keys in hash-based collections.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.JideSwingUtilities;

class CellLocation implements Comparable {
    public CellLocation(Flags table, int row, int column, boolean compareColumn) {
        this.table = table;
        this.row = row;
        this.column = column;
        this.compareColumn = compareColumn;
    }

    final Flags table;
    Integer row;
    Integer column;
    boolean compareColumn;  // false = only compare row

    /**
     * Rows are compared first, and the column only breaks a row tie when this location's
     * compareColumn is set; for example, (3,1) against (3,4) gives a negative result with it set
     * and 0 without it.
     */
    public int compareLocation(CellLocation o) {
        // A null row on this side, or a null column when columns are compared, makes this location
        // sort first.
        if (row == null) {
            return -1;
        }

        int rowCompare = row.compareTo(o.row);
        if (rowCompare == 0 && compareColumn) {
            if (column == null) {
                return -1;
            } else {
                return column.compareTo(o.column);
            }
        } else {
            return rowCompare;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CellLocation)) {
            return false;
        }

        if (compareColumn) {
            return JideSwingUtilities.equals(row, ((CellLocation) obj).row) &&
                    JideSwingUtilities.equals(column, ((CellLocation) obj).column);
        } else {
            return JideSwingUtilities.equals(row, ((CellLocation) obj).row);
        }
    }

    @Override
    public int hashCode() {
        // Based on row only, since equal cells always share a row.
        return row == null ? 0 : row.hashCode();
    }

    public int compareTo(Object o) {
        CellLocation location = (CellLocation) o;
        return compareLocation(location);
    }
}
