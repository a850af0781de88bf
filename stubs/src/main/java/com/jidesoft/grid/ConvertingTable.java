// Stand-in for the JIDE Grids table interface that can give an exporter its own converted value for a cell.
package com.jidesoft.grid;

public interface ConvertingTable {
    boolean hasConvertedValue(int row, int column);

    Object getConvertedValueAt(int row, int column, CellValueConverter converter);
}
