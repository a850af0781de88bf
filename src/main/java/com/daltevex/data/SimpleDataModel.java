/*
 * Builds an in-memory copy of tabular data, either from another DataModel or from a DataReader.
 * Both constructors first collect column names as strings and column classes, then gather the rows
 * into a 2-D array. They hand the names, classes and rows to a RowMajorTableModel, which every
 * getter then delegates to. After construction the copy no longer depends on its source.
 */
package com.daltevex.data;

import com.daltevex.data.reader.DataReader;
import com.daltevex.data.reader.TabDataReader;
import com.daltevex.data.table.RowMajorTableModel;

import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A data model held in memory, copied from another data model or read from a data reader. Its
 * values are kept in a {@link RowMajorTableModel}, which also serializes images and geometries.
 */
public class SimpleDataModel extends AbstractDataModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private final RowMajorTableModel table;

    /**
     * Copies every cell at once, so later changes to the source model are not seen here.
     */
    public SimpleDataModel(DataModel dataModel) {
        final int columnCount = dataModel.getColumnCount();
        final int rowCount = dataModel.getRowCount();
        final String[] names = new String[columnCount];
        final Class[] classes = new Class[columnCount];
        for (int column = 0; column < columnCount; column++) {
            final Object name = dataModel.getColumnName(column);
            // A null column name stays null; any other name is stored through toString().
            names[column] = name != null ? name.toString() : null;
            classes[column] = dataModel.getColumnClass(column);
        }
        final Object[][] data = new Object[rowCount][columnCount];
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                // A cell the source reports as unavailable is stored as null, which isAvailable
                // below then treats as unavailable.
                data[row][column] = dataModel.isAvailable(row, column) ? dataModel.getValueAt(row, column) : null;
            }
        }
        table = new RowMajorTableModel(names, classes, data);
    }

    /**
     * Reads the tab-delimited text format (a row of names, a row of types, then the values).
     */
    public SimpleDataModel(Reader reader) {
        this(new TabDataReader(reader));
    }

    /**
     * Reads all rows of the reader; the reader is closed afterwards.
     */
    public SimpleDataModel(DataReader reader) {
        // Column names and classes are taken before any row is read.
        final int columnCount = reader.getColumnCount();
        final String[] names = new String[columnCount];
        final Class[] classes = new Class[columnCount];
        for (int column = 0; column < columnCount; column++) {
            final Object name = reader.getColumnName(column);
            names[column] = name != null ? name.toString() : null;
            classes[column] = reader.getClass(column);
        }
        final List<Object[]> rows = new ArrayList<Object[]>();
        try {
            // A negative getRowCount from the reader means the count is unknown, and reading goes
            // on while rows remain. Otherwise it stops once that many rows are kept: with a count
            // of 3, a fourth row is never read.
            while (reader.hasMoreRow() && (reader.getRowCount() < 0 || rows.size() < reader.getRowCount())) {
                reader.nextRow();
                // A row with no columns at all is skipped and not counted, so it does not use up
                // the row limit.
                if (!reader.hasMoreColumn()) {
                    continue;
                }
                final Object[] rowData = new Object[columnCount];
                // A short row leaves its trailing cells null; extra values beyond columnCount are
                // not read.
                for (int column = 0; column < columnCount && reader.hasMoreColumn(); column++) {
                    rowData[column] = reader.nextColumn();
                }
                rows.add(rowData);
            }
        } finally {
            // The reader is closed even when reading throws.
            reader.close();
        }
        table = new RowMajorTableModel(names, classes, rows.toArray(new Object[rows.size()][]));
    }

    public int getRowCount() {
        return table.getRowCount();
    }

    public int getColumnCount() {
        return table.getColumnCount();
    }

    public Object getColumnName(int column) {
        return table.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return table.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return table.getValueAt(row, column);
    }

    /**
     * Availability is derived from the value alone, so a null read from the source counts as
     * unavailable.
     */
    public boolean isAvailable(int row, int column) {
        return table.getValueAt(row, column) != null;
    }
}
