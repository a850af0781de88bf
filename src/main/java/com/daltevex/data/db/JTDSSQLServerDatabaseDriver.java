/*
 * Connects to SQL Server through jTDS, building on the base driver's loading and connection logic.
 * The base constructor loads the class named by getClassName, and getURL builds a URL from
 * getPrefix. getDatabases and getTables each open a connection through the inherited
 * getConnection, read database metadata into a list, and close the connection in a finally block.
 */
package com.daltevex.data.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Databases are catalogs, and tables are reported with their schema prefix.
 */
public class JTDSSQLServerDatabaseDriver extends JDBCDatabaseDriver {
    /**
     * Checks only that the jTDS class is present, without initializing it, so callers can test
     * before constructing a driver.
     */
    public static boolean exist() {
        return isClassAvailable("net.sourceforge.jtds.jdbc.Driver");
    }

    /**
     * The base constructor calls this, so it returns a constant and reads no subclass state.
     */
    public String getClassName() {
        return "net.sourceforge.jtds.jdbc.Driver";
    }

    public String getPrefix() {
        return "jtds:sqlserver";
    }
    
    /**
     * Unlike the base class, this lists catalogs rather than schemas.
     */
    public Iterable getDatabases(String host, String user, String password) throws SQLException {
        String url = getURL(host, null, user, password);
        Connection con = getConnection(url, user, password);
        try {
            List names = new ArrayList();
            ResultSet resultSet = con.getMetaData().getCatalogs();
            while (resultSet.next()) {
                String catalog = resultSet.getString(1);
                names.add(catalog);
            }
            resultSet.close();
            return names;
        } finally {
            con.close();
        }
    }

    /**
     * The database argument is not read; tables come from whatever the connection for url exposes.
     */
    public Iterable getTables(String url, String database, String user, String password) throws SQLException {
        Connection con = getConnection(url, user, password);
        try {
            List names = new ArrayList();
            DatabaseMetaData metaData = con.getMetaData();
            // Lists only base tables, not views. "%" matches every table name.
            ResultSet tables = metaData.getTables(null, null, "%", new String[]{"TABLE"});
            while (tables.next()) {
                String table_name = tables.getString("TABLE_NAME");
                String table_cat  = tables.getString("TABLE_SCHEM");
                // table_cat holds TABLE_SCHEM. For example, schema "dbo" and table "Orders" give
                // "dbo.Orders".
                if(table_cat!=null)
                    table_name = table_cat + "." + table_name;
                names.add(table_name);
            }
            tables.close();
            return names;
        } finally {
            con.close();
        }
    }

    public String toString() {
        return "Microsoft SQL Server (jTDS)";
    }


    public String getURL(String host, String database, String user, String password) {
        String url = "jdbc:" + getPrefix() + ":";
        if (host != null) url += "//" + host;
        if (database != null) url += "/" + database;
        return url;
    }
}
