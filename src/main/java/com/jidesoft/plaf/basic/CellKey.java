/*
 * Identifies a table cell by row and column, so a hash set can record which cells and span origins
 * a painter has already drawn. Equality and hashing use only row and column and ignore the
 * painter.
 */
package com.jidesoft.plaf.basic;

class CellKey {
    int row, column;
    final CellSpanTablePainter painter;

    public CellKey(CellSpanTablePainter painter, int row, int column) {
        this.painter = painter;
        this.row = row;
        this.column = column;
    }

    public int hashCode() {
        return row * 29 + column;
    }

    public boolean equals(Object obj) {
        if (obj instanceof CellKey) {
            CellKey key = (CellKey) obj;
            return row == key.row && column == key.column;
        } else {
            return super.equals(obj);
        }
    }
}
