/*
 * Oracle settings for the JDBC driver base. They cover the thin-driver URL form, listing schemas
 * as databases, and listing tables and views through JDBC metadata. Each listing method opens its
 * own connection and closes it before returning the collected names.
 */
package com.daltevex.data.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Oracle through its thin driver; the database is the service name.
 */
public class OracleDatabaseDriver extends JDBCDatabaseDriver {
    public static boolean exist() {
        return isClassAvailable("oracle.jdbc.OracleDriver");
    }

    public String getClassName() {
        return "oracle.jdbc.OracleDriver";
    }

    public String getPrefix() {
        return "oracle:thin";
    }

    /**
     * For example "jdbc:oracle:thin:@//dbhost/ORCL".
     */
    public String getURL(String host, String database, String user, String password) {
        // Host and database are each optional; with both null the URL ends at "@".
        String url = "jdbc:" + getPrefix() + ":@";
        if (host != null) url += "//" + host;
        if (database != null) url += "/" + database;
        return url;
    }

    /**
     * Oracle rejects a trailing ';' in a statement.
     */
    public String getQuery(String query) {
        return query;
    }

    /**
     * Oracle's schemas, one per user.
     */
    public Iterable<String> getDatabases(String host, String user, String password) throws SQLException {
        // The database is left out of the URL so the connection lists every schema visible to the
        // user.
        final Connection con = getConnection(getURL(host, null, user, password), user, password);
        final List<String> names = new ArrayList<String>();
        try {
            // The first column of getSchemas is the schema name.
            final ResultSet resultSet = con.getMetaData().getSchemas();
            while (resultSet.next()) {
                names.add(resultSet.getString(1));
            }
        } finally {
            // The connection is closed even if reading the metadata fails; the names are returned
            // only after success.
            con.close();
        }
        return names;
    }

    /**
     * The tables and views of the schema named database (all schemas when null).
     */
    public Iterable<String> getTables(String url, String database, String user, String password) throws SQLException {
        final Connection con = getConnection(url, user, password);
        final List<String> names = new ArrayList<String>();
        try {
            // The schema name is upper-cased before matching, and "%" matches every table name of
            // type TABLE or VIEW.
            final ResultSet tables = con.getMetaData().getTables(null, database != null ? database.toUpperCase() : null, "%", new String[]{"TABLE", "VIEW"});
            while (tables.next()) {
                names.add(tables.getString("TABLE_NAME"));
            }
        } finally {
            con.close();
        }
        return names;
    }

    public String generateParseDate(String date) {
        // The date text must be in year-month-day form to match the format mask.
        return "TO_DATE('" + date + "', 'YYYY-MM-DD')";
    }

    public String toString() {
        return "Oracle";
    }
}
