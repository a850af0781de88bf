/*
 * DB2 settings for the JDBC driver base: driver class, URL prefix and date parsing.
 */
package com.daltevex.data.db;

/**
 * IBM DB2 through its JCC driver.
 */
public class DB2DatabaseDriver extends JDBCDatabaseDriver {
    public static boolean exist() {
        return isClassAvailable("com.ibm.db2.jcc.DB2Driver");
    }

    public String getClassName() {
        return "com.ibm.db2.jcc.DB2Driver";
    }

    public String getPrefix() {
        return "db2";
    }

    public String generateParseDate(String date) {
        // The date text is placed between the quotes as given, so it must already be in a form
        // DB2's DATE function accepts.
        return "DATE('" + date + "')";
    }

    public String toString() {
        return "DB2";
    }
}
