/*
 * MaxDB settings for the JDBC driver base: driver class, URL prefix and date parsing.
 */
package com.daltevex.data.db;

/**
 * SAP MaxDB.
 */
public class MaxDBDatabaseDriver extends JDBCDatabaseDriver {
    public static boolean exist() {
        return isClassAvailable("com.sap.dbtech.jdbc.DriverSapDB");
    }

    public String getClassName() {
        return "com.sap.dbtech.jdbc.DriverSapDB";
    }

    public String getPrefix() {
        return "sapdb";
    }

    public String generateParseDate(String date) {
        return "DATE('" + date + "')";
    }

    public String toString() {
        return "MaxDB";
    }
}
