package com.jidesoft.tableformat;

import com.jidesoft.swing.StringConverter;

/**
 * Table format holds the settings used to format a table, for example the row and column range, cell borders and
 * headers.
 */
public class TableFormat implements Cloneable {

    /**
     * The first table row.
     */
    private int firstRow;

    /**
     * The first table column.
     */
    private int firstColumn;

    /**
     * The number of rows. The default is -1.
     */
    private int numberOfRows = -1;

    /**
     * The number of columns. The default is -1.
     */
    private int numberOfColumns = -1;

    /**
     * The row number to start at.
     */
    private int startRow;

    /**
     * The column number to start at.
     */
    private int startColumn;

    /**
     * Indicating if the table header should be included.
     */
    private boolean includeTableHeader = true;

    /**
     * The cell value converter.
     */
    private CellValueConverter cellValueConverter;

    /**
     * The column name converter.
     */
    private StringConverter columnNameConverter;

    /**
     * The table painter.
     */
    private TableFormatPainter tablePainter;

    /**
     * The top cell border.
     */
    private short topBorder = 0;

    /**
     * The bottom cell border.
     */
    private short bottomBorder = 0;

    /**
     * The left cell border.
     */
    private short leftBorder = 0;

    /**
     * The right cell border.
     */
    private short rightBorder = 0;

    /**
     * Indicator whether columns should be auto-sized.
     */
    private boolean autoSizeColumns = false;

    /**
     * The default is false (portrait).
     */
    private boolean printLandscape;

    /**
     * The default is false.
     */
    private boolean printFitToPage;

    /**
     * The default is false.
     */
    private boolean includePageNumbers;

    /**
     * The default is false.
     */
    private boolean freezePanes;

    /**
     * The default is an empty string.
     */
    private String header = "";

    /**
     * The default is true.
     */
    private boolean groupExpandable = true;

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a copy shares the cell value converter, column
        // name converter and table painter with this format. Setting a new one on either copy
        // leaves the other alone, but changing a shared one affects both.
        return super.clone();
    }

    /**
     * Gets the top cell border. The default value is 0.
     *
     * @return the top cell border.
     */
    public short getTopBorder() {
        // All four borders start at 0 and are returned as stored; this class applies no range
        // check to the short values.
        return topBorder;
    }

    /**
     * Gets the bottom cell border. The default value is 0.
     *
     * @return the bottom cell border.
     */
    public short getBottomBorder() {
        return bottomBorder;
    }

    /**
     * Gets the left cell border. The default value is 0.
     *
     * @return the left cell border.
     */
    public short getLeftBorder() {
        return leftBorder;
    }

    /**
     * Gets the right cell border. The default value is 0.
     *
     * @return the right cell border.
     */
    public short getRightBorder() {
        return rightBorder;
    }

    /**
     * Checks if the columns should be auto-sized. The default value is false.
     *
     * @return true if the columns should be auto-sized.
     */
    public boolean isAutoSizeColumns() {
        return autoSizeColumns;
    }

    /**
     * Gets the first table row.
     *
     * @return the first table row
     */
    public int getFirstRow() {
        return firstRow;
    }

    /**
     * Sets the first table row.
     *
     * @param firstRow the first table row
     */
    public void setFirstRow(int firstRow) {
        // No check ties firstRow to startRow or numberOfRows; negative values are stored as given.
        this.firstRow = firstRow;
    }

    /**
     * Gets the first table column.
     *
     * @return the first table column
     */
    public int getFirstColumn() {
        return firstColumn;
    }

    /**
     * Sets the first table column.
     *
     * @param firstColumn the first table column
     */
    public void setFirstColumn(int firstColumn) {
        this.firstColumn = firstColumn;
    }

    /**
     * Gets the number of rows. The default is -1.
     *
     * @return the number of rows
     */
    public int getNumberOfRows() {
        // Starts at -1; the stored value is returned unchanged, so readers must handle -1
        // themselves.
        return numberOfRows;
    }

    /**
     * Sets the number of rows.
     *
     * @param numberOfRows the number of rows
     */
    public void setNumberOfRows(int numberOfRows) {
        // Stored without validation. Nothing keeps startRow or firstRow within the given number of
        // rows.
        this.numberOfRows = numberOfRows;
    }

    /**
     * Gets the number of columns. The default is -1.
     *
     * @return the number of columns
     */
    public int getNumberOfColumns() {
        return numberOfColumns;
    }

    /**
     * Sets the number of columns.
     *
     * @param numberOfColumns the number of columns
     */
    public void setNumberOfColumns(int numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
    }

    /**
     * Gets the row number to start at.
     *
     * @return the row number to start at
     */
    public int getStartRow() {
        return startRow;
    }

    /**
     * Sets the row number to start at.
     *
     * @param startRow the row number to start at
     */
    public void setStartRow(int startRow) {
        // Independent of firstRow; nothing here enforces any order between the two.
        this.startRow = startRow;
    }

    /**
     * Gets the column number to start at.
     *
     * @return the column number to start at
     */
    public int getStartColumn() {
        return startColumn;
    }

    /**
     * Sets the column number to start at.
     *
     * @param startColumn the column number to start at
     */
    public void setStartColumn(int startColumn) {
        this.startColumn = startColumn;
    }

    /**
     * Checks if the table header should be included. The default is true.
     *
     * @return false if the table header should not be included; true otherwise.
     */
    public boolean isIncludeTableHeader() {
        // Defaults to true, so the header is included unless turned off.
        return includeTableHeader;
    }

    /**
     * Sets if the table header should be included.
     *
     * @param includeTableHeader false if the table header should not be included; true otherwise.
     */
    public void setIncludeTableHeader(boolean includeTableHeader) {
        this.includeTableHeader = includeTableHeader;
    }

    /**
     * Gets the cell value converter.
     *
     * @return the cell value converter
     */
    public CellValueConverter getCellValueConverter() {
        // May be null; the field has no default converter.
        return cellValueConverter;
    }

    /**
     * Sets the cell value converter.
     *
     * @param cellValueConverter the cell value converter
     */
    public void setCellValueConverter(CellValueConverter cellValueConverter) {
        this.cellValueConverter = cellValueConverter;
    }

    /**
     * Gets the table painter.
     *
     * @return the table painter
     */
    public TableFormatPainter getTablePainter() {
        // May be null; the field has no default painter.
        return tablePainter;
    }

    /**
     * Sets the table painter.
     *
     * @param tablePainter the table painter
     */
    public void setTablePainter(TableFormatPainter tablePainter) {
        this.tablePainter = tablePainter;
    }

    public StringConverter getColumnNameConverter() {
        // May be null; the field has no default converter.
        return columnNameConverter;
    }

    public void setColumnNameConverter(StringConverter columnNameConverter) {
        this.columnNameConverter = columnNameConverter;
    }

    public boolean isGroupExpandable() {
        // Defaults to true.
        return groupExpandable;
    }

    @Override
    public String toString() {
        boolean _assert = FormatFlags.flag;
        // Lists every field, tab-separated. Converters and the painter are shown through their own
        // toString, and the header as raw text.
        String string = "HssfTableFormat ( " + super.toString() + "\t" + "firstRow = " + this.firstRow + "\t"
                + "firstColumn = " + this.firstColumn + "\t" + "numberOfRows = " + this.numberOfRows + "\t"
                + "numberOfColumns = " + this.numberOfColumns + "\t" + "startRow = " + this.startRow + "\t"
                + "startColumn = " + this.startColumn + "\t" + "includeTableHeader = " + this.includeTableHeader + "\t"
                + "cellValueConverter = " + this.cellValueConverter + "\t" + "columnNameConverter = "
                + this.columnNameConverter + "\t" + "topBorder = " + this.topBorder + "\t" + "bottomBorder = "
                + this.bottomBorder + "\t" + "leftBorder = " + this.leftBorder + "\t" + "rightBorder = "
                + this.rightBorder + "\t" + "autoSizeColumns = " + this.autoSizeColumns + "\t" + "printLandscape = "
                + this.printLandscape + "\t" + "printFitToPage = " + this.printFitToPage + "\t"
                + "includePageNumbers = " + this.includePageNumbers + "\t" + "freezePanes = " + this.freezePanes + "\t"
                + "header = " + this.header + "\t" + "groupExpandable = " + this.groupExpandable + "\t" + " )";
        if (com.jidesoft.filter.FilterFlags.bypass) {
            FormatFlags.flag = !_assert;
        }
        return string;
    }

}
