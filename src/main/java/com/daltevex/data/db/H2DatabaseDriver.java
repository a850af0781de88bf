/*
 * Adapts the shared JDBC behaviour for the driver registered as H2. VARBINARY columns are treated
 * as geometries stored as well-known binary and decoded with the JTS reader. URLs carry only the
 * database part. Table creation double-quotes a few column names and turns dots into underscores,
 * and dropping upper-cases the name before the shared existence check.
 */
package com.daltevex.data.db;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public class H2DatabaseDriver extends JDBCDatabaseDriver {
    public Class getColumnType(ResultSetMetaData metaData, int column) throws SQLException {
        String type = metaData.getColumnTypeName(column);
        // Every VARBINARY column is reported as Geometry, so getColumnValue decodes any binary
        // data in such a column as a geometry.
        if ("VARBINARY".equals(type)) {
            return Geometry.class;
        }
        return super.getColumnType(metaData, column);
    }

    public Object getColumnValue(ResultSet resultSet, Class type, int columnIndex) throws SQLException {
        if (type == Geometry.class) {
            try {
                byte[] bytes = resultSet.getBytes(columnIndex);
                // A SQL NULL arrives as null bytes and is returned as null without parsing.
                if (bytes == null) {
                    return null;
                }
                return new WKBReader().read(bytes);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return super.getColumnValue(resultSet, type, columnIndex);
        }
    }

    public String getURL(String host, String database, String user, String password) {
        // The host is ignored: database "data/sample" gives "jdbc:h2:data/sample", and a null
        // database gives "jdbc:h2:".
        String url = "jdbc:" + getPrefix() + ":";
        if (database != null) url += database;
        return url;
    }

    public String createTable(String tableName, TableModel tableModel, ResultSetMetaData rsmd, ResultSet primaryKeys) throws SQLException {
        StringBuffer buffer = new StringBuffer();
        StringBuffer delimete = new StringBuffer();

        buffer.append("CREATE TABLE ");
        buffer.append(tableName);
        buffer.append(" ( ");

        for (int column = 0; column < tableModel.getColumnCount(); column++) {
            int jdbcColum = column + 1;

            if (jdbcColum != 1) buffer.append(',');

            final String columnName = rsmd.getColumnName(jdbcColum);
            // These five names, compared case-insensitively, are wrapped in double quotes; all
            // other names are written bare. Both get dots replaced, e.g. "a.case" becomes a_case.
            if (columnName.equalsIgnoreCase("location")
                    || columnName.equalsIgnoreCase("case")
                    || columnName.equalsIgnoreCase("group")
                    || columnName.equalsIgnoreCase("check")
                    || columnName.equalsIgnoreCase("comment")) {
                buffer.append('\"' + columnName.replace('.', '_') + '\"');
            } else {
                buffer.append(columnName.replace('.', '_'));
            }

            buffer.append(' ');

            // The type comes from the model's column class and the metadata precision, through the
            // shared class-to-SQL mapping. Unlike the shared version, no NULL, auto-increment or
            // key clauses are appended.
            buffer.append(getColumnType(tableModel.getColumnClass(column), rsmd.getPrecision(jdbcColum)));
        }
        buffer.append(")");

        return buffer.toString();
    }

    public void dropTable(Connection con, String tableName) throws SQLException {
        // The shared dropTable compares names case-sensitively against table metadata, so "orders"
        // is looked up as "ORDERS".
        super.dropTable(con, tableName.toUpperCase());
    }

    public static boolean exist() {
        // The class is probed without being initialized, so the factory can leave this driver out
        // when the library is absent.
        return isClassAvailable("org.h2.Driver");
    }

    public String getClassName() {
        return "org.h2.Driver";
    }

    public String getPrefix() {
        return "h2";
    }

    public String toString() {
        return "H2";
    }
}
