/*
 * At class load, builds a registry of the database drivers whose JDBC driver classes are present,
 * and hands them out by display name. The static block probes each candidate in a fixed order and
 * adds an instance only when its exist check passes. The first driver added becomes the default.
 * Lookups compare the requested name with each driver's toString value: get falls back to the
 * default and find returns null.
 */
package com.daltevex.data.db;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatabaseDriverFactory {

    /**
     * This is the first registered driver, or null when no probe succeeded, and only the static
     * initializer sets it.
     */
    private static DatabaseDriver defaultDriver;

    /**
     * Registration order decides both which driver is the default and the order callers see when
     * iterating.
     */
    private final static List drivers = new ArrayList();

    static {
        // Each probe has its own try, so a driver that raises NoClassDefFoundError is skipped
        // silently and the later probes still run. Any other throwable is printed and that driver
        // is likewise left out.
        try {
            if (MySQLDatabaseDriver.exist()) drivers.add(new MySQLDatabaseDriver());
        } catch (NoClassDefFoundError ncdfe) {
            // ignore
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            if (OracleDatabaseDriver.exist()) drivers.add(new OracleDatabaseDriver());
        } catch (NoClassDefFoundError ncdfe) {
            // ignore
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            if (SQLServerDatabaseDriver.exist()) drivers.add(new SQLServerDatabaseDriver());
        } catch (NoClassDefFoundError ncdfe) {
            // ignore
        } catch(Throwable t) {
            t.printStackTrace();
        }
        try {
            if (JTDSSQLServerDatabaseDriver.exist()) drivers.add(new JTDSSQLServerDatabaseDriver());
        } catch (NoClassDefFoundError ncdfe) {
            // ignore
        } catch(Throwable t) {
            t.printStackTrace();
        }
        try {
            if (PostgreSQLDatabaseDriver.exist()) drivers.add(new PostgreSQLDatabaseDriver());
        } catch (NoClassDefFoundError ncdfe) {
            // ignore
        } catch(Throwable t) {
            t.printStackTrace();
        }
        try {
            if (DB2DatabaseDriver.exist()) drivers.add(new DB2DatabaseDriver());
        } catch (NoClassDefFoundError ncdfe) {
            // ignore
        } catch(Throwable t) {
            t.printStackTrace();
        }
        try {
            if (MaxDBDatabaseDriver.exist()) drivers.add(new MaxDBDatabaseDriver());
        } catch (NoClassDefFoundError ncdfe) {
            // ignore
        } catch(Throwable t) {
            t.printStackTrace();
        }
        try {
            if (PostGISDatabaseDriver.exist()) drivers.add(new PostGISDatabaseDriver());
        } catch (NoClassDefFoundError ncdfe) {
            // ignore
        } catch(Throwable t) {
            t.printStackTrace();
        }
        try {
            if (DerbyDatabaseDriver.exist()) drivers.add(new DerbyDatabaseDriver());
        } catch (NoClassDefFoundError ncdfe) {
            // ignore
        } catch(Throwable t) {
            t.printStackTrace();
        }
        try {
            if (H2DatabaseDriver.exist()) drivers.add(new H2DatabaseDriver());
        } catch (NoClassDefFoundError ncdfe) {
            // ignore
        } catch(Throwable t) {
            t.printStackTrace();
        }
        try {
            if (HSQLDBDatabaseDriver.exist()) drivers.add(new HSQLDBDatabaseDriver());
        } catch (NoClassDefFoundError ncdfe) {
            // ignore
        } catch(Throwable t) {
            t.printStackTrace();
        }
        try {
            if (ODBCDatabaseDriver.exist()) drivers.add(new ODBCDatabaseDriver());
        } catch (NoClassDefFoundError ncdfe) {
            // ignore
        } catch(Throwable t) {
            t.printStackTrace();
        }

        // Example: if only the H2 and HSQLDB probes pass, the list holds those two in that order
        // and H2 becomes the default.
        if (drivers.size() > 0) {
            defaultDriver = (DatabaseDriver) drivers.get(0);
        } else {
            defaultDriver = null;
        }
    }

    /**
     * @return default driver if it exists, otherwise null
     */
    public static DatabaseDriver getDefault() {
        return defaultDriver;
    }

    /**
     * Returns the registry list field itself rather than a copy, in registration order.
     */
    public static Iterable getDatabaseDrivers() {
        return drivers;
    }

    /**
     * Matching on toString is exact and case-sensitive, e.g. "H2". An unknown or null name returns
     * the default, which may itself be null.
     */
    public static DatabaseDriver get(String driver) {
        for (Iterator iterator = drivers.iterator(); iterator.hasNext();) {
            DatabaseDriver databaseDriver = (DatabaseDriver) iterator.next();
            if (databaseDriver.toString().equals(driver)) {
                return databaseDriver;
            }
        }
        return getDefault();
    }

    /**
     * Matches the same way as get, but an unmatched name gives null instead of the default, so
     * callers can tell the two cases apart.
     */
    public static DatabaseDriver find(String driver) {
        for (Iterator iterator = drivers.iterator(); iterator.hasNext();) {
            DatabaseDriver databaseDriver = (DatabaseDriver) iterator.next();
            if (databaseDriver.toString().equals(driver)) {
                return databaseDriver;
            }
        }
        return null;
    }
}
