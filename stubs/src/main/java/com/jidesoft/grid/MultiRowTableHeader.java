// Stand-in for the JIDE Grids interface of table headers with more than one row of header cells.
package com.jidesoft.grid;

public interface MultiRowTableHeader {
    /** The number of header rows; the column names are in the last one. */
    int getHeaderRowCount();
}
