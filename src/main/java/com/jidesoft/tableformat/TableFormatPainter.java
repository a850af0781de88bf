package com.jidesoft.tableformat;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.apache.poi.ss.usermodel.Sheet;

/**
 * Table painter interface.
 */
public interface TableFormatPainter {

    /**
     * Paints a header cell.
     *
     * @param cell         the current cell.
     * @param table        the {@link JTableHeader} of the table.
     * @param tableRow     the current table row.
     * @param tableColumn  the current table column.
     */
    abstract void paintHeaderCell(
            org.apache.poi.ss.usermodel.Cell cell,
            JTableHeader table, int tableRow, int tableColumn);

    /**
     * Paints a cell.
     *
     * @param cell        the current cell.
     * @param table       the {@link JTable}.
     * @param tableRow    the current table row.
     * @param tableColumn the current table column.
     */
    abstract void paintCell(org.apache.poi.ss.usermodel.Cell cell, JTable table, int tableRow,
                            int tableColumn);

    /**
     * Paints the underlying table with a {@link Sheet} instance.
     *
     * @param graphics graphics to paint
     * @param table    the underlying table
     */
    abstract void paintTableBorder(Sheet graphics, JTable table);

}
