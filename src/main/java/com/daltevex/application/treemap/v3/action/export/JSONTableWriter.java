/*
 * TableWriter that streams a table as {"data": [ {...}, {...} ]}, with one JSON object per row
 * keyed by column name. The constructor writes the opening text and close writes the closing
 * brackets. A single cursor, columnIndex, is advanced by writeColumnName and nextColumn and reset
 * by nextRow; writeCell reads it but never moves it. Header names are stored by index and then
 * used as keys for the cells at that index. Null cells are left out of their row object.
 */
package com.daltevex.application.treemap.v3.action.export;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JSONTableWriter implements TableWriter {

    /**
     * Owned by this writer: close closes it.
     */
    private final FileWriter writer;
    private int rowCount = 0;
    /** True once a row object is open, and whether a key was written into it yet. */
    private boolean rowOpen;
    private boolean keyWritten;
    private int columnCount;
    /**
     * Maps the Integer column index to the header name written at that index.
     */
    private Map columnNames;

    private int columnIndex = 0;
    private String newline;

    public JSONTableWriter(FileWriter writer, int columnCount, String newline) throws IOException {
        this.writer = writer;
        this.columnCount = columnCount;
        columnNames = new HashMap();
        this.newline = newline;
        writer.write("{");
        writer.write(newline);
        writer.write("\t\"data\": [");
    }

    public void writeColumnName(String columnName, boolean visible) {
        // Stored under the shared cursor, so the header has to start at index 0, and nextRow must
        // reset the cursor before the first cell.
        columnNames.put(columnIndex, columnName);
        columnIndex++;
    }

    /**
     * Types are not part of the JSON output.
     */
    public void writeType(String type, boolean visible) {
    }

    public void writeCell(Object cell) throws IOException {
        // A cursor of 0 marks the start of a row, so a new row object opens here.
        if (columnIndex == 0) {
            // The previous row's object is closed before the next one opens. close applies the
            // same test.
            if (rowOpen) {
                // For example, after a first row the output continues with "}," followed by the
                // newline and the next "{".
                writer.write("},");
            }
            writer.write(newline);
            writer.write("\t\t{");
            rowOpen = true;
            keyWritten = false;
        } else if (cell != null && keyWritten){
            writer.write(", ");
        }
        if (cell != null) {
            keyWritten = true;
            // The key is the header name at the current index. When no name was recorded,
            // escapeJson receives null and the key becomes "".
            writer.write("\"" + escapeJson((String) columnNames.get(columnIndex)) + "\": ");

            String value;
            if (cell instanceof Date) {
                // Dates are written as yyyy-MM-dd text and then quoted by the else branch below,
                // since a Date is not a Number.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                value = dateFormat.format((Date) cell);
            } else {
                value = cell.toString();
            }

            // Finite numbers are written bare, so 3.5 stays 3.5. Infinity and NaN have no JSON
            // literal and are quoted, giving "Infinity" or "NaN".
            if (cell instanceof Number) {
                double number = ((Number) cell).doubleValue();
                if (Double.isInfinite(number) || Double.isNaN(number)) {
                    value = "\"" + value + "\"";
                }
            } else {
                // A String array becomes a JSON array of escaped strings, and a null element
                // becomes "".
                if (cell instanceof String[]) {
                    String[] val = (String[]) cell;
                    String text = "[";
                    for (int i = 0; i < val.length; i++) {
                        String s = val[i];
                        text += "\"" + escapeJson(s) + "\"";
                        if (i < val.length - 1) {
                            text += ", ";
                        }
                    }
                    text += "]";
                    value = text;
                } else {
                    // Any other value is written as its quoted, escaped toString text.
                    value = "\"" + escapeJson(value) + "\"";
                }
            }

            writer.write(value);
        }
    }

    private static String escapeJson(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }

        int len = s.length();
        StringBuilder buf = new StringBuilder(len + 4);
        char c;

        for (int i = 0; i < len; i++) {
            c = s.charAt(i);

            switch (c) {
                case '\\':
                case '"':
                    buf.append('\\');
                    buf.append(c);
                    break;
                case '/':
                    buf.append('\\');
                    buf.append(c);
                    break;
                case '\b':
                    buf.append("\\b");
                    break;
                case '\t':
                    buf.append("\\t");
                    break;
                case '\n':
                    buf.append("\\n");
                    break;
                case '\f':
                    buf.append("\\f");
                    break;
                case '\r':
                    buf.append("\\r");
                    break;
                default:

                    if (c < 32) {
                        String hex = "000" + Integer.toHexString(c);
                        buf.append("\\u" + hex.substring(hex.length()-4));
                    } else {
                        buf.append(c);
                    }
            }
        }

        return buf.toString();
    }

    /**
     * Advances the cursor whether or not a cell was written, keeping keys aligned with the header
     * indices.
     */
    public void nextColumn(boolean visible) {
        columnIndex++;
    }

    /**
     * Resetting to 0 makes the next writeCell open a new row object.
     */
    public void nextRow() {
        columnIndex = 0;
        rowCount++;
    }

    /**
     * Closes the last row object without a trailing comma. With no rows the file is just the
     * opening text followed by newline, tab, ], newline and }.
     */
    public void close() throws IOException {
        if (rowOpen) {
            writer.write("}");
        }
        writer.write(newline);
        writer.write("\t]");
        writer.write(newline);
        writer.write("}");
        writer.close();
    }
}
