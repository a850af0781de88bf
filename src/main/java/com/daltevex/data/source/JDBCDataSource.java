/*
 * Runs one SQL query through a DatabaseDriver connection and turns the result into a table model,
 * and stores and restores its settings as attributes of a DataSource XML element. Either
 * constructor sets the same five settings. save writes them under the attribute names the element
 * constructor reads back, keeping the driver by its string form and resolving it again through
 * DatabaseDriverFactory. load opens the connection, prepares the query with
 * createPreparedStatement, builds the model with createTableModel, and keeps the connection and
 * result metadata for getConnection and getMeta. Subclasses can change the statement or the model
 * by overriding those two hooks.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.db.DatabaseDriver;
import com.daltevex.data.db.DatabaseDriverFactory;
import com.daltevex.data.db.OracleDatabaseDriver;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.ProgressMonitor;
import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

/**
 * Reads data from a DataBase
 * takes a connection string, username, password, driver and query string as input
 */
public class JDBCDataSource extends AbstractDataSource {
    private final String url;
    private final String username;
    private final String password;
    private final String query;
    protected final DatabaseDriver driver;
    /**
     * Connection from the latest load; it is left open when load is called with false, and the
     * caller then owns closing it.
     */
    private Connection connection;
    /**
     * Metadata of the latest query result; it stays null until a load gets far enough to read it.
     */
    private ResultSetMetaData metaData;

    public JDBCDataSource(DatabaseDriver driver, String url, String username, String password, String query) {
        this.driver = driver;
        this.url = url;
        this.username = username;
        this.password = password;
        this.query = query;
    }

    /**
     * Rebuilds a source from the element written by save; any attribute missing from the element
     * leaves its field null.
     */
    public JDBCDataSource(Element child) {
        url = child.getAttributeValue("url");
        username = child.getAttributeValue("username");
        password = child.getAttributeValue("password");
        query = child.getAttributeValue("query");
        driver = DatabaseDriverFactory.find(child.getAttributeValue("driver"));
    }

    public void save(File projectFolder, Element parent) {
        final Element child = new Element("DataSource");
        child.addAttribute(new Attribute("type", getSourceType()));
        child.addAttribute(new Attribute("url", url));
        child.addAttribute(new Attribute("username", username));
        child.addAttribute(new Attribute("password", password));
        child.addAttribute(new Attribute("query", query));
        // The driver is stored as its toString text, which has to be a name
        // DatabaseDriverFactory.find accepts when the element constructor reads it back.
        child.addAttribute(new Attribute("driver", driver.toString()));
        parent.appendChild(child);
    }

    /**
     * Value written as the type attribute of the saved element.
     */
    String getSourceType() {
        return "JDBC";
    }

    public TableModel load(Component component) throws IOException, SQLException {
        return load(component, true);
    }

    /**
     * When load is true the statement and connection are closed after the model is built; when
     * false both stay open so getConnection can still be used. Any failure is passed to
     * ExceptionHandler instead of being thrown, and the method then returns null.
     */
    public TableModel load(final Component component, boolean load) throws IOException, SQLException {
        int i = 0;

        ProgressMonitor progressMonitor = null;
        // No monitor is made in a headless environment, and one whose creation throws
        // HeadlessException stays null, so the progress step below checks for null.
        if (!GraphicsEnvironment.isHeadless()) {
            try {
                progressMonitor = new ProgressMonitor(component, "Scanning file system", "", 0, Integer.MAX_VALUE);
                progressMonitor.setMillisToDecideToPopup(50);
                progressMonitor.setMillisToPopup(50);
                // With a maximum of 1, the single step in the finally block moves progress from 0
                // to 1, reaches the maximum and closes the monitor.
                progressMonitor.setMaximum(1);
            } catch (HeadlessException e) {
                // This exception can be thrown if the user doesn't have an X Screen running
                // do nothing
            }
        }

        TableModel model = null;
        Connection openedConnection = null;
        PreparedStatement preparedStatement = null;
        try {
            openedConnection = driver.getConnection(url, username, password);
            // Stored before the query runs, so the field refers to this connection even if a later
            // step fails.
            connection = openedConnection;
            preparedStatement = createPreparedStatement(connection);
            final ResultSet resultSet = preparedStatement.executeQuery();
            model = createTableModel(resultSet);
            // Read after the model is built; the result set itself is not kept.
            metaData = resultSet.getMetaData();

            if (load) {
                preparedStatement.close();
                connection.close();
            }
        } catch (Exception e) {
            // Closes whichever of the two objects were created; either may still be null if the
            // failure came early.
            closeQuietly(preparedStatement, openedConnection);
            ExceptionHandler.getInstance().handle(component, e);
        } finally {
            // Runs on success and failure alike, so any monitor that was created is advanced to
            // its maximum and dismissed.
            i++;
            if (null != progressMonitor)
                progressMonitor.setProgress(i);
        }
        return model;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Closes the statement first and then the connection; a failure closing the statement does not
     * stop the connection from being closed.
     */
    private static void closeQuietly(PreparedStatement statement, Connection openedConnection) {
        try {
            if (statement != null)
                statement.close();
        } catch (SQLException ignored) {
            // nothing more can be done
        }
        try {
            if (openedConnection != null)
                openedConnection.close();
        } catch (SQLException ignored) {
            // nothing more can be done
        }
    }

    /**
     * Hook for subclasses; the default hands the driver to RowMajorTableModel together with the
     * result set.
     */
    protected TableModel createTableModel(ResultSet resultSet) throws SQLException {
        return new RowMajorTableModel(driver, resultSet);
    }

    /**
     * Hook for subclasses; the default prepares the stored query text with no parameters bound.
     */
    public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
        return connection.prepareStatement(query);
    }

    public Document getDocument(ApplicationModel applicationModel) {
        return null;
    }

    public ResultSetMetaData getMeta() {
        return metaData;
    }

    /**
     * Opens a new connection through the driver on each call rather than using the one kept by
     * load, and returns that connection's metadata.
     */
    public DatabaseMetaData getDatabaseMetaData() throws SQLException {
        return driver.getConnection(url, username, password).getMetaData();
    }

    /**
     * Command-line check that lists databases and tables through an Oracle driver and then runs a
     * query with no parent component.
     */
    public static void main(String[] args) {
        final OracleDatabaseDriver driver = new OracleDatabaseDriver();
        try {
            for (String database : driver.getDatabases("192.168.1.49", "HR", "hr")) {
                System.err.println(database);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            for (String table : driver.getTables(driver.getURL("192.168.1.49", "HR", "HR", "hr"), "HR", "HR", "hr")) {
                System.err.println(table);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        final JDBCDataSource dataSource = new JDBCDataSource(driver, "jdbc:oracle:thin:@192.168.1.49", "HR", "hr", "SELECT * FROM EPR");
        try {
            dataSource.load(null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
