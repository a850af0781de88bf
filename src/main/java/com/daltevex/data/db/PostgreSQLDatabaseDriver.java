package com.daltevex.data.db;

/**
 * PostgreSQL; host and database form "jdbc:postgresql://host/database".
 */
public class PostgreSQLDatabaseDriver extends JDBCDatabaseDriver {
    public static boolean exist() {
        return isClassAvailable("org.postgresql.Driver");
    }

    public String getClassName() {
        return "org.postgresql.Driver";
    }

    public String getPrefix() {
        return "postgresql";
    }

    /**
     * Without a database, the "postgres" database is used, since PostgreSQL always connects to
     * one.
     */
    public String getURL(String host, String database, String user, String password) {
        return super.getURL(host != null ? host : "localhost", database != null ? database : "postgres", user, password);
    }

    public String generateParseDate(String date) {
        return "TO_DATE('" + date + "', 'YYYY-MM-DD')";
    }

    public String toString() {
        return "PostgreSQL";
    }
}
