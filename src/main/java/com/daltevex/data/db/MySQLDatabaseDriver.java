/*
 * Specializes the shared driver for MySQL so that spatial columns become JTS geometries. Columns
 * typed GEOMETRY or UNKNOWN are read with getObject and decoded from bytes by MyWKBReader, and
 * Geometry classes map to the geometry SQL type in DDL. Connections carry extra properties, and
 * databases are listed as catalogs rather than schemas.
 */
package com.daltevex.data.db;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MySQLDatabaseDriver extends JDBCDatabaseDriver {
    public static boolean exist() {
        return isClassAvailable("com.mysql.jdbc.Driver");
    }

    public String getClassName() {
        return "com.mysql.jdbc.Driver";
    }

    public Class getColumnType(ResultSetMetaData metaData, int column) throws SQLException {
        String columnTypeName = metaData.getColumnTypeName(column);
        // UNKNOWN is grouped with GEOMETRY, so any column the metadata cannot name is also treated
        // as a geometry.
        if ("UNKNOWN".equals(columnTypeName) || "GEOMETRY".equals(columnTypeName)) {
            return Geometry.class;
        }
        return super.getColumnType(metaData, column);
    }

    public String getColumnType(Class columnClass, int precision) {
        // This check runs before the base mapping, which would otherwise return binary for
        // geometries.
        if (Geometry.class.isAssignableFrom(columnClass)) {
            return "geometry";
        }
        return super.getColumnType(columnClass, precision);
    }

    public Object getColumnValue(ResultSet resultSet, Class type, int columnIndex) throws SQLException {
        if (type == Geometry.class) {
            // The raw object goes to convert2JTS, and anything that is not a byte array comes back
            // as null.
            Object object = resultSet.getObject(columnIndex);
            return convert2JTS(object);
        } else {
            return super.getColumnValue(resultSet, type, columnIndex);
        }
    }

    public Connection getConnection(String url, String user, String password) throws SQLException {
        Connection con = null;
        Properties	properties = new Properties();
        if (user != null) {
            properties.put("user", user);
        }
        if (password != null) {
            properties.put("password", password);
        }
        // These flags are always set, but only the credentialed attempt passes them; the retry and
        // the null-user path use the bare URL.
        properties.setProperty("cacheResultSetMetaData", "true");
        properties.setProperty("autoReconnect", "true");
        if (user != null) {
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
        } else {
            con = DriverManager.getConnection(url);
        }
        return con;
    }

    public Iterable getDatabases(String host, String user, String password) throws SQLException {
        Properties	properties = new Properties();
        if (user != null) {
            properties.put("user", user);
        }
        if (password != null) {
            properties.put("password", password);
        }
        // The properties go to the base two-argument overload, so this connection gets only user,
        // password and this flag, not the cache and reconnect settings.
        properties.setProperty("useInformationSchema", "true");
        String url = getURL(host, null, user, password);
        Connection con = getConnection(url, properties);
        List names = new ArrayList();
        if (con != null) {
            try {
                // Each catalog name is read from column 1. The result set and the connection are
                // closed even if reading fails.
                ResultSet resultSet = con.getMetaData().getCatalogs();
                try {
                    while (resultSet.next()) {
                        String catalog = resultSet.getString(1);
                        names.add(catalog);
                    }
                } finally {
                    resultSet.close();
                }
            } finally {
                con.close();
            }
        }
        return names;
    }

    public String getPrefix() {
        return "mysql";
    }

    public String toString() {
        return "MySQL";
    }
    
    /**
     * Returns null for null or non-byte-array input. Byte arrays are parsed by MyWKBReader, and a
     * parse error is printed and also gives null.
     */
    public Geometry convert2JTS(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            try {
                return new MyWKBReader().read(bytes);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
}
