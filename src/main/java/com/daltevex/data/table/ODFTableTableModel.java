/*
 * Exposes one sheet of an ODF spreadsheet as a table model, using row 0 as the header and the rows
 * below as data. The constructor scans the header to pick columns, then scans down to collect data
 * rows, storing only sheet positions and reading cell values from the table on demand. It then
 * infers a class per column from the values and narrows whole-number numeric columns to Integer.
 * Value conversion depends on the stored column class, so the order of these steps matters.
 */
package com.daltevex.data.table;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.odftoolkit.odfdom.doc.table.OdfTable;
import org.odftoolkit.odfdom.doc.table.OdfTableCell;
import org.odftoolkit.odfdom.dom.attribute.office.OfficeValueTypeAttribute;

public class ODFTableTableModel extends AbstractTableModel {
    /**
     * Source sheet; the model stores no cell values, and each getValueAt reads the cell from here
     * again.
     */
    private OdfTable table;

    /**
     * Map model column and row indices to sheet positions, so model column 0 is the first header
     * column that was kept, not necessarily sheet column 0.
     */
    private List columnIndices;
    private List rowIndices;

    /**
     * Kept parallel to columnIndices: entry i names and types model column i.
     */
    private List columnNames;
    private List columnClasses;

    public ODFTableTableModel(OdfTable table) {
        this.table = table;

        try {
            columnIndices = new ArrayList();
            rowIndices = new ArrayList();
            columnNames = new ArrayList();
            columnClasses = new ArrayList();

            int columnCount = table.getColumnCount();
            int rowCount = table.getRowCount();

            long t = System.currentTimeMillis();

            // Scan the columns
            for (int c = 0; c < columnCount; c++) {
                // Row 0 is read as the header row.
                OdfTableCell cell = table.getCellByPosition(c, 0);
                // A missing or void header cell is skipped without adding a column, and the scan
                // goes on to the next column.
                if (cell == null || OfficeValueTypeAttribute.Value.VOID.toString().equals(cell.getValueType())) {
                    continue;
                }

                // Add a column if the cell is not empty
                String displayText = cell.getDisplayText();
                // A header with empty display text ends the header; columnCount is cut to c + 1 so
                // the row scan below only looks at columns up to this one.
                if (displayText == null || displayText.equals("")) {
                    columnCount = c + 1;
                    break;
                }

                columnNames.add(displayText.toString());
                columnIndices.add(new Integer(c));
                columnClasses.add(Object.class);
            }

            // Scan the rows
            for (int r = 1; r < rowCount; r++) {
                boolean notEmpty = false;
                // A row is kept as soon as any cell within the first columnCount columns has a
                // non-void value type; the break adds its index only once.
                for (int c = 0; c < columnCount; c++) {
                    OdfTableCell cell = table.getCellByPosition(c, r);
                    if (cell != null && cell.getValueType() != null && !OfficeValueTypeAttribute.Value.VOID.toString().equals(cell.getValueType())) {
                        String displayText = cell.getDisplayText();
                        rowIndices.add(new Integer(r));
                        notEmpty = true;
                        break;
                    }
                }

                // The first row with no typed cell ends the scan, so rows below a blank row are
                // not read.
                if (!notEmpty) {
                    rowCount = r;
                    break;
                }
            }

            if (rowCount > 0) {
                // While this loop runs every columnClasses entry is still Object, so float,
                // currency and percentage cells come back as Double rather than Integer.
                for (int c = 0; c < getColumnCount(); c++) {

                    Class cls = getColumnClass(c);

                    // The first non-null, non-empty value sets the candidate class; a column with
                    // no such value keeps Object.
                    for (int r = 0; r < getRowCount(); r++) {
                        Object v = getValueAt(r, c);
                        if (v != null && !v.equals("")) {
                            cls = v.getClass();
                            break;
                        }
                    }

                    // Any other non-empty value of a different class widens the column to Object,
                    // for example a Double column holding one String.
                    for (int r = 0; r < getRowCount(); r++) {
                        Object value = getValueAt(r, c);
                        if (value != null && !value.equals("")) {
                            if (value.getClass() != cls) {

                                cls = Object.class;
                                break;
                            }
                        }
                    }

                    columnClasses.set(c, cls);
                }
            }

            // Runs after inference because it only narrows columns already typed as a Number
            // subclass; once a column is Integer, getCellValue truncates its numbers.
            narrowIntegerColumns();

        } catch (Exception e) {
            // On an exception the lists keep whatever had been filled so far, and the model shows
            // that partial content.
            e.printStackTrace();
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return (Class) columnClasses.get(columnIndex);
    }

    public int getColumnCount() {
        return columnIndices.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return (String) columnNames.get(columnIndex);
    }

    public int getRowCount() {
        return rowIndices.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return getCellValue(columnIndex, getCell(rowIndex, columnIndex));
    }

    /**
     * Converts a cell by its ODF value type: void, unknown types and a null cell give null, and
     * infinite numbers are logged to standard error and also give null.
     */
    private Object getCellValue(int columnIndex, OdfTableCell cell) {
        if (cell != null) {

            String valueType = cell.getValueType();

            if (OfficeValueTypeAttribute.Value.VOID.toString().equals(valueType)) {
                return null;
            } else if (OfficeValueTypeAttribute.Value.BOOLEAN.toString().equals(valueType)) {
                return cell.getBooleanValue();
            } else if (OfficeValueTypeAttribute.Value.FLOAT.toString().equals(valueType) || OfficeValueTypeAttribute.Value.CURRENCY.toString().equals(valueType) || OfficeValueTypeAttribute.Value.PERCENTAGE.toString().equals(valueType)) {
                // Currency and percentage cells hold their number in the same value attribute as
                // float cells, for example 0.25 for 25%.
                final double d = cell.getOdfElement().getOfficeValueAttribute();
                if (!Double.isInfinite(d)) {
                    // In a column narrowed to Integer the double is truncated with a cast, so 7.0
                    // becomes 7.
                    if (columnClasses.get(columnIndex) == Integer.class) {
                        return new Integer((int) d);
                    }
                    return new Double(d);
                } else {
                    System.err.println(cell + " " + d);
                }
            } else if (OfficeValueTypeAttribute.Value.STRING.toString().equals(valueType)) {
                final String s = cell.getStringValue();
                // String values are trimmed, so "  abc " is returned as "abc".
                return (s != null) ? s.trim() : null;
            } else if (OfficeValueTypeAttribute.Value.DATE.toString().equals(valueType)) {
                return cell.getDateValue();
            } else if (OfficeValueTypeAttribute.Value.TIME.toString().equals(valueType)) {
                // The time value is a duration such as PT15H30M00S, whose seconds can have a
                // fraction.
                return Duration.parse(cell.getOdfElement().getOfficeTimeValueAttribute());
            }
        }

        return null;
    }

    /**
     * Translates model indices to sheet positions; with columnIndices [2, 3] and rowIndices [1,
     * 4], model cell (1, 0) reads sheet column 2, row 4.
     */
    private OdfTableCell getCell(int rowIndex, int columnIndex) {
        return table.getCellByPosition(((Integer) columnIndices.get(columnIndex)).intValue(), ((Integer) rowIndices.get(rowIndex)).intValue());
    }

    /**
     * Sets Integer.class for all numeric columns that contains integer values only.
     */
    private void narrowIntegerColumns() {
        boolean changes = false;
        // Each column is tested and narrowed on its own, so one column holding fractions leaves
        // the others unaffected.
        for (int c = 0; c < getColumnCount(); c++) {
            if (isIntegerColumn(c)) {
                setIntegerColumn(c);
            }
        }

        if (changes) fireTableDataChanged();
    }

    /**
     * Sets Integer.class as the column class of the specified column.
     */
    private void setIntegerColumn(int column) {
        columnClasses.set(column, Integer.class);
    }

    /**
     * Returns true is all values of the specified column are integer values.
     */
    private boolean isIntegerColumn(int column) {
        Class columnClass = getColumnClass(column);

        // A column that is already Integer is reported as not to be narrowed, so it is never set
        // again.
        if (columnClass == Integer.class) return false;

        // Only columns inferred as a Number subclass, such as Double, are candidates; Object,
        // String and Date columns are never narrowed.
        if (!Number.class.isAssignableFrom(columnClass)) return false;

        for (int r = 0; r < getRowCount(); r++) {
            Object v = getValueAt(r, column);
            // Empty cells do not block narrowing.
            if (v == null) {

            } else if (v instanceof Number) {
                Number number = (Number) v;
                // A value with a fraction rules the column out: 2.5 gives intValue 2, which
                // differs from 2.5.
                if (number.intValue() != number.doubleValue()) return false;
            } else if (v instanceof Integer) {

            } else {
                return false;
            }
        }

        return true;
    }
}
