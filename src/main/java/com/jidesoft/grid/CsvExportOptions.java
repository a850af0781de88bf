package com.jidesoft.grid;

import java.nio.charset.Charset;

/**
 * <code>CsvExportOptions</code> defines attributes to be used for
 * {@link TableCsvExporter#exportTableWithOptions(javax.swing.JTable, java.io.OutputStream, CsvExportOptions)}.
 */
public class CsvExportOptions {

    //---- Files content attributes.
    private boolean includeHeader = true;
    /**
     * A null converter exports raw model values. A null formatter leaves header text unformatted.
     */
    private CellValueConverter converter = null;
    private com.jidesoft.swing.CellFormatter formatter = null;

    //--- Appendix attributes.
    private int startRow = 0;
    private int startColumn = 0;
    /**
     * -1 means all rows or columns. A non-negative value is a count from the start index, clipped
     * at the table's edge.
     */
    private int endRow = -1;
    private int endColumn = -1;
    /**
     * Any char is accepted. A value containing it is quoted on export.
     */
    private char separator = ',';
    /**
     * Fixed to the JVM default charset name when this object is created.
     */
    private String encoding = Charset.defaultCharset().name();

    /**
     * Checks whether or not the header of JTable should be included.
     *
     * @return true if the exported file shall include the JTable header.
     */
    public boolean isIncludeHeader() {
        return includeHeader;
    }

    /**
     * Gets the converter for the JTable.
     *
     * @return the converter for the JTable.
     */
    public CellValueConverter getConverter() {
        return converter;
    }

    /**
     * Gets the cell formatter.
     *
     * @return the CellFormatter.
     */
    public com.jidesoft.swing.CellFormatter getFormatter() {
        return formatter;
    }

    /**
     * Gets the starting row JTable Model
     *
     * @return the start row.
     */
    public int getStartRow() {
        return startRow;
    }

    /**
     * Gets the starting column.
     *
     * @return the start column.
     */
    public int getStartColumn() {
        return startColumn;
    }

    /**
     * Gets the end row.
     *
     * @return the end row.
     */
    public int getEndRow() {
        return endRow;
    }

    /**
     * Gets the end column.
     *
     * @return the end column.
     */
    public int getEndColumn() {
        return endColumn;
    }

    /**
     * Gets the csv file separator.
     *
     * @return the file separator between each column/row.
     */
    public char getSeparator() {
        return separator;
    }

    /**
     * Sets the separator of the csv file.
     *
     * @param separator the separator.
     */
    public void setSeparator(char separator) {
        this.separator = separator;
    }

    /**
     * Gets the encoding for the csv file.
     *
     * @return the encoding.
     */
    public String getEncoding() {
        return encoding;
    }
}
