/*
 * Applies the same adaptations as the H2 driver for the driver registered as HSQLDB. VARBINARY
 * columns decode to JTS geometries from well-known binary, URLs hold only the database part, and
 * names are upper-cased before dropping. Table creation and the class-to-SQL type mapping are
 * inherited unchanged.
 */
package com.daltevex.data.db;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class HSQLDBDatabaseDriver extends JDBCDatabaseDriver {

    public Class getColumnType(ResultSetMetaData metaData, int column) throws SQLException {
        String type = metaData.getColumnTypeName(column);
        if ("VARBINARY".equals(type)) {
            return Geometry.class;
        }

        return super.getColumnType(metaData, column);
    }

    public Object getColumnValue(ResultSet resultSet, Class type, int columnIndex) throws SQLException {
        if (type == Geometry.class) {
            try {
                byte[] bytes = resultSet.getBytes(columnIndex);
                if (bytes == null) {
                    return null;
                }
                // A SQL NULL returns null before parsing; a parse failure prints its trace and
                // falls through to null.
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
        // Database "file:data/db" yields "jdbc:hsqldb:file:data/db"; the host, user and password
        // play no part.
        String url = "jdbc:" + getPrefix() + ":";
        if (database != null) url += database;
        return url;
    }

    public void dropTable(Connection con, String tableName) throws SQLException {
        super.dropTable(con, tableName.toUpperCase());
    }

    public static boolean exist() {
        return isClassAvailable("org.hsqldb.jdbc.JDBCDriver");
    }

    public String getClassName() {
        return "org.hsqldb.jdbc.JDBCDriver";
    }

    public String getPrefix() {
        return "hsqldb";
    }

    public String toString() {
        return "HSQLDB";
    }
}
