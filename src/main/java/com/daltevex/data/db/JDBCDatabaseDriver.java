/*
 * Provides the behaviour shared by the concrete drivers; subclasses supply the driver class name
 * and URL prefix and override only what their engine needs. Construction loads the driver class so
 * that DriverManager can hand out connections. The connection helpers retry once without
 * credentials before rethrowing the first error. Column metadata is mapped to classes and values
 * are read back by that class. CREATE TABLE text is generated either from result-set metadata or
 * by scanning a TableModel's data, and dropTable consults the table list so that it drops only
 * existing tables.
 */
package com.daltevex.data.db;

import com.vividsolutions.jts.geom.Geometry;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.table.TableModel;

public abstract class JDBCDatabaseDriver implements DatabaseDriver {
    /**
     * Creates a new database driver.
     */
    JDBCDatabaseDriver() {
        // The constructor calls the abstract getClassName before any subclass fields are set; the
        // overrides shown return constants. Loading and instantiating the class registers it with
        // DriverManager under the usual JDBC contract. Failures are printed, not thrown, so the
        // object is built regardless.
        try {
            Class.forName(getClassName()).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected abstract String getClassName();

    protected abstract String getPrefix();

    /**
     * With a user, the credentialed connection is tried first and a bare-URL attempt follows if it
     * fails. If both fail, the first exception is rethrown, so the caller sees the credentialed
     * attempt's error. A null user goes straight to the bare URL.
     */
    public Connection getConnection(String url, String user, String password) throws SQLException {
        Connection con = null;
        if (user != null) {
            try {
                con = DriverManager.getConnection(url, user, password);
            } catch (SQLException e) {
                try {
                    con = DriverManager.getConnection(url);
                } catch (SQLException e1) {
                    // throw exception of first try
                    throw e;
                }
            }
        } else {
            con = DriverManager.getConnection(url);
        }
        return con;
    }

    /**
     * Uses the same single retry with a property set; MySQL's getDatabases calls this overload to
     * pass extra properties.
     */
    public Connection getConnection(String url, Properties	properties) throws SQLException {
        Connection con = null;
        try {
            con = DriverManager.getConnection(url, properties);
        } catch (SQLException e) {
            try {
                con = DriverManager.getConnection(url);
            } catch (SQLException e1) {
                // throw exception of first try
                throw e;
            }
        }
        return con;
    }

    /**
     * Determines the class of a column described by a ResultSetMetaData.
     *
     * @param metaData ResultSetMetaData
     * @param column   column number starting with 1
     * @return class of column
     */
    public Class getColumnType(ResultSetMetaData metaData, int column) throws SQLException {
        // Maps the java.sql.Types code through JDBCTypes. Subclasses check the type name first so
        // they can substitute Geometry.
        return JDBCTypes.getType(metaData.getColumnType(column));
    }

    /**
     * Works in the opposite direction: turns a Java class into a SQL type name for generated DDL.
     * Strings depend on precision: 40 gives "varchar(40)", 300 gives "text", and 0 or less gives
     * "varchar". An unlisted class such as Timestamp or Short throws
     * UnsupportedOperationException.
     */
    public String getColumnType(Class columnClass, int precision) {
        if (columnClass == Boolean.class) {
            return "boolean";
        } else if (columnClass == Integer.class) {
            return "int";
        } else if (columnClass == Long.class) {
            return "bigint";
        } else if (columnClass == Float.class) {
            return "real";
        } else if (columnClass == Double.class) {
            return "double";
        } else if (columnClass == BigDecimal.class) {
            return "decimal";
        } else if (columnClass == String.class) {
            if (precision > 0) {
                if (precision > 255) {
                    return "text";
                } else {
                    return "varchar(" + precision + ")";
                }
            }

            // precision is not reported
            return "varchar";
        } else if (columnClass == Date.class) {
            return "date";
        } else if (columnClass == byte[].class) {
            return "binary";
        } else if (Geometry.class.isAssignableFrom(columnClass)) {
            // This branch uses isAssignableFrom, so geometry subclasses such as Point also map
            // here, whereas the == checks above match only exact classes.
            return "binary";
        }
        throw new UnsupportedOperationException("Unknown type " + columnClass);
    }

    /**
     * Reads each column with the typed getter for its class. Getters for primitives return 0 or
     * false on SQL NULL, so the wasNull check after the read turns those back into null.
     */
    public Object getColumnValue(ResultSet resultSet, Class type, int columnIndex) throws SQLException {

        Object value;
		if (type.equals(String.class)) {
			value = resultSet.getString(columnIndex);
		} else if (type.equals(Integer.class)) {
			value = resultSet.getInt(columnIndex);
		} else if (type.equals(Byte.class)) {
			value =  resultSet.getByte(columnIndex);
		} else if (type.equals(Short.class)) {
			value =  resultSet.getShort(columnIndex);
		} else if (type.equals(Long.class)) {
			value =  resultSet.getLong(columnIndex);
		} else if (type.equals(Float.class)) {
			value =  resultSet.getFloat(columnIndex);
		} else if (type.equals(Double.class)) {
			value =  resultSet.getDouble(columnIndex);
		} else if (type.equals(BigDecimal.class)) {
			value =  resultSet.getBigDecimal(columnIndex);
		} else if (type.equals(Boolean.class)) {
			value =  resultSet.getBoolean(columnIndex);
		} else if(type.equals(Date.class)) {
			value =  resultSet.getDate(columnIndex);
		} else if(type.equals(Timestamp.class)) {
			value =  resultSet.getTimestamp(columnIndex);
		} else {
			// Any unlisted class falls back to getObject, logs the mismatch on standard error and
			// still returns the value.
			value = resultSet.getObject(columnIndex);
			Class clazz = value != null ? value.getClass(): null;
			System.err.println("Unknown class " + type + " for value " + clazz);
		}

		if(resultSet.wasNull()){
			value = null;
			return null;
		}

		return value;
	}

    /**
     * Loads the class with initialize set to false, so the probe neither runs static initializers
     * nor registers the driver.
     */
    static boolean isClassAvailable(String className) {
        try {
            Class cl = Class.forName(className, false, Thread.currentThread().getContextClassLoader());
            return (cl != null);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public String getURL(String host, String database, String user, String password) {
        String url = "jdbc:" + getPrefix() + ":";
        if (host != null) url += "//" + host;
        if (database != null) url += "/" + database;
        return url;
    }

    public String getQuery(String query) {
        // Appends a terminating semicolon: "SELECT 1" becomes "SELECT 1;".
        return query + ';';
    }

    public Iterable getDatabases(String host, String user, String password) throws SQLException {
        // Connects without a database in the URL and collects the schema names from metadata
        // column 1. The result set and the connection are closed in finally blocks, even on error.
        String url = getURL(host, null, user, password);

        Connection con = getConnection(url, user, password);

        try {
            List names = new ArrayList();
            ResultSet resultSet = con.getMetaData().getSchemas();
            try {
                while (resultSet.next()) {
                    String catalog = resultSet.getString(1);
                    names.add(catalog);
                }
            } finally {
                resultSet.close();
            }
            return names;
        } finally {
            con.close();
        }
    }

    public Iterable getTables(String url, String database, String user, String password) throws SQLException {
        Connection con = getConnection(url, user, password);
        try {
            // Lists both tables and views of the database that the URL selects.
            return getTableNames(con, new String[] {"TABLE", "VIEW" });
        } finally {
            con.close();
        }
    }

    private List getTableNames(Connection con, String[] types) throws SQLException {
        List result = new ArrayList();
        DatabaseMetaData metaData = con.getMetaData();
        // Null catalog and schema arguments mean no narrowing by those, so the same table name can
        // appear once for each schema that holds it.
        ResultSet tables = metaData.getTables(null, null, null, types);
        try {
            while (tables.next()) {
                result.add(tables.getString("TABLE_NAME"));
            }
        } finally {
            tables.close();
        }
        return result;
    }


    /**
     * Returns, without executing it, a CREATE TABLE that copies a result set's shape. Names are
     * backquoted from the metadata, types come from the model's classes plus metadata precision,
     * and NULL, NOT NULL and auto_increment follow the metadata. The column count comes from the
     * model, so the model and the metadata must list the same columns in the same order.
     */
    public String createTable(String tableName, TableModel tableModel, ResultSetMetaData rsmd, ResultSet primaryKeys)
            throws SQLException {

        StringBuffer buffer = new StringBuffer();

        buffer.append("CREATE TABLE ");
        buffer.append(tableName);
        buffer.append(" ( ");

        for (int column = 0; column < tableModel.getColumnCount(); column++) {
            int jdbcColum = column + 1;

            if (jdbcColum != 1) {
                buffer.append(',');
            }
            buffer.append('`' + rsmd.getColumnName(jdbcColum) + '`');
            buffer.append(' ');

            Class columnClass = tableModel.getColumnClass(column);
            String columnType = getColumnType(columnClass, rsmd.getPrecision(jdbcColum));
            buffer.append(columnType);

            if (rsmd.isNullable(jdbcColum) == ResultSetMetaData.columnNoNulls) {
                buffer.append(" NOT NULL");
            } else {
                buffer.append(" NULL");
            }

            if (rsmd.isAutoIncrement(jdbcColum)) {
                buffer.append(" auto_increment");
            }
        }

        if (primaryKeys != null) {
            // The flag stays true until the first key row, which opens the clause: keys id and
            // code append ",PRIMARY KEY(`id`,`code`)". With no rows, nothing is appended.
            boolean primaryKeyWritten = true;
            while (primaryKeys.next()) {
                if (primaryKeyWritten) {
                    primaryKeyWritten = false;
                    buffer.append(',');
                    buffer.append("PRIMARY KEY(");
                } else {
                    buffer.append(",");
                }
                buffer.append('`' + primaryKeys.getString("COLUMN_NAME") + '`');
            }
            if (!primaryKeyWritten) {
                buffer.append(')');
            }
        }

        buffer.append(")");

        return buffer.toString();
    }


    /**
     * Builds the statement from the model alone. Names come from the model, types are inferred
     * from its data by getSqlColumnType, and the key clause comes from the given names. A null or
     * empty keyColumns adds no key clause.
     */
    public String createTable(String tableName, TableModel tableModel, String... keyColumns) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("CREATE TABLE `");
        buffer.append(tableName);
        buffer.append("` (");

        // iterate over all columns
        for (int column = 0; column < tableModel.getColumnCount(); column++) {
            int jdbcColum = column + 1;

            if (jdbcColum != 1) {
                buffer.append(',');
            }
            buffer.append("`");
            buffer.append(tableModel.getColumnName(column));
            buffer.append("` ");

            String columnType = getSqlColumnType(tableModel, column);
            buffer.append(columnType);
        }

        // set keys
        if (keyColumns != null) {
            boolean primaryKeyWritten = true;
            for (String keyColumn : keyColumns) {
                if (primaryKeyWritten) {
                    primaryKeyWritten = false;
                    buffer.append(',');
                    buffer.append("PRIMARY KEY(");
                } else {
                    buffer.append(",");
                }
                buffer.append('`' + keyColumn + '`');
            }
            if (!primaryKeyWritten) {
                buffer.append(')');
            }
        }

        buffer.append(")");

        return buffer.toString();
    }

    /**
     * Sizes strings from the data. If no value is null and all share one nonzero length n, the
     * type is char(n); otherwise it is varchar(255) when the longest is under 256 and text above
     * that. "AB","CD" gives char(2), "A","BCD" gives varchar(255), and an empty model gives
     * varchar(255). Other classes use precision 0.
     */
    private final String getSqlColumnType(TableModel tableModel, int column) {
        String columnType;

        Class columnClass = tableModel.getColumnClass(column);

        if (columnClass == String.class) {
            int minLength = Integer.MAX_VALUE;
            int maxLength = 0;

            int nullEntryCount = 0;
            for (int row = 0; row < tableModel.getRowCount(); ++row) {
                String string = (String) tableModel.getValueAt(row, column);
                if (string != null) {
                    int length = string.length();
                    if (length > maxLength) {
                        maxLength = length;
                    }

                    if (length < minLength) {
                        minLength = length;
                    }
                } else {
                    ++nullEntryCount;
                }
            }

            if (nullEntryCount == 0 && minLength > 0 && minLength == maxLength) {
                columnType = "char(" + maxLength + ")";
            } else {
                if (maxLength < 256) {
                    columnType = "varchar(255)";
                } else {
                    columnType = "text";
                }
            }
        } else {
            columnType = getColumnType(columnClass, 0);
        }

        return columnType;
    }


    public void dropTable(Connection con, String tableName) throws SQLException {
        // test if table exists
        List names = getTableNames(con, new String[] {"TABLE"});
        // Only plain tables are checked, and the name must match the metadata exactly, case
        // included; a table that is not found is skipped without error.
        if (names.contains(tableName)) {
            PreparedStatement preparedStatement = con.prepareStatement("DROP TABLE " + tableName);
            try {
                preparedStatement.execute();
            } finally {
                preparedStatement.close();
            }
        }
    }

    public String generateParseDate(String date) {
        // The text goes between single quotes as is, inside a PARSEDATETIME call with a
        // year-month-day pattern.
        return "PARSEDATETIME('" + date + "', 'yyyy-MM-dd')";
    }

    public String generateIsNull(String field) {
        return field + " IS NULL";
    }

    /**
     * Returns true for every driver built on this class unless a subclass overrides it.
     */
    public boolean isNetworkEnabled() {
        return true;
    }

}
