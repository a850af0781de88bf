/*
 * Connects to data sources through the JDBC-ODBC bridge driver, building on JDBCDatabaseDriver,
 * and lists data source names from the Windows registry by running the reg command. While a
 * connection is opened or tables are listed, the process-wide DriverManager log writer is swapped
 * for one that masks UID and PWD values. The previous writer is put back in a finally block,
 * whether the call returns or throws.
 */
package com.daltevex.data.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ODBCDatabaseDriver extends JDBCDatabaseDriver {

    // Log writer used while talking to the ODBC bridge; masks credentials in the logged connection strings
    private PrintWriter logWriter = new PrintWriter(new PrintWriter(System.err) {
        @Override
        public void print(String s) {
            // Any string containing "uid=" or "pwd=" in any case is taken as a connection string and masked
            // before it reaches System.err.
            if (s != null && (s.toLowerCase().contains("uid=") || s.toLowerCase().contains("pwd="))) {
                // Each value runs up to the next semicolon, so "DSN=a;UID=b;PWD=c" is written as
                // "DSN=a;UID=*****;PWD=*****".
                super.println(s.replaceAll("(?i)uid=[^;]*", "UID=*****").replaceAll("(?i)pwd=[^;]*", "PWD=*****"));
            } else {
                super.println(s);
            }
        }

        @Override
        public void print(Object o) {
            if (o != null) {
                // Non-null objects are routed through print(String) so that their text is masked
                // too.
                print(o.toString());
            } else {
                super.print(o);
            }
        }
    });

    public static boolean exist() {
        // Reports whether the bridge driver class can be found, using the check inherited from
        // JDBCDatabaseDriver.
        return isClassAvailable("sun.jdbc.odbc.JdbcOdbcDriver");
    }

    @Override
    public String getClassName() {
        return "sun.jdbc.odbc.JdbcOdbcDriver";
    }

    @Override
    public String getPrefix() {
        return "odbc";
    }

    @Override
    public String toString() {
        return "ODBC";
    }

    @Override
    public String getURL(String hostname, String databaseName, String user, String password) {
        // The hostname, user and password are ignored: a data source name "Sales" gives
        // "jdbc:odbc:Sales", and a null name gives just "jdbc:odbc:".
        String url = "jdbc:" + getPrefix() + ":";
        if (databaseName != null) url += databaseName;
        return url;
    }

    @Override
    public Connection getConnection(String url, String user, String password) throws SQLException {
        // The DriverManager log writer is shared by the whole process, so the previous one is
        // saved and put back once the connection attempt ends, made or failed.
        PrintWriter originalPrintWriter = DriverManager.getLogWriter();
        DriverManager.setLogWriter(logWriter);
        try {
            return super.getConnection(url, user, password);
        } finally {
            DriverManager.setLogWriter(originalPrintWriter);
        }
    }

    @Override
    public Connection getConnection(String url, Properties properties) throws SQLException {
        PrintWriter originalPrintWriter = DriverManager.getLogWriter();
        DriverManager.setLogWriter(logWriter);
        try {
            return super.getConnection(url, properties);
        } finally {
            DriverManager.setLogWriter(originalPrintWriter);
        }
    }

    @Override
    public Iterable<String> getDatabases(String catalog, String schemaPattern, String tableNamePattern) {
        // The arguments are ignored; current-user names come first, then machine-wide ones, and a
        // name present in both appears twice.
        List<String> databases = new ArrayList<String>();
        databases.addAll(queryRegistryKeys("HKEY_CURRENT_USER\\SOFTWARE\\ODBC\\ODBC.INI"));
        databases.addAll(queryRegistryKeys("HKEY_LOCAL_MACHINE\\SOFTWARE\\ODBC\\ODBC.INI"));
        return databases;
    }

    // Lists the data source names found below the given registry key
    private List<String> queryRegistryKeys(String key) {
        String c = "reg";
        String arg1 = "query";
        String arg2 = key;

        String[] command = {c, arg1, arg2};

        List<String> registryKeys = new ArrayList<String>();

        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "", attribute = "";
            while ((line = reader.readLine()) != null) {
                // Only subkey lines contain the queried key followed by a backslash, so the key's
                // own header line is skipped.
                if (line.indexOf(key + "\\") != -1) {
                    // "HKEY_CURRENT_USER\SOFTWARE\ODBC\ODBC.INI\Sales" yields "Sales"; the "ODBC
                    // Data Sources" subkey is excluded because it is not a data source.
                    attribute = line.substring(line.lastIndexOf("\\") + 1);
                    if (!"ODBC Data Sources".equals(attribute)) {
                        registryKeys.add(attribute);
                    }
                }
            }
            // Waits only after all output has been read. On IOException or interruption the names
            // gathered so far are returned, possibly none, and interruption re-sets the thread's
            // interrupt flag.
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                // Destroying the process ends it even when reading or waiting failed.
                process.destroy();
            }
        }

        return registryKeys;
    }

    @Override
    public Iterable<String> getTables(String catalog, String schemaPattern, String tableNamePattern, String type) throws SQLException {
        PrintWriter originalPrintWriter = DriverManager.getLogWriter();
        DriverManager.setLogWriter(logWriter);
        try {
            return super.getTables(catalog, schemaPattern, tableNamePattern, type);
        } finally {
            DriverManager.setLogWriter(originalPrintWriter);
        }
    }

    @Override
    public boolean isNetworkEnabled() {
        // Returns false because getURL makes no use of a hostname.
        return false;
    }

    /**
     * Demo run: prints the URL and the connection to stderr and the table names to stdout, then
     * runs a query; any SQLException is printed rather than thrown.
     */
    public static void main(String[] argv) {
        ODBCDatabaseDriver driver = new ODBCDatabaseDriver();
        String url = driver.getURL("localhost", "PostgreSQLTest", null, null);
        try {
            System.err.println(url);
            Connection connection = driver.getConnection(url, null, null);
            System.err.println(connection);
            for (String table : driver.getTables(url, "PostgreSQLTest", null, null)) {
                System.out.println(table);
            }
            PreparedStatement p = connection.prepareStatement("SELECT * FROM test");
            p.executeQuery();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
    }
}
