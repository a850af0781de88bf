/*
 * Presents a POI Sheet as a table. The first row supplies column headers, and later rows, up to
 * the first empty one, supply data. If the second row holds only known type names, each column
 * gets a builder that converts its cell values, and data starts on the third row. Otherwise the
 * classes of columns without a builder are inferred from their values, and numeric columns whose
 * values are all whole numbers are marked Integer. Values are read from the sheet on every
 * getValueAt, the constructor rewrites some cells of the sheet while settling mixed or empty
 * columns, and the index lists map model rows and columns to sheet rows and columns.
 */
package com.daltevex.data.table;

import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.InvalidValueException;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.util.error.ExceptionHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.util.CellReference;

/**
 * Table model for Excel files.
 */
public class ExcelXTableModel extends AbstractTableModel {

    /**
     * Cells are read from it on every call, and the constructor changes cell types and values in
     * it.
     */
    private Sheet sheet;

    /**
     * Holds the sheet column number for each model column. Only header cells that are non-blank
     * with a non-null value make a column, so headers in A and C with B blank give [0, 2].
     */
    private List columnIndexes;
    /**
     * Holds the sheet row number for each data row, in order.
     */
    private List rowIndexes;
    private List headers;
    /**
     * One class per model column, starting as the Object placeholder until a builder or inference
     * sets it.
     */
    private List columnClasses;
    /**
     * Stays null when the second row is data. Otherwise it has one slot per model column, and a
     * null slot means that column's class is inferred.
     */
    private TypemapModel.Builder[] columnBuilders;

    public ExcelXTableModel(Sheet sheet) throws IOException {
        this.sheet = sheet;
        try {
            columnIndexes = new ArrayList();
            rowIndexes = new ArrayList();

            // Headers
            headers = new ArrayList();
            columnClasses = new ArrayList();
            // A missing row has no cells, so a sheet without rows gives an empty model.
            Row rowFromSheet = sheet.getRow(sheet.getFirstRowNum());
            short firstSheetColumnIndex = rowFromSheet != null ? rowFromSheet.getFirstCellNum() : 0;
            short lastSheetColumnIndex = rowFromSheet != null ? rowFromSheet.getLastCellNum() : 0;
            // getLastCellNum is one past the last cell, so the bound is exclusive.
            for (short i = firstSheetColumnIndex; i < lastSheetColumnIndex; i++) {
                Cell cell = rowFromSheet.getCell(i);
                if (cell != null && cell.getCellType() != Cell.CELL_TYPE_BLANK) {
                    // The sheet column number is passed as the column index. With no builders yet,
                    // it only feeds the Integer class check, which no placeholder passes.
                    Object value = cellValue(cell.getColumnIndex(), cell);
                    if (value != null) {
                        headers.add(value.toString());
                        columnIndexes.add(cell.getColumnIndex());
                        columnClasses.add(Object.class); // placeholder
                    }
                }
            }

            // Test whether the second row holds type names for the columns
            boolean hasHeaders = true;
            rowFromSheet = sheet.getRow(sheet.getFirstRowNum() + 1);
            TypemapModel typemapModel = new DefaultTypemapModel();
            firstSheetColumnIndex = rowFromSheet != null ? rowFromSheet.getFirstCellNum() : 0;
            lastSheetColumnIndex = rowFromSheet != null ? rowFromSheet.getLastCellNum() : 0;
            // A single non-blank cell that is not a known type name makes the second row data. A
            // row of only blank cells, or a missing row, still counts as a type row.
            for (short i = firstSheetColumnIndex; i < lastSheetColumnIndex; i++) {
                Cell cell = rowFromSheet.getCell(i);
                if (cell != null && cell.getCellType() != Cell.CELL_TYPE_BLANK) {
                    Object cellValue = cellValue(cell.getColumnIndex(), cell);
                    if (cellValue != null) {
                        // findBuilder returns null for text that names no type, which marks the
                        // row as data.
                        if (typemapModel.findBuilder(cellValue.toString()) == null) {
                            hasHeaders = false;
                            break;
                        }
                    }
                }
            }

            if (hasHeaders) {
                columnBuilders = new TypemapModel.Builder[getColumnCount()];
                int columnIndex = 0;
                firstSheetColumnIndex = rowFromSheet != null ? rowFromSheet.getFirstCellNum() : 0;
                lastSheetColumnIndex = rowFromSheet != null ? rowFromSheet.getLastCellNum() : 0;
                // Builders are assigned by position, from the type row's first cell onward, not by
                // matching sheet columns, and a blank or empty cell gets the String builder. If
                // the type row ends before the last column, the remaining slots stay null and
                // those columns are inferred below. Example: headers in A, B and C with type names
                // only in A and B give builders for columns 0 and 1 and inference for column 2.
                for (short i = firstSheetColumnIndex; i < lastSheetColumnIndex && columnIndex < getColumnCount(); i++) {
                    Cell cell = rowFromSheet.getCell(i);
                    TypemapModel.Builder builder;
                    if (cell != null && cell.getCellType() != Cell.CELL_TYPE_BLANK) {
                        Object cellValue = cellValue(cell.getColumnIndex(), cell);
                        if (cellValue != null) {
                            builder = typemapModel.getBuilder(cellValue.toString());
                        } else {
                            builder = typemapModel.getBuilder("String");
                        }
                    } else {
                        builder = typemapModel.getBuilder("String");
                    }
                    columnBuilders[columnIndex] = builder;
                    columnClasses.set(columnIndex, builder.getType());
                    columnIndex++;
                }
            }

            int firstSheetRowIndex;
            if (hasHeaders) {
                // The type row, whether found or only missing or blank, is skipped along with the
                // header row.
                firstSheetRowIndex = sheet.getFirstRowNum() + 2;
            } else {
                firstSheetRowIndex = sheet.getFirstRowNum() + 1;
            }
            // Reading stops at the first missing or all-blank row, so rows after such a gap never
            // reach the model.
            for (int i = firstSheetRowIndex; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                boolean empty = true;
                if (row != null) {
                    for (Iterator iterator = row.iterator();
                         iterator.hasNext();) {
                        Cell cell = (Cell)iterator.next();
                        if (cell.getCellType() != Cell.CELL_TYPE_BLANK) {
                            empty = false;
                            break;
                        }
                    }
                }
                if (empty) {
                    break;
                } else {
                    rowIndexes.add(i);
                }
            }

            // Check whether all values of a column share the same class
            if (getRowCount() > 0) {
                for (int columnIndex = 0; columnIndex < getColumnCount(); columnIndex++) {
                    if (columnBuilders == null || columnBuilders[columnIndex] == null) {
                        Class cls = getColumnClass(columnIndex);
                        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
                            Object value = getValueAt(rowIndex, columnIndex);
                            if (value != null && !value.equals("")) {
                                cls = value.getClass();
                                break;
                            }
                        }
                        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
                            Object value = getValueAt(rowIndex, columnIndex);
                            if (value != null && !value.equals("")) {
                                if (value.getClass() != cls) {
                                    cls = Object.class;
                                    break;
                                }
                            }
                        }
                        // A mixed column has its non-empty cells switched to string type in the
                        // sheet and becomes String. A column with no non-empty value keeps the
                        // Object placeholder, so it also ends up here and becomes String.
                        if (cls == Object.class) {
                            for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
                                Object value = getValueAt(rowIndex, columnIndex);
                                if (value != null && !value.equals("")) {
                                    Cell cell = getCell(rowIndex, columnIndex);
                                    cell.setCellType(Cell.CELL_TYPE_STRING);
                                }
                            }
                            cls = String.class;
                        }
                        // In a non-String column, cells whose text is "" are given a null string
                        // value, so they no longer read as an empty string beside typed values.
                        if (cls != String.class) {
                            for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
                                Object value = getValueAt(rowIndex, columnIndex);
                                if (value != null && value.equals("")) {
                                    Cell cell = getCell(rowIndex, columnIndex);
                                    cell.setCellValue((String) null);
                                }
                            }
                        }
                        columnClasses.set(columnIndex, cls);
                    }
                }
            }
            // Runs after every column class is set, since it reads those classes to pick numeric
            // candidates.
            convertIntegerColumns();
        } catch (Exception e) {
            // Any failure, including a RuntimeException rethrown by the handler, leaves the
            // constructor as an IOException.
            throw new IOException(e);
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return (Class) columnClasses.get(columnIndex);
    }

    public int getColumnCount() {
        return columnIndexes.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return (String) headers.get(columnIndex);
    }

    public int getRowCount() {
        return rowIndexes.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Nothing is cached, so each call reads the current sheet cell and converts it again; a
        // missing cell reads as null.
        Cell cell = getCell(rowIndex, columnIndex);
        return cellValue(columnIndex, cell);
    }

    private Object cellValue(int columnIndex, Cell cell) {
        if (cell != null) {
            return cellValueOfType(columnIndex, cell, cell.getCellType());
        } else {
            return null;
        }
    }

    private Object cellValueOfType(int columnIndex, Cell cell, int type) {
        // With a builder, values pass through the builder as text; without one, raw POI values are
        // returned.
        if (columnBuilders != null && columnBuilders.length - 1 >= columnIndex && columnBuilders[columnIndex] != null) {
            // Column has a builder in place, convert values using that builder
            try {
                switch (type) {
                    case Cell.CELL_TYPE_NUMERIC:
                        // A date-formatted number is returned as a Date only when the column's
                        // class is Date; otherwise the number's text goes to the builder.
                        if (DateUtil.isCellDateFormatted(cell) && columnClasses.size() > columnIndex && columnClasses.get(columnIndex) == Date.class) {
                            return cell.getDateCellValue();
                        } else {
                            double value = cell.getNumericCellValue();
                            // Whole numbers are handed over without a decimal part: 42.0 becomes
                            // "42", and 2.5 stays "2.5".
                            if (value == (long) value) {
                                return columnBuilders[columnIndex].create(Long.toString((long) value));
                            } else {
                                return columnBuilders[columnIndex].create(Double.toString(value));
                            }
                        }
                    case Cell.CELL_TYPE_STRING:
                        try {
                            return columnBuilders[columnIndex].create(cell.getStringCellValue());
                        } catch (NumberFormatException e) {
                            // The message names the cell through CellReference, so row index 6 and
                            // column index 1 read as B7.
                            throw new InvalidValueException("Incorrect numeric value \"" + cell.getStringCellValue() + "\" in cell " + new CellReference(cell.getRowIndex(), cell.getColumnIndex()).formatAsString() + " of sheet "+sheet.getSheetName(), e);
                        }
                    case Cell.CELL_TYPE_FORMULA:
                        // Formulas are not evaluated; the cached result is converted by recursing
                        // with its type.
                        return cellValueOfType(columnIndex, cell, cell.getCachedFormulaResultType());
                    case Cell.CELL_TYPE_BLANK:
                        return null;
                    case Cell.CELL_TYPE_BOOLEAN:
                        return Boolean.valueOf(cell.getBooleanCellValue());
                    default:
                        return null;
                }
            } catch (InvalidValueException e) {
                // The handler decides whether the error stops the read as a RuntimeException or
                // the cell reads as null.
                if (ExceptionHandler.getInstance().handle(e)) {
                    throw new RuntimeException(e.getMessage(), e);
                } else {
                    return null;
                }
            } catch (RuntimeException e) {
                // Any other failure is wrapped with the cell reference and passed to the same
                // handler decision.
                InvalidValueException invalidValueException = new InvalidValueException("Incorrect value in cell " + new CellReference(cell.getRowIndex(), cell.getColumnIndex()).formatAsString() + " of sheet " + sheet.getSheetName(), e);
                if (ExceptionHandler.getInstance().handle(invalidValueException)) {
                    throw new RuntimeException(invalidValueException);
                } else {
                    return null;
                }
            }
        } else {
            try {
                switch (type) {
                    case Cell.CELL_TYPE_NUMERIC:
                        if (DateUtil.isCellDateFormatted(cell)) {
                            return cell.getDateCellValue();
                        } else {
                            double value = cell.getNumericCellValue();
                            // Infinite values are printed to standard error and read as null.
                            if (Double.isInfinite(value)) {
                                // error value
                                System.err.println(cell + " " + cell.getNumericCellValue());
                                return null;
                            } else {
                                // Once a column is marked Integer, its numbers are cast to int, so
                                // 3.0 reads as 3; isIntegerColumn checks for fractions before
                                // marking.
                                if (columnClasses.size() > columnIndex && columnClasses.get(columnIndex) == Integer.class) {
                                    return (int) value;
                                }
                                return value;
                            }
                        }
                    case Cell.CELL_TYPE_STRING:
                        String value = cell.getRichStringCellValue().getString();
                        if (value != null) {
                            // Strings are trimmed, so a cell holding only spaces reads as "" and
                            // counts as empty for inference.
                            return value.trim();
                        } else {
                            return null;
                        }
                    case Cell.CELL_TYPE_FORMULA:
                        return cellValueOfType(columnIndex, cell, cell.getCachedFormulaResultType());
                    case Cell.CELL_TYPE_BLANK:
                        return null;
                    case Cell.CELL_TYPE_BOOLEAN:
                        return Boolean.valueOf(cell.getBooleanCellValue());
                    case Cell.CELL_TYPE_ERROR:
                        return null;
                    default:
                        return null;
                }
            } catch (RuntimeException e) {
                if (ExceptionHandler.getInstance().handle(e)) {
                    throw e;
                } else {
                    return null;
                }
            }
        }
    }

    private Cell getCell(int rowIndex, int columnIndex) {
        Row row = sheet.getRow((Integer) rowIndexes.get(rowIndex));
        if (row != null) {
            return row.getCell(((Integer) columnIndexes.get(columnIndex)).intValue());
        } else {
            return null;
        }
    }

    private void convertIntegerColumns() {
        boolean fireEvent = false;
        // Columns with a builder keep the builder's class.
        for (int columnIndex = 0; columnIndex < getColumnCount(); columnIndex++) {
            // only convert columns without a builder
            if (columnBuilders == null || columnBuilders[columnIndex] == null) {
                if (isIntegerColumn(columnIndex)) {
                    markIntegerColumn(columnIndex);
                }
            }
        }

        if (fireEvent) {
            fireTableDataChanged();
        }
    }

    private void markIntegerColumn(int columnIndex) {
        columnClasses.set(columnIndex, Integer.class);
    }

    private boolean isIntegerColumn(int columnIndex) {
        Class cls = getColumnClass(columnIndex);
        // Only columns already of a Number class other than Integer are candidates, and null
        // values are ignored.
        if (cls != Integer.class && Number.class.isAssignableFrom(cls)) {
            for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
                Object value = getValueAt(rowIndex, columnIndex);
                if (value != null) {
                    if (value instanceof Number) {
                        Number number = (Number) value;
                        // Comparing intValue with doubleValue rejects fractions and values outside
                        // int range: 4.0 passes, while 3.5 and 3e9 fail.
                        if (number.intValue() != number.doubleValue()) {
                            return false;
                        }
                    } else if (!(value instanceof Integer)) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

}
