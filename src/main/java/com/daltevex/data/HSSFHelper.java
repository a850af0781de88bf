package com.daltevex.data;

import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class HSSFHelper {

    /**
     * Saves the contents of a data model in an HSSF sheet.
     * @param sheet   the target sheet
     * @param dataModel the data model to be saved
     * @param writeClass true if the class names should be saved
     */
    public static void saveDataModel(HSSFSheet sheet, DataModel dataModel, boolean writeClass) {
        // Passing null means date cells are written without a style.
        saveDataModel(sheet, dataModel, writeClass, null);
    }

    /**
        Saves the contents of a data model in an HSSF sheet.
        @param sheet   the target sheet
        @param dataModel the data model to be saved
        @param writeClass true if the class names should be saved
        @param cellStyle the style applied to date cells, or null
    */
    public static void saveDataModel(HSSFSheet sheet, DataModel dataModel, boolean writeClass, HSSFCellStyle cellStyle) {
        // Row layout: column names go in sheet row 0, class names in row 1 when writeClass is
        // true, then the data. With writeClass true, model row 0 lands in sheet row 2.
        int rowOffset = 0;

        // save column names
        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            HSSFCell cell = getCell(sheet, rowOffset, column, HSSFCell.CELL_TYPE_STRING);
            cell.setCellValue(dataModel.getColumnName(column).toString());
        }
        rowOffset++;

        if (writeClass) {
            // save column classes
            for (int column = 0; column < dataModel.getColumnCount(); column++) {
                String className = dataModel.getColumnClass(column).getName();
                // Only java.lang names are shortened, so "java.lang.Integer" becomes "Integer"
                // while "java.util.Date" stays in full.
                if (className.startsWith("java.lang.")) className = className.substring("java.lang.".length());
                HSSFCell cell = getCell(sheet, rowOffset, column, HSSFCell.CELL_TYPE_STRING);
                cell.setCellValue(className);
            }
            rowOffset++;
        }

        // save data
        for (int row = 0; row < dataModel.getRowCount(); row++) {
            for (int column = 0; column < dataModel.getColumnCount(); column++) {

                if (dataModel.isAvailable(row, column) && dataModel.getValueAt(row, column) != null) {
                    // This is an exact class comparison, so a column whose class is a Date
                    // subclass falls through to the string branch.
                    if (dataModel.getColumnClass(column) == Date.class) {
                        HSSFCell cell = getCell(sheet, rowOffset + row, column, HSSFCell.CELL_TYPE_NUMERIC);
                        cell.setCellValue((Date) dataModel.getValueAt(row, column));
                        // The style reaches date cells only; numeric and string cells keep the
                        // default.
                        if (cellStyle != null) cell.setCellStyle(cellStyle);
                    } else if (Number.class.isAssignableFrom(dataModel.getColumnClass(column))) {
                        HSSFCell cell = getCell(sheet, rowOffset + row, column, HSSFCell.CELL_TYPE_NUMERIC);
                        // Every Number is stored as a double, so long values beyond 2^53 lose
                        // precision.
                        cell.setCellValue(((Number) dataModel.getValueAt(row, column)).doubleValue());
                    } else {
                        HSSFCell cell = getCell(sheet, rowOffset + row, column, HSSFCell.CELL_TYPE_STRING);
                        cell.setCellValue(dataModel.getValueAt(row, column).toString());
                    }
                } else {
                    // Unavailable and null values still get a blank cell, so each position in
                    // the written range holds a cell.
                    getCell(sheet, rowOffset + row, column, HSSFCell.CELL_TYPE_BLANK);
                }
            }
        }
    }

    /**
     * When wb.getSheet(name) gives null, a new sheet comes from wb.createSheet(name); otherwise the
     * existing sheet is emptied and reused.
     */
    public static HSSFSheet createOrClearSheet(HSSFWorkbook wb, String name) {
        HSSFSheet sheet = wb.getSheet(name);
        if (sheet == null) {
            sheet = wb.createSheet(name);
        } else {
            clearSheet(sheet);
        }
        return sheet;
    }

    /**
     * Unlike createOrClearSheet, the returned sheet always comes from wb.createSheet(name). Before
     * that, wb.removeSheetAt is called on wb.getSheetIndex(name) when wb.getSheet(name) is non-null.
     */
    public static HSSFSheet recreate(HSSFWorkbook wb, String name) {
        if (wb.getSheet(name) != null) {
            wb.removeSheetAt(wb.getSheetIndex(name));
        }
        return wb.createSheet(name);
    }

    /** Clears the contents of the HSSF sheet. */
    public static void clearSheet(HSSFSheet sheet) {
        for (int i = sheet.getLastRowNum(); i >= 0; i--) {
            HSSFRow row = sheet.getRow(i);
            if (row != null) {
                sheet.removeRow(row);
            }
        }
    }

    /** Returns a cell from an HSSF sheet. If necessary, the row and the cell are created. */
    public static HSSFCell getCell(HSSFSheet sheet, int rowNum, int colNum) {
        HSSFRow row = sheet.getRow(rowNum);
        if (row == null) {
            row = sheet.createRow(rowNum);
        }
        // colNum is narrowed to short, so it must not exceed 32767.
        HSSFCell cell = row.getCell((short) colNum);
        if (cell == null) {
            cell = row.createCell((short) colNum);
        }
        return cell;
    }

    /**
     * Returns a cell of the given type from an HSSF sheet. If necessary, the row and the cell are created;
     * an existing cell of another type is replaced.
     */
    public static HSSFCell getCell(HSSFSheet sheet, int rowNum, int columnNum, int type) {
        HSSFRow row = sheet.getRow(rowNum);
        if (row == null) {
            // Here rowNum is passed as an int, so the full row range of the format is usable.
            row = sheet.createRow(rowNum);
        }
        HSSFCell cell = row.getCell((short) columnNum);
        if (cell != null) {
            // A cell of the same type is reused; a cell of another type is removed and created
            // anew before the type is set.
            if (cell.getCellType() != type) {
                row.removeCell(cell);
                cell = null;
            }
        }
        if (cell == null) {
            cell = row.createCell((short) columnNum);
        }
        cell.setCellType(type);
        return cell;
    }

}
