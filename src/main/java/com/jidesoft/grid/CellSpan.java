/*
 * Describes a rectangular block of table cells by its top-left row and column and the number of
 * rows and columns it covers. The constructor rejects spans below one, but the setters store any
 * value. covers tests whether a cell lies inside the block. equals and hashCode compare all four
 * fields, and clone copies them.
 */
package com.jidesoft.grid;

/**
 * Cell span represents how many rows or columns this cell spans. A normal cell's span is 1 by 1.
 */
public class CellSpan implements Cloneable {
    private int _row;
    private int _rowSpan;
    private int _column;
    private int _columnSpan;

    /**
     * Row and column are stored unchecked. Only the two span counts must be at least 1.
     */
    public CellSpan(int row, int column, int rowSpan, int columnSpan) {
        _row = row;
        _column = column;
        if (rowSpan <= 0) {
            throw new IllegalArgumentException("rowSpan must be a positive integer.");
        }
        if (columnSpan <= 0) {
            throw new IllegalArgumentException("columnSpan must be a positive integer.");
        }
        _rowSpan = rowSpan;
        _columnSpan = columnSpan;
    }

    public int getRow() {
        return _row;
    }

    public void setRow(int row) {
        _row = row;
    }

    public int getColumn() {
        return _column;
    }

    public void setColumn(int column) {
        _column = column;
    }

    public int getRowSpan() {
        return _rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        _rowSpan = rowSpan;
    }

    public int getColumnSpan() {
        return _columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        _columnSpan = columnSpan;
    }

    /**
     * The block covers rows [row, row+rowSpan) and columns [column, column+columnSpan). For
     * example, span (2, 3, 2, 2) covers (3, 4) because 3+2>4 and 2+2>3, but not (4, 3) because
     * 2+2>4 fails.
     */
    public boolean covers(int row, int column) {
        if (column < getColumn()) return false;
        if (row < _row) return false;
        return (getColumnSpan() >= 0 && getColumn() + getColumnSpan() > column) &&
                (getRowSpan() >= 0 && _row + getRowSpan() > row);
    }

    public String toString() {
        return "CellSpan(" + _row + ", " + _column + ", " + _rowSpan + ", " + _columnSpan + ")";
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        final CellSpan cellSpan = (CellSpan) obj;

        if (_column != cellSpan._column) return false;
        if (_columnSpan != cellSpan._columnSpan) return false;
        if (_row != cellSpan._row) return false;
        if (_rowSpan != cellSpan._rowSpan) return false;

        return true;
    }

    /**
     * Folds the fields in the order row, rowSpan, column, columnSpan with multiplier 29. Because
     * the fields match those in equals, equal spans hash alike.
     */
    public int hashCode() {
        int result;
        result = _row;
        result = 29 * result + _rowSpan;
        result = 29 * result + _column;
        result = 29 * result + _columnSpan;
        return result;
    }

    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            // it should never happen. this class is clone-able.
        }

        // Reached only if super.clone throws. It builds a copy through the constructor instead.
        return new CellSpan(_row, _column, _rowSpan, _columnSpan);
    }
}
