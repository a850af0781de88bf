package com.jidesoft.grid;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * <code>TableCsvExporter</code> provides the methods to export JTable data in
 * .csv format.
 */
public class TableCsvExporter {
    /**
     * Every record, header lines included, ends with this CR LF pair, and appendCsvValue quotes a
     * value when it contains a CR or an LF.
     */
    private static final String CRLN = "\r\n";

    /**
     * Builds the whole CSV text in memory and writes it in one call. endRow and endColumn work as
     * counts from startRow and startColumn, not as end indexes, and -1 means the table's full row
     * or column count. For example, startColumn 2 with endColumn -1 on a 5-column table tries 5
     * columns but stops after view columns 2, 3 and 4.
     */
    private static void writeTable(JTable table, OutputStream stream, int startRow, int startColumn, int endRow, int endColumn, boolean showHeader, CellValueConverter cellValueConverter, com.jidesoft.swing.CellFormatter cellFormatter, char separator, String encoding) {
        StringBuffer result = new StringBuffer();
        TableModel model = table.getModel();

        if (endColumn == -1) {
            endColumn = table.getColumnCount();
        }
        if (endRow == -1) {
            endRow = table.getRowCount();
        }

        if (showHeader) {
            // An ExtendedTableHeader can have several header rows, and each one becomes its own
            // CSV line.
            boolean isExtendedCTableHeader = table.getTableHeader() instanceof ExtendedTableHeader;
            if (isExtendedCTableHeader) {
                ExtendedTableHeader header = (ExtendedTableHeader) table.getTableHeader();
                int rowCount = header.getHeaderRowCount();
                for (int line = 0; line < rowCount; line++) {
                    for (int i = 0; i < endColumn; i++) {
                        int column = startColumn + i;
                        int maxCount = table.getColumnCount();
                        // The loop bound is a count, so the range can run past the last column.
                        // Stop at the table's edge.
                        if (column >= maxCount) {
                            break;
                        }

                        // the last header line holds the column names
                        String value = line == rowCount - 1 ? table.getColumnName(startColumn + i) : ("" + header.getHeaderValueAt(line, startColumn + i));
                        // Header text may carry StyledText markup. Only its plain text is
                        // exported.
                        com.jidesoft.swing.StyledText stackedRenderer = com.jidesoft.swing.StyledTextParser.parse(value);
                        if (stackedRenderer != null) {
                            value = stackedRenderer.getText();
                        }
                        if (cellFormatter != null) {
                            value = cellFormatter.format(value);
                        }
                        appendCsvValue(result, value, separator);
                    }
                    appendNewLine(result);
                }
            }
            else {
                for (int i = 0; i < endColumn; i++) {
                    int column = startColumn + i;
                    int maxCount = table.getColumnCount();
                    if (column >= maxCount) {
                        break;
                    }

                    String value = table.getColumnName(startColumn + i);
                    com.jidesoft.swing.StyledText stackedRenderer = com.jidesoft.swing.StyledTextParser.parse(value);
                    if (stackedRenderer != null) {
                        value = stackedRenderer.getText();
                    }
                    if (cellFormatter != null) {
                        value = cellFormatter.format(value);
                    }
                    appendCsvValue(result, value, separator);
                }

                appendNewLine(result);
            }

        }
        // Rows are clipped the same way and stop at the table's row count.
        for (int i = 0; i < endRow; i++) {
            int row = startRow + i;
            int maxCount = table.getRowCount();
            if (row >= maxCount) {
                break;
            }

            for (int j = 0; j < endColumn; j++) {
                int column = startColumn + j;
                maxCount = table.getColumnCount();
                if (column >= maxCount) {
                    break;
                }
                // From here on, row holds the model column index for this view column, not a row.
                // For -1 the cell is skipped without a separator, so that line gets one field
                // fewer.
                row = table.convertColumnIndexToModel(startColumn + j);
                if (row == -1) {
                    continue;
                }

                Object value;
                // A ConvertingTable supplies its own converted value. Otherwise the raw value is
                // read from the model using the model row and the model column.
                if ((table instanceof ConvertingTable && ((ConvertingTable) table).hasConvertedValue(startRow + i, startColumn + j))) {
                    value = ((ConvertingTable) table).getConvertedValueAt(startRow + i, startColumn + j, cellValueConverter);
                }
                else {
                    value = model.getValueAt(table.convertRowIndexToModel(startRow + i), row);
                    if (cellValueConverter != null) {
                        value = cellValueConverter.convert(table, value, startRow + i, startColumn + j);
                    }
                }

                String cellText;
                // A null cell becomes an empty field rather than the text "null".
                if (value == null) {
                    cellText = "";
                }
                else {
                    cellText = value.toString();
                }
                appendCsvValue(result, cellText, separator);
            }
            appendNewLine(result);
        }

        try {
            // An unknown encoding name throws UnsupportedEncodingException, which is an
            // IOException. It is caught and printed like any write error, nothing is written and
            // no error reaches the caller.
            stream.write(result.toString().getBytes(encoding));
            stream.flush();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void writeTableWithOptions(JTable table, OutputStream stream, CsvExportOptions exportOptions) {
        // Passes the options straight through, so exportOptions must not be null.
        writeTable(table, stream, exportOptions.getStartRow(), exportOptions.getStartColumn(), exportOptions.getEndRow(), exportOptions.getEndColumn(), exportOptions.isIncludeHeader(), exportOptions.getConverter(), exportOptions.getFormatter(), exportOptions.getSeparator(), exportOptions.getEncoding());
    }

    /**
     * Appends the value to string buffer, with Csv format in mind. Values containing
     * the separator, a quote or a line break are quoted.
     *
     * @param result    the StringBuffer to append the values.
     * @param value     the value to be appended.
     * @param separator the separator character.
     */
    public static void appendCsvValue(StringBuffer result, String value, char separator) {
        // value must not be null; writeTable turns null cells into "". Every value is followed by
        // the separator, so each line ends with a separator just before the CR LF.
        if (value.contains(separator + "") || value.contains("\"") || value.contains("\r") || value.contains("\n")) {
            // replaceAll takes a regex, but a double quote has no special meaning in one. Each
            // quote is doubled: a"b is written as "a""b".
            value = value.replaceAll("\"", "\"\"");
            result.append("\"").append(value).append("\"").append(separator);
        }
        else {
            result.append(value).append(separator);
        }
    }

    /**
     * Appends the new line string to StringBuffer .
     *
     * @param result the StringBuffer to append the new line.
     */
    public static void appendNewLine(StringBuffer result) {
        result.append(CRLN);
    }

    /**
     * Exports the JTable to .csv file, using the default cell formatter.
     *
     * @param table  the table to be exported.
     * @param stream the OutputStream to expor the table to.
     *
     * @return true.
     */
    public static boolean exportTable(JTable table, OutputStream stream) {

        return exportTableWithHeader(table, stream, true);
    }

    /**
     * Exports the JTable to .csv file, using the default cell formatter.
     *
     * @param table      the table to be exported.
     * @param stream     the OutputStream to whom to export the table to.
     * @param showHeader if show the table header.
     *
     * @return true.
     */
    public static boolean exportTableWithHeader(JTable table, OutputStream stream, boolean showHeader) {

        return exportTableWithConverter(table, stream, showHeader, null);
    }

    /**
     * Exports JTable.
     *
     * @param table               the table to be exported.
     * @param stream              the OutputStream to whom to export the table to.
     * @param showHeader          if we shall include the header of the table.
     * @param cellValueConverter  the cell value converter.
     *
     * @return true.
     */
    public static boolean exportTableWithConverter(JTable table, OutputStream stream, boolean showHeader, CellValueConverter cellValueConverter) {

        return exportTableWithFormatter(table, stream, showHeader, cellValueConverter, null);
    }

    /**
     * Exports JTable.
     *
     * @param table               the table to be exported.
     * @param stream              the OutputStream to export the table to.
     * @param showHeader          shows the header of table.
     * @param cellValueConverter  the cell value converter.
     * @param cellFormatter       the cell value format.
     *
     * @return true.
     */
    public static boolean exportTableWithFormatter(JTable table, OutputStream stream, boolean showHeader, CellValueConverter cellValueConverter, com.jidesoft.swing.CellFormatter cellFormatter) {

        // 0, 0, -1, -1 selects the whole table.
        return exportTableRange(table, stream, 0, 0, -1, -1, showHeader, cellValueConverter, cellFormatter);
    }

    /**
     * Exports the JTable.
     *
     * @param table               the table to be exported.
     * @param stream              the OutputStream to export the table to.
     * @param startRow            the start row of the table
     * @param startColumn         the start column of the table
     * @param endRow              the end row of the table
     * @param endColumn           the end column of the table
     * @param showHeader          if show the table header
     * @param cellValueConverter  the cell value converter.
     * @param cellFormatter       the cell value format.
     *
     * @return true.
     */
    public static boolean exportTableRange(JTable table, OutputStream stream, int startRow, int startColumn, int endRow, int endColumn, boolean showHeader, CellValueConverter cellValueConverter, com.jidesoft.swing.CellFormatter cellFormatter) {
        // Comma is the default separator.
        return exportTableRangeWithSeparator(table, stream, startRow, startColumn, endRow, endColumn, showHeader, cellValueConverter, cellFormatter, ',');
    }

    /**
     * Exports the JTable.
     *
     * @param table               the table to be exported.
     * @param stream              the OutputStream to export the table to.
     * @param startRow            the start row of the table Model.
     * @param startColumn         the start column of the table Model
     * @param endRow              the end row of the table Model
     * @param endColumn           the end column of the table Model
     * @param showHeader          if show the table header
     * @param cellValueConverter  the cell value converter.
     * @param cellFormatter       the cell formatter
     * @param separator           the separator
     *
     * @return true.
     */
    public static boolean exportTableRangeWithSeparator(JTable table, OutputStream stream, int startRow, int startColumn, int endRow, int endColumn, boolean showHeader, CellValueConverter cellValueConverter, com.jidesoft.swing.CellFormatter cellFormatter, char separator) {
        // The JVM default charset, the same default that CsvExportOptions uses.
        String encoding = Charset.defaultCharset().name();

        writeTable(table, stream, startRow, startColumn, endRow, endColumn, showHeader, cellValueConverter, cellFormatter, separator, encoding);
        // Always true. Write failures are only printed inside writeTable.
        return true;
    }

    /**
     * Exports the JTable.
     *
     * @param table         the table to be exported.
     * @param stream        the OutputStream to export to.
     * @param exportOptions the the csv export option.
     *
     * @return true.
     */
    public static boolean exportTableWithOptions(JTable table, OutputStream stream, CsvExportOptions exportOptions) {
        writeTableWithOptions(table, stream, exportOptions);
        return true;
    }

}
