/*
 * Exposes a spreadsheet sheet as a table of strings: sheet row 0 supplies the column names and
 * each later row is one data row. The constructor scans the sheet once to fix the column count and
 * the number of rows up to the last one with content; getValueAt and getColumnName then read cells
 * from the sheet on each call, turning numbers, booleans and formula results into text. Columns
 * are counted from each row's own first cell, so rows are aligned by that first cell rather than
 * by sheet column.
 */
package com.daltevex.data;

import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Cell;

/**
 * A data model for a HSSF sheet.
 */
public class SheetDataModel extends AbstractDataModel {
    /**
     * Read on every getValueAt call, so later changes to cell contents show through, while
     * columnCount and rowCount stay as computed at construction.
     */
    private Sheet sheet;
    private int columnCount;
    private int rowCount;
    private Class[] columnClasses;

    /**
     * Each row from getFirstRowNum to getLastRowNum is dereferenced, so every row in that range
     * must exist. columnCount is the largest r.getLastCellNum() - r.getFirstCellNum() over them.
     */
    public SheetDataModel(Sheet sheet) {
        this.sheet = sheet;
        columnCount = 0;
        rowCount = 0;
        for (int row = sheet.getFirstRowNum(); row <= sheet.getLastRowNum(); row++) {
            Row r = sheet.getRow(row);
            // Width is lastCellNum minus firstCellNum, where getLastCellNum is one past the last
            // cell: a row with cells in columns C to E gives 5 - 2 = 3.
            if (columnCount < r.getLastCellNum() - r.getFirstCellNum()) columnCount = r.getLastCellNum() - r.getFirstCellNum();
            boolean isEmpty = true;
            for (int column = r.getFirstCellNum(); column < r.getLastCellNum(); column++) {
                Cell c = r.getCell((short) column);
                if (c != null && c.getCellType() != Cell.CELL_TYPE_BLANK) {
                    isEmpty = false;
                }
            }
            // rowCount runs through the last row holding at least one non-blank cell.
            if (!isEmpty) rowCount = row + 1;
        }
        // Every column reports String because getValueAt turns each cell into a String.
        columnClasses = new Class[columnCount];
        for (int i = 0; i < columnClasses.length; i++) {
            columnClasses[i] = String.class;
        }
    }

    public boolean isAvailable(int row, int column) {
        // Columns at or beyond columnCount are rejected first; otherwise only a null from
        // getValueAt, such as from a missing, blank or error cell, makes a cell unavailable.
        return column < columnCount && getValueAt(row, column) != null;
    }

    public Object getValueAt(int row, int column) {
        if (column < columnCount) {
            // Data row 0 is sheet row 1, since sheet row 0 holds the headers.
            Row r = sheet.getRow(row + 1);
            if (r != null) {
                // The column is offset by this row's first cell, so column 0 is the leftmost cell
                // present in that row, whatever its sheet column.
                Cell c = r.getCell((short) (column + r.getFirstCellNum()));
                if (c != null) {
                    switch (c.getCellType()) {
                        case Cell.CELL_TYPE_STRING:
                            String value = c.getRichStringCellValue().getString();
                            if (value != null) {
                                return value.trim();
                            } else {
                                return null;
                            }

                        case Cell.CELL_TYPE_NUMERIC:
                            double d = c.getNumericCellValue();
                            if (!Double.isInfinite(d)) {
                                // Numbers come back as Double.toString text, so 3 reads as "3.0";
                                // infinite values are logged to standard error and give null.
                                return Double.toString(d);
                            } else {
                                System.err.println(c + " " + c.getNumericCellValue());
                                return null;
                            }

                        case Cell.CELL_TYPE_BOOLEAN:
                            return Boolean.toString(c.getBooleanCellValue());

                        case Cell.CELL_TYPE_ERROR:
                            return null;

                        case Cell.CELL_TYPE_FORMULA:
                            // A formula gives its numeric result unless that is NaN or not numeric,
                            // in which case its string result is used.
                            try {
                                d = c.getNumericCellValue();
                            } catch (IllegalStateException e) {
                                d = Double.NaN;
                            }
                            if (!Double.isNaN(d)) {
                                return Double.toString(d);
                            } else {
                                RichTextString v = c.getRichStringCellValue();
                                if (v != null) {
                                    return v.getString();
                                } else {
                                    return null;
                                }
                            }

                        case Cell.CELL_TYPE_BLANK:
                            return null;

                        default:
                            return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public Object getColumnName(int column) {

        Row r = sheet.getRow(0);
        // Uses the same first-cell offset as getValueAt, and row 0 must exist. Text headers are
        // trimmed, numbers and booleans become text, other cell types are named "Column n", and a
        // missing cell gives null.
        Cell c = r.getCell((short) (column + r.getFirstCellNum()));
        if (c != null) {
            switch (c.getCellType()) {
                case Cell.CELL_TYPE_STRING:
                    return c.getRichStringCellValue().getString().trim();

                case Cell.CELL_TYPE_NUMERIC:
                    return Double.toString(c.getNumericCellValue());

                case Cell.CELL_TYPE_BOOLEAN:
                    return Boolean.toString(c.getBooleanCellValue());

                case Cell.CELL_TYPE_ERROR:
                    return "Column " + column;

                case Cell.CELL_TYPE_FORMULA:
                    return "Column " + column;

                case Cell.CELL_TYPE_BLANK:
                    return "Column " + column;

                default:
                    return "Column " + column;
            }
        } else {
            return null;
        }
    }

    public Class getColumnClass(int column) {
        // No range check, unlike getValueAt: a column at or beyond columnCount throws
        // ArrayIndexOutOfBoundsException.
        return columnClasses[column];
    }

    public int getRowCount() {
        // This subtracts the header row, sheet row 0, which rowCount includes: a header
        // plus three data rows give 3.
        return rowCount - 1;
    }

    public int getColumnCount() {
        return columnCount;
    }

}
