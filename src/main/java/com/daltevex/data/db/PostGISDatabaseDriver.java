/*
 * Extends the PostgreSQL driver so geometry and geography columns come back as JTS Geometry
 * objects. getColumnType marks such columns by their type name. getColumnValue then decodes their
 * hex text through WKBReader, and every other column goes to the PostgreSQL behaviour.
 */
package com.daltevex.data.db;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * PostgreSQL with PostGIS: geometry columns, which the server sends as hex (E)WKB text, are read
 * as JTS geometries.
 */
public class PostGISDatabaseDriver extends PostgreSQLDatabaseDriver {
    public static boolean exist() {
        // It needs the same JDBC driver class as plain PostgreSQL, so availability is the same.
        return PostgreSQLDatabaseDriver.exist();
    }

    public Class getColumnType(ResultSetMetaData metaData, int column) throws SQLException {
        final String type = metaData.getColumnTypeName(column);
        // Type names are matched ignoring case.
        if ("geometry".equalsIgnoreCase(type) || "geography".equalsIgnoreCase(type)) {
            return Geometry.class;
        }
        return super.getColumnType(metaData, column);
    }

    public Object getColumnValue(ResultSet resultSet, Class type, int columnIndex) throws SQLException {
        if (type == Geometry.class) {
            final String hex = resultSet.getString(columnIndex);
            if (hex == null) {
                return null;
            }
            try {
                // The hex text is converted to bytes, then parsed as WKB.
                return new WKBReader().read(WKBReader.hexToBytes(hex));
            } catch (ParseException e) {
                // A value that cannot be parsed is logged and read as null instead of failing the
                // whole read.
                e.printStackTrace();
                return null;
            }
        }
        return super.getColumnValue(resultSet, type, columnIndex);
    }

    public String toString() {
        return "PostGIS";
    }
}
