// Stand-in for JIDE Grids' CellValueConverter: turns a cell's value into the value an exporter writes.
package com.jidesoft.grid;

import javax.swing.JTable;

public interface CellValueConverter {
    Object convert(JTable table, Object value, int row, int column);
}
