package com.daltevex.data.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Apache Derby, embedded: the database is a folder, created when missing.
 */
public class DerbyDatabaseDriver extends JDBCDatabaseDriver {
    public static boolean exist() {
        return isClassAvailable("org.apache.derby.jdbc.EmbeddedDriver");
    }

    public String getClassName() {
        return "org.apache.derby.jdbc.EmbeddedDriver";
    }

    public String getPrefix() {
        return "derby";
    }

    /**
     * Embedded URLs have no host; for example database "sales" gives "jdbc:derby:sales;create=true".
     */
    public String getURL(String host, String database, String user, String password) {
        String url = "jdbc:" + getPrefix() + ":";
        if (database != null) url += database + ";create=true";
        return url;
    }

    /**
     * Derby rejects a trailing ';' in a statement.
     */
    public String getQuery(String query) {
        return query;
    }

    /**
     * Unquoted names are stored in upper case.
     */
    public void dropTable(Connection con, String tableName) throws SQLException {
        super.dropTable(con, tableName.toUpperCase());
    }

    public String generateParseDate(String date) {
        return "DATE('" + date + "')";
    }

    public boolean isNetworkEnabled() {
        return false;
    }

    public String toString() {
        return "Derby";
    }
}
