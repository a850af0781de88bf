/*
 * Holds a table as an array of rows, each an Object array, with per-column names and classes, and
 * fills it once at construction from another TableModel, several TableModels stacked vertically, a
 * JDBC ResultSet, or a DataReader. Construction paths use a weak value cache so that equal Strings
 * and Integers can share one instance. The TableModel, multi-model and DataReader paths can finish
 * by running ExtendedAutoConverter over each column to retype it in place. After construction the
 * arrays are read through the TableModel methods and changed only by setValueAt, convert and
 * readExternal. writeExternal and readExternal persist the whole model in a column-wise binary
 * layout that the two methods must keep in step.
 */
package com.daltevex.data.table;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;
import extra166y.CustomConcurrentHashMap;
import com.daltevex.data.db.DatabaseDriver;
import com.daltevex.data.db.JDBCTypes;
import com.daltevex.data.reader.DataReader;
import com.daltevex.data.type.convert.ExtendedAutoConverter;
import com.daltevex.validation.typing.ValueSink;
import com.daltevex.validation.typing.ValueSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.table.TableModel;

/**
 * Row-major table model. Data is stored row by row.
 */
public class RowMajorTableModel extends AbstractTableModel implements Externalizable {
    public static final long serialVersionUID = -3175316423606085277L;

    private String[] columnNames;
    /**
     * Parallel to columnNames; entries may be replaced by autoConvertColumns, convert or
     * readExternal, and writeExternal picks each column's binary encoding from them.
     */
    Class[] columnClasses;
    /**
     * Indexed [row][column]; every constructor builds each row as wide as columnNames.
     */
    Object[][] data;

    /**
     * Externalizable deserialization needs a public no-argument constructor; all arrays stay null
     * until readExternal fills them, so table methods fail before that.
     */
    public RowMajorTableModel() {
    }

    /**
     * Wraps the given arrays without copying, so later changes through either reference are
     * shared; data must be indexed [row][column] with rows as wide as columnNames.
     */
    public RowMajorTableModel(String[] columnNames, Class[] columnClasses, Object[][] data) {
        this.columnNames = columnNames;
        this.columnClasses = columnClasses;
        this.data = data;
    }

    /**
     * Copies every column as is, without dropping empty ones or retyping.
     */
    public RowMajorTableModel(TableModel tableModel) {
        this(tableModel, false, false);

    }

    /**
     * Copies the source model into new arrays. With removeEmptyColumns, a column is kept if its
     * name is non-blank, or if any cell is non-null and, for Strings, non-blank after trim; e.g. a
     * column named " " holding only null and "  " is dropped, while one holding a single 0 is
     * kept. convertShortString runs autoConvertColumns at the end, which fires a data-changed
     * event if any column was retyped.
     */
    public RowMajorTableModel(TableModel tableModel, boolean convertShortString, boolean removeEmptyColumns) {
        @SuppressWarnings({"unchecked"}) final CustomConcurrentHashMap valueCache = createCache();

        if (removeEmptyColumns) {
            // Source indices of kept columns, in original order, boxed as Integers and unboxed
            // when the arrays are filled.
            final List columnIndices = new ArrayList();
            for (int c = 0; c < tableModel.getColumnCount(); c++) {
                // Check column name
                final String columnName = tableModel.getColumnName(c);
                if (columnName == null || columnName.trim().equals("")) {
                    // Check all values
                    for (int r = 0; r < tableModel.getRowCount(); r++) {
                        final Object value = tableModel.getValueAt(r, c);
                        if (value == null) {
                            continue;
                        }

                        if (value instanceof String) {
                            String s = (String) value;
                            if (!s.trim().equals("")) {
                                columnIndices.add(c);
                                break;
                            }
                        } else {
                            columnIndices.add(c);
                            break;
                        }
                    }
                } else {
                    columnIndices.add(c);
                }
            }

            columnNames = new String[columnIndices.size()];
            columnClasses = new Class[columnIndices.size()];
            data = new Object[tableModel.getRowCount()][columnIndices.size()];

            for (int column = 0; column < columnIndices.size(); column++) {
                final int actualColumnIndex = (Integer) columnIndices.get(column);

                columnNames[column] = tableModel.getColumnName(actualColumnIndex);
                columnClasses[column] = tableModel.getColumnClass(actualColumnIndex);
                // Columns with a non-null class copy values by reference; only a column whose
                // source reports a null class passes through canonicalValue.
                if (columnClasses[column] != null && (columnClasses[column] != Float.class || columnClasses[column] != Double.class)) {
                    for (int row = 0; row < tableModel.getRowCount(); row++) {
                        data[row][column] = tableModel.getValueAt(row, actualColumnIndex);
                    }
                } else {
                    for (int row = 0; row < tableModel.getRowCount(); row++) {
                        data[row][column] = canonicalValue(valueCache, tableModel.getValueAt(row, actualColumnIndex));
                    }
                }
            }
        } else {
            // Same copy without filtering: output column i is source column i.
            columnNames = new String[tableModel.getColumnCount()];
            columnClasses = new Class[tableModel.getColumnCount()];
            data = new Object[tableModel.getRowCount()][tableModel.getColumnCount()];
            for (int column = 0; column < tableModel.getColumnCount(); column++) {
                columnNames[column] = tableModel.getColumnName(column);
                columnClasses[column] = tableModel.getColumnClass(column);
                if (columnClasses[column] != null && (columnClasses[column] != Float.class || columnClasses[column] != Double.class)) {
                    for (int row = 0; row < tableModel.getRowCount(); row++) {
                        data[row][column] = tableModel.getValueAt(row, column);
                    }
                } else {
                    for (int row = 0; row < tableModel.getRowCount(); row++) {
                        data[row][column] = canonicalValue(valueCache, tableModel.getValueAt(row, column));
                    }
                }
            }
        }

        if (convertShortString) {
            autoConvertColumns();
        }
    }

    /**
     * Builds a cache with weak keys and weak values compared by equals, initial capacity 60013;
     * each constructor makes its own, so instances are shared only within one load.
     */
    @SuppressWarnings({"unchecked"})
    private CustomConcurrentHashMap createCache() {
        return new CustomConcurrentHashMap(CustomConcurrentHashMap.Strength.weak, CustomConcurrentHashMap.EQUALS, CustomConcurrentHashMap.Strength.weak, CustomConcurrentHashMap.EQUALS, 60013);
    }

    /**
     * Returns the canonical version of this value, if possible. Uses the cache to ensure that there's just one instance of the value.
     *
     * @param valueCache the cache
     * @param value      the value
     * @return the canonical version of this value if possible, or this instance if not possible
     */
    private static Object canonicalValue(Map valueCache, Object value) {
        // Null passes straight through and is never cached.
        if (value == null) {
            return value;
        }

        // If it's not a String or an Integer, don't even use the cache
        if ((value instanceof String) || (value instanceof Integer)) {
            // Used as an interner: key and value are the same object, so a hit returns the first
            // equal instance seen.
            final Object canonicalValue = valueCache.get(value);
            if (canonicalValue == null) {
                // Don't cache Strings that look like decimal numbers
                boolean cache = true;
                if (value instanceof String) {
                    // E.g. "3.25" is returned but not stored, while "3.00" and "42" are stored and
                    // shared.
                    if (looksLikeDecimal((String) value)) {
                        cache = false;
                    }
                }

                if (cache) {
                    valueCache.put(value, value);
                }

                // On a miss the caller's own instance is returned, and it becomes the shared one
                // if it was stored.
                return value;
            } else {
                return canonicalValue;
            }
        } else {
            return value;
        }
    }

    /**
     * Returns true only for strings of digits with at most one '.', only digits after it, and at
     * least one non-zero digit after the point. Traces: "12.50" and ".5" give true; "12", "12.00"
     * and "" give false because foundNonZero stays false; "1e5" and "-1.5" give false at the first
     * non-digit; "1.2.3" gives false at the second '.'.
     */
    private static boolean looksLikeDecimal(String s) {
        int p = 0, length = s.length();
        boolean foundNonZero = false;

        while (p < length) {
            char ch = s.charAt(p);
            if (Character.isDigit(ch)) {
                // OK
            } else if (ch == '.') {
                // Only digits may follow the decimal point
                for (p++; p < length; p++) {
                    ch = s.charAt(p);
                    if (Character.isDigit(ch)) {
                        if (ch != '0') {
                            foundNonZero = true;
                        }
                    } else {
                        return false;
                    }
                }
            } else {
                return false;
            }
            p++;
        }

        return foundNonZero;
    }

    /**
     * For each column, exposes its current class and cells through ValueSource and ValueSink
     * adapters so ExtendedAutoConverter can rewrite both in place. One data-changed event is fired
     * afterwards, and only if at least one column's convert call returned true.
     */
    private void autoConvertColumns() {
        boolean converted = false;
        for (int column = 0; column < getColumnCount(); column++) {
            // Copied to a final local so the anonymous classes below capture this column's index
            // rather than the loop variable.
            final int columnIndex = column;
            ValueSource source = new ValueSource() {
                public Class getType() {
                    return getColumnClass(columnIndex);
                }

                public Object get(int index) {
                    return getValueAt(index, columnIndex);
                }

                public int size() {
                    return getRowCount();
                }
            };

            ValueSink sink = new ValueSink() {
                public void setType(Class type) {
                    columnClasses[columnIndex] = type;
                }

                public void set(int index, Object value) {
                    data[index][columnIndex] = value;
                }
            };

            ExtendedAutoConverter converter = new ExtendedAutoConverter();
            if (converter.convert(source, sink)) {
                converted = true;
            }
        }

        if (converted) {
            fireTableDataChanged();
        }
    }

    /**
     * Equals the number of row arrays, so a table with columns but no rows reports 0.
     */
    public int getRowCount() {
        return data.length;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Indices are checked only by the arrays themselves; out-of-range values throw
     * ArrayIndexOutOfBoundsException.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return data[rowIndex][columnIndex];
    }

    /**
     * Always drops empty columns; autoConvertString only chooses whether columns are retyped.
     */
    public RowMajorTableModel(TableModel tableModel, boolean autoConvertString) {
        this(tableModel, autoConvertString, true);
    }

    /**
     * Stacks the rows of all models in argument order under the first model's names and classes.
     * At least one model is required, and each model must have no more columns than the first,
     * since cells are written at the same column index. E.g. models with 3 and 5 rows give 8 rows,
     * the second model's starting at index 3. autoConvertTimes runs autoConvertColumns on the
     * combined rows.
     */
    public RowMajorTableModel(boolean autoConvertTimes, TableModel... tableModels) {
        @SuppressWarnings({"unchecked"}) final CustomConcurrentHashMap valueCache = createCache();

        final TableModel firstTableModel = tableModels[0];
        int totalRowCount = 0;
        for (TableModel tableModel : tableModels) {
            totalRowCount += tableModel.getRowCount();
        }

        columnNames = new String[firstTableModel.getColumnCount()];
        columnClasses = new Class[firstTableModel.getColumnCount()];
        data = new Object[totalRowCount][firstTableModel.getColumnCount()];

        for (int column = 0; column < firstTableModel.getColumnCount(); column++) {
            columnNames[column] = firstTableModel.getColumnName(column);
            columnClasses[column] = firstTableModel.getColumnClass(column);
        }

        // Offset in data of the current model's first row, advanced by that model's row count once
        // it is copied.
        int rowIndex = 0;
        for (TableModel tableModel : tableModels) {
            for (int column = 0; column < tableModel.getColumnCount(); column++) {
                if (columnClasses[column] != null && (columnClasses[column] != Float.class || columnClasses[column] != Double.class)) {
                    for (int row = 0; row < tableModel.getRowCount(); row++) {
                        data[rowIndex + row][column] = tableModel.getValueAt(row, column);
                    }
                } else {
                    for (int row = 0; row < tableModel.getRowCount(); row++) {
                        data[rowIndex + row][column] = canonicalValue(valueCache, tableModel.getValueAt(row, column));
                    }
                }
            }

            rowIndex += tableModel.getRowCount();
        }

        if (autoConvertTimes) {
            autoConvertColumns();
        }
    }

    /**
     * Loads a <code>RowMajorTableModel</code> from a JDBC <code>ResultSet</code>.
     *
     * @param resultSet the JDBC ResultSet
     * @throws SQLException if a database error is encountered
     */
    public RowMajorTableModel(ResultSet resultSet) throws SQLException {
        // A null driver selects the built-in JDBC type mapping and typed getters.
        this(null, resultSet);
    }

    /**
     * Reads column labels and classes from the metadata, then every remaining row of the result
     * set into memory. JDBC columns are numbered from 1 and stored at index column - 1. With a
     * driver, class and value both come from it and values are stored as returned; without one,
     * classes come from JDBCTypes and values go through canonicalValue. The result set is left at
     * its end and is not closed here.
     */
    public RowMajorTableModel(DatabaseDriver driver, ResultSet resultSet) throws SQLException {
        @SuppressWarnings({"unchecked"}) final CustomConcurrentHashMap valueCache = createCache();

        final ResultSetMetaData metaData = resultSet.getMetaData();
        final int columnCount = metaData.getColumnCount();

        columnClasses = new Class[columnCount];
        columnNames = new String[columnCount];

        for (int column = 1; column <= columnCount; column++) {
            // The label rather than the name, so SQL column aliases become the column names.
            final String columnName = metaData.getColumnLabel(column);

            columnNames[column - 1] = columnName;

            if (driver != null) {
                columnClasses[column - 1] = driver.getColumnType(metaData, column);
            } else {
                final int type = metaData.getColumnType(column);
                columnClasses[column - 1] = JDBCTypes.getType(type);
            }
        }

        // Rows are collected in a list because the row count is known only once next() returns
        // false.
        final List rowList = new ArrayList();
        while (resultSet.next()) {
            final Object[] rowData = new Object[columnCount];

            for (int column = 1; column <= columnCount; column++) {
                final Class columnClass = columnClasses[column - 1];

                if (driver != null) {
                    rowData[column - 1] = driver.getColumnValue(resultSet, columnClass, column);
                } else {
                    Object value;
                    // Typed getter chosen by exact class with equals; Date.class maps to getDate,
                    // which returns a java.sql.Date.
                    if (columnClass.equals(String.class)) {
                        value = resultSet.getString(column);
                    } else if (columnClass.equals(Byte.class)) {
                        value = resultSet.getByte(column);
                    } else if (columnClass.equals(Short.class)) {
                        value = resultSet.getShort(column);
                    } else if (columnClass.equals(Integer.class)) {
                        value = resultSet.getInt(column);
                    } else if (columnClass.equals(Long.class)) {
                        value = resultSet.getLong(column);
                    } else if (columnClass.equals(Float.class)) {
                        value = resultSet.getFloat(column);
                    } else if (columnClass.equals(Double.class)) {
                        value = resultSet.getDouble(column);
                    } else if (columnClass.equals(BigDecimal.class)) {
                        value = resultSet.getBigDecimal(column);
                    } else if (columnClass.equals(Boolean.class)) {
                        value = resultSet.getBoolean(column);
                    } else if (columnClass.equals(Date.class)) {
                        value = resultSet.getDate(column);
                    } else if (columnClass.equals(Timestamp.class)) {
                        value = resultSet.getTimestamp(column);
                    } else {
                        // Any other class falls back to getObject and logs the mismatch to
                        // standard error, but the value is still kept.
                        value = resultSet.getObject(column);
                        System.err.println("Unknown class " + columnClass + " for value " + (value != null ? value.getClass() : null));
                    }

                    // Primitive getters return 0 or false for SQL NULL, so wasNull must be checked
                    // right after the getter to restore null; e.g. a NULL INTEGER would otherwise
                    // be stored as 0.
                    if (resultSet.wasNull()) {
                        value = null;
                    }

                    rowData[column - 1] = canonicalValue(valueCache, value);
                }
            }

            rowList.add(rowData);
        }

        // Each collected row array becomes a row of data directly.
        data = new Object[rowList.size()][];
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            data[rowIndex] = (Object[]) rowList.get(rowIndex);
        }
    }


    /**
     * Type inference is on by default.
     */
    public RowMajorTableModel(DataReader dataReader) {
        this(dataReader, true);
    }

    /**
     * Takes names and classes from the reader, then reads cells in one of two ways depending on
     * whether getRowCount is -1. Both ways replace a cell equal to the cell at the same column of
     * the previous kept row with that earlier instance, so repeated values share one object.
     * typeInference runs autoConvertColumns only when the reader reports no class header.
     */
    public RowMajorTableModel(DataReader dataReader, boolean typeInference) {
        @SuppressWarnings({"unchecked"}) final CustomConcurrentHashMap valueCache = createCache();

        columnNames = new String[dataReader.getColumnCount()];
        columnClasses = new Class[dataReader.getColumnCount()];

        for (int column = 0; column < dataReader.getColumnCount(); column++) {
            // A null header stays null; any other object is stored through its toString.
            final Object header = dataReader.getColumnName(column);
            if (header != null) {
                final String headerString = header.toString();
                columnNames[column] = headerString;
            } else {
                columnNames[column] = null;
            }

            columnClasses[column] = dataReader.getClass(column);
        }

        Object[] oldCanonicalRow = null;
        // -1 is treated as an unknown row count: rows are streamed with hasMoreRow and nextRow and
        // collected in a list.
        if (dataReader.getRowCount() == -1) {
            final List rowList = new ArrayList();
            while (dataReader.hasMoreRow()) {
                dataReader.nextRow();

                // A row with no columns at all is skipped; a row shorter than the header leaves
                // its trailing cells null.
                if (dataReader.hasMoreColumn()) {
                    final Object[] rowData = new Object[dataReader.getColumnCount()];
                    boolean nonEmptyRow = false;
                    for (int column = 0; column < dataReader.getColumnCount(); column++) {
                        if (dataReader.hasMoreColumn()) {
                            Object value = dataReader.nextColumn();
                            // Only this streaming path interns cell values through the cache.
                            value = canonicalValue(valueCache, value);
                            if (value != null) {
                                rowData[column] = value;

                                // Compared against the last kept row, not simply the reader's
                                // previous row, because rows holding only nulls are never kept.
                                if (oldCanonicalRow != null) {
                                    if (oldCanonicalRow[column] != null) {
                                        if (oldCanonicalRow[column].equals(rowData[column])) {
                                            rowData[column] = oldCanonicalRow[column];
                                        }
                                    }
                                }

                                nonEmptyRow = true;
                            }
                        } else {
                            rowData[column] = null;
                        }
                    }

                    // Rows whose cells are all null are dropped, so data may have fewer rows than
                    // the reader produced.
                    if (nonEmptyRow) {
                        rowList.add(rowData);
                        oldCanonicalRow = rowData;
                    }
                }
            }

            data = new Object[rowList.size()][];
            for (int index = 0; index < rowList.size(); index++) {
                data[index] = (Object[]) rowList.get(index);
            }
        } else {
            // Known count: the array is sized up front, each row reads nextColumn once per column
            // and then calls nextRow, without the hasMoreColumn checks or empty-row removal of the
            // streaming path.
            data = new Object[dataReader.getRowCount()][dataReader.getColumnCount()];
            for (int row = 0; row < dataReader.getRowCount(); row++) {
                for (int column = 0; column < dataReader.getColumnCount(); column++) {
                    Object value = dataReader.nextColumn();
                    if (row > 0) {
                        if (data[row - 1][column] != null && data[row - 1][column].equals(value)) {
                            value = data[row - 1][column];
                        }
                    }

                    data[row][column] = value;
                }
                dataReader.nextRow();
            }
        }

        if (typeInference && !dataReader.isHasClassHeader()) {
            autoConvertColumns();
        }
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

    /**
     * Stores any object as given and notifies listeners for that single row.
     */
    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        data[rowIndex][columnIndex] = aValue;
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    /**
     * Per-cell transform used by convert; it receives each old value, null included, and returns
     * the replacement.
     */
    public interface ValuesConverter {
        Object convert(Object oldValue);
    }

    /**
     * Applies the converter to every row of the column, then sets the column's class; it fires no
     * table event itself.
     */
    public void convert(final int columnIndex, final Class columnClass, ValuesConverter valuesConverter) {
        for (int row = 0; row < data.length; row++) {
            data[row][columnIndex] = valuesConverter.convert(data[row][columnIndex]);
        }

        columnClasses[columnIndex] = columnClass;
    }
    /**
     * Writes a format marker of 10000, the row and column counts, names as UTF with null written
     * as empty, and classes as serialized objects. Then come presence flags for every cell in row
     * order, followed by values column by column for the non-null cells only. readExternal must
     * read the same sections in the same order, since nothing else marks where a value ends; e.g.
     * a 2x2 Integer table with one null writes four flags, then three ints.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(10000);

        out.writeInt(getRowCount());
        out.writeInt(getColumnCount());

        for (int column=0; column<getColumnCount(); column++) {
            out.writeUTF(columnNames[column] != null ? columnNames[column] : "");
        }

        for (int column=0; column<getColumnCount(); column++) {
            out.writeObject(columnClasses[column]);
        }

        for (int row=0; row<getRowCount(); row++) {
            for (int column=0; column<getColumnCount(); column++) {
                final boolean hasValue = hasValue(row, column);
                out.writeBoolean(hasValue);
            }
        }

        // The encoding is chosen from the declared column class by ==, so every non-null cell must
        // be an instance of exactly that class for the casts below to succeed.
        for (int column=0; column<getColumnCount(); column++) {
            final Class columnClass = getColumnClass(column);
            if (columnClass == Double.class) {
                for (int row=0; row<getRowCount(); row++) {
                    if (hasValue(row, column)) out.writeDouble(((Double)data[row][column]).doubleValue());
                }
            } else if (columnClass == Float.class) {
                for (int row=0; row<getRowCount(); row++) {
                    if (hasValue(row, column)) out.writeFloat(((Float)data[row][column]).floatValue());
                }
            } else if (columnClass == Long.class) {
                for (int row=0; row<getRowCount(); row++) {
                    if (hasValue(row, column)) out.writeLong(((Long)data[row][column]).longValue());
                }
            } else if (columnClass == Integer.class) {
                for (int row=0; row<getRowCount(); row++) {
                    if (hasValue(row, column)) out.writeInt(((Integer)data[row][column]).intValue());
                }
            } else if (columnClass == Short.class) {
                for (int row=0; row<getRowCount(); row++) {
                    if (hasValue(row, column)) out.writeShort(((Short)data[row][column]).shortValue());
                }
            } else if (columnClass == Byte.class) {
                for (int row=0; row<getRowCount(); row++) {
                    if (hasValue(row, column)) out.writeByte(((Byte)data[row][column]).byteValue());
                }
            } else if (columnClass == Boolean.class) {
                for (int row=0; row<getRowCount(); row++) {
                    if (hasValue(row, column)) out.writeBoolean(((Boolean)data[row][column]).booleanValue());
                }

            } else if (columnClass == BufferedImage.class) {
                // Images are stored as PNG bytes inside a byte-array object; ImageIO's disk cache
                // is turned off while encoding and its previous setting restored afterwards.
                for (int row=0; row<getRowCount(); row++) {
                    if (hasValue(row, column)) {
                        final boolean useCache = ImageIO.getUseCache();
                        ImageIO.setUseCache(false);
                        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        ImageIO.write((BufferedImage) data[row][column], "png", baos);
                        out.writeObject(baos.toByteArray());
                        ImageIO.setUseCache(useCache);
                    }
                }
            } else if (Geometry.class.isAssignableFrom(columnClass)) {
                final WKBWriter filterDelta = new WKBWriter();
                for (int row=0; row<getRowCount(); row++) {
                    if (hasValue(row, column)) {
                        final Object delta = filterDelta.write((Geometry) data[row][column]);
                        out.writeObject(delta);
                    }
                }

            } else {
                for (int row=0; row<getRowCount(); row++) {
                    if (hasValue(row, column)) {
                        out.writeObject(data[row][column]);
                    }
                }
            }
        }

    }

    /**
     * Rebuilds all three arrays from the layout written by writeExternal. Any positive marker is
     * read as that layout; a zero or negative marker leaves the fields as they were. Column names
     * that were null come back as empty strings.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        final int formatVersion = in.readInt();
        if (formatVersion > 0) {
            // Version 10000
            final int rowCount = in.readInt();
            final int columnCount = in.readInt();
            columnNames = new String[columnCount];
            columnClasses = new Class[columnCount];
            data = new Object[rowCount][columnCount];

            for (int column=0; column < columnCount; column++) {
                columnNames[column] = in.readUTF();
            }
            for (int column=0; column<columnCount; column++) {
                columnClasses[column] = (Class)in.readObject();
            }

            // All flags are read before any value, because values follow them column by column.
            final boolean[][] hasValue = new boolean[rowCount][columnCount];
            for (int row=0; row<getRowCount(); row++) {
                for (int column=0; column<getColumnCount(); column++) {
                    hasValue[row][column] = in.readBoolean();
                }
            }

            for (int column=0; column<getColumnCount(); column++) {
                final Class columnClass = getColumnClass(column);
                if (columnClass == Double.class) {
                    for (int row=0; row<getRowCount(); row++) {
                        if (hasValue[row][column]) {
                            // Primitive reads are autoboxed, so cells come back as Double, Float
                            // and so on, matching the column class.
                            data[row][column] = in.readDouble();
                        } else {
                            data[row][column] = null;
                        }
                    }
                } else if (columnClass == Float.class) {
                    for (int row=0; row<getRowCount(); row++) {
                        if (hasValue[row][column]) {
                            data[row][column] = in.readFloat();
                        } else {
                            data[row][column] = null;
                        }
                    }
                } else if (columnClass == Long.class) {
                    for (int row=0; row<getRowCount(); row++) {
                        if (hasValue[row][column]) {
                            data[row][column] = in.readLong();
                        } else {
                            data[row][column] = null;
                        }
                    }
                } else if (columnClass == Integer.class) {
                    for (int row=0; row<getRowCount(); row++) {
                        if (hasValue[row][column]) {
                            data[row][column] = in.readInt();
                        } else {
                            data[row][column] = null;
                        }
                    }
                } else if (columnClass == Short.class) {
                    for (int row=0; row<getRowCount(); row++) {
                        if (hasValue[row][column]) {
                            data[row][column] = in.readShort();
                        } else {
                            data[row][column] = null;
                        }
                    }
                } else if (columnClass == Byte.class) {
                    for (int row=0; row<getRowCount(); row++) {
                        if (hasValue[row][column]) {
                            final Byte aByte = in.readByte();
                            data[row][column] = aByte;
                        } else {
                            data[row][column] = null;
                        }
                    }
                } else if (columnClass == Boolean.class) {
                    for (int row=0; row<getRowCount(); row++) {
                        if (hasValue[row][column]) {
                            data[row][column] = in.readBoolean();
                        } else {
                            data[row][column] = null;
                        }
                    }

                } else if (columnClass == BufferedImage.class) {
                    for (int row=0; row<getRowCount(); row++) {
                        if (hasValue[row][column]) {
                            final boolean useCache = ImageIO.getUseCache();
                            ImageIO.setUseCache(false);
                            final byte[] bytes = (byte[])in.readObject();
                            final BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                            ImageIO.setUseCache(useCache);

                            data[row][column] = image;
                        } else {
                            data[row][column] = null;
                        }
                    }
                } else if (Geometry.class.isAssignableFrom(columnClass)) {
                    final WKBReader filterDelta = new WKBReader();
                    for (int row=0; row<getRowCount(); row++) {
                        if (hasValue[row][column]) {
                            final byte[] bytes = (byte[])in.readObject();
                            try {
                                // On a WKB parse error the stack trace is printed and the cell
                                // keeps the null it was allocated with.
                                data[row][column] = filterDelta.read(bytes);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            data[row][column] = null;
                        }
                    }
                } else {
                    for (int row=0; row<getRowCount(); row++) {
                        if (hasValue[row][column]) {
                            data[row][column] = in.readObject();
                        } else {
                            data[row][column] = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Null is the only absence marker, so a stored null and a missing value serialize the same
     * way.
     */
    private boolean hasValue(int row, int column) {
        return data[row][column] != null;
    }
}
