/*
 * SQL Server settings for the JDBC driver base: driver class, URL form and date conversion.
 */
package com.daltevex.data.db;

/**
 * Microsoft SQL Server through Microsoft's driver.
 */
public class SQLServerDatabaseDriver extends JDBCDatabaseDriver {
    public static boolean exist() {
        return isClassAvailable("com.microsoft.sqlserver.jdbc.SQLServerDriver");
    }

    public String getClassName() {
        return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    }

    public String getPrefix() {
        return "sqlserver";
    }

    /**
     * For example "jdbc:sqlserver://dbhost;databaseName=sales".
     */
    public String getURL(String host, String database, String user, String password) {
        String url = "jdbc:" + getPrefix() + ":";
        if (host != null) url += "//" + host;
        if (database != null) url += ";databaseName=" + database;
        return url;
    }

    public String generateParseDate(String date) {
        // Style 23 makes CONVERT read the text as year-month-day.
        return "CONVERT(datetime, '" + date + "', 23)";
    }

    public String toString() {
        return "Microsoft SQL Server";
    }
}
