/*
 * Builds an HSSF workbook in memory one cell at a time, then writes it out on close. A cursor made
 * of row and column indices marks the next cell: the write methods fill it, nextColumn and nextRow
 * move it. close serialises the whole workbook to the stream and closes that stream. Nothing
 * reaches the stream before close, so skipping close loses all output.
 */
package com.daltevex.application.treemap.v3.action.export;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;

public class ExcelTableWriter implements TableWriter {
    private final OutputStream output;
    /**
     * Zero-based position of the next cell within the single sheet.
     */
    private int rowIndex = 0;
    private int columnIndex = 0;

    private Workbook workbook = new HSSFWorkbook();
    private CellStyle dateCellStyle = null;
    private CreationHelper creationHelper;
    private Sheet sheet = workbook.createSheet();
    /**
     * The row is created on the first write of each row and cleared by nextRow, so a row with no
     * writes never appears in the sheet.
     */
    private Row currentRow = null;


    public ExcelTableWriter(OutputStream output) {
        this.output = output;
    }

    /**
     * Like writeType, a null name still creates an empty cell and then moves on one column, so the
     * headers stay aligned with the data.
     */
    public void writeColumnName(String name, boolean includePath) {
        if (currentRow == null) {
            currentRow = sheet.createRow(rowIndex);
        }

        Cell cell = currentRow.createCell(columnIndex);
        if (name != null) {
            cell.setCellValue(name);
        }

        nextColumn(includePath);
    }

    public void writeType(String name, boolean includePath) {
        if (currentRow == null) {
            currentRow = sheet.createRow(rowIndex);
        }

        Cell cell = currentRow.createCell(columnIndex);
        if (name != null) {
            cell.setCellValue(name);
        }

        nextColumn(includePath);
    }

    /**
     * Unlike the two header methods, this does not advance the column. The caller must call
     * nextColumn after each value, or the next write replaces this cell.
     */
    public void writeCell(Object value) {
        if (currentRow == null) {
            currentRow = sheet.createRow(rowIndex);
        }

        Cell cell = currentRow.createCell(columnIndex);
        if (value != null) {
            if (value instanceof String[]) {
                // A path array becomes its names joined by dots: {"root","a","b"} gives
                // "root.a.b", and an empty array gives an empty string.
                String[] path = (String[]) value;
                String string = new String();
                for (int i = 0; i < path.length; i++) {
                    String name = path[i];
                    string += name;
                    if (i < path.length-1) {
                        string += ".";
                    }
                }

                cell.setCellValue(string);
            } else if (value instanceof String) {
                cell.setCellValue((String) value);
            } else if (value instanceof Number) {
                cell.setCellValue(((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                cell.setCellValue((Boolean) value);
            } else if (value instanceof Date) {
                // Without a date format the cell would show only its underlying number, so date
                // and calendar values get the shared date style.
                cell.setCellValue((Date) value);
                CellStyle cellStyle = getDateCellStyle();
                cell.setCellStyle(cellStyle);
            } else if (value instanceof Calendar) {
                cell.setCellValue((Calendar) value);
                CellStyle cellStyle = getDateCellStyle();
                cell.setCellStyle(cellStyle);
            } else {
                cell.setCellValue(value.toString());
            }
        }
    }

    public void nextColumn(boolean skipped) {
        columnIndex++;
    }

    public void nextRow() {
        columnIndex = 0;
        rowIndex++;
        currentRow = null;
    }

    public void close() throws IOException {
        workbook.write(output);
        output.close();
    }

    public CellStyle getDateCellStyle() {
        // The style is made once and reused for every date cell rather than created per cell. It
        // formats month/day/year followed by hours and minutes.
        if (creationHelper == null) {
            creationHelper = workbook.getCreationHelper();
        }

        if (dateCellStyle != null) {
            return dateCellStyle;
        }

        dateCellStyle = workbook.createCellStyle();
        dateCellStyle.setDataFormat(creationHelper.createDataFormat().getFormat("m/d/yyyy hh:mm"));
        return dateCellStyle;
    }
}
