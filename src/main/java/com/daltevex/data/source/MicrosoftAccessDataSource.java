/*
 * Opens a database file through the JDBC-ODBC bridge, picks one of its tables or views and loads
 * all of its rows into a table model. A single table is used directly, and with several the user
 * picks one in a TableSelector dialog. With none, or when nothing is picked, load returns null.
 * Errors go to ExceptionHandler rather than being thrown.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

public class MicrosoftAccessDataSource extends FileURLDataSource {

    /**
     * Constructs a data source from a Microsoft Access file.
     *
     * @param file the file.
     */
    public MicrosoftAccessDataSource(File file) {
        super(file);
    }

    public MicrosoftAccessDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "MicrosoftAccessDataSource";
    }

    public TableModel load(final Component component) throws IOException, SQLException {
        Connection connection = null;
        Statement selectedTableStatement = null;
        try {
            // Loads the bridge driver class by name so DriverManager can find it for the odbc URL
            // below.
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");

            // The file path is passed as the DBQ value of the connection string, so no named ODBC
            // data source has to be set up for the file.
            connection = DriverManager.getConnection("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb, *.accdb)};DBQ=" + file.getPath());

            List<String> tableNames = new ArrayList<String>();
            DatabaseMetaData dbmd = connection.getMetaData();
            // Null catalog, schema and name patterns match every table, and the type list limits
            // the results to tables and views.
            ResultSet tables = dbmd.getTables(null, null, null, new String[]{"TABLE", "VIEW"});
            while (tables.next()) {
                tableNames.add(tables.getString("TABLE_NAME"));
            }

            String selectedTableName = null;

            switch (tableNames.size()) {
                case 0:
                    break;
                case 1:
                    selectedTableName = tableNames.get(0);
                    break;
                // getSelected is read once setVisible returns; a null result means no table is
                // loaded.
                default:
                    final TableSelector tableSelector = new TableSelector(tableNames);
                    tableSelector.setSize(300, 400);
                    tableSelector.setLocationRelativeTo(component);
                    tableSelector.setVisible(true);
                    selectedTableName = tableSelector.getSelected();
            }

            TableModel selectedTableModel = null;
            if (selectedTableName != null) {
                selectedTableStatement = connection.createStatement();
                // The name is wrapped in backticks so that names with spaces or reserved words can
                // still be queried.
                ResultSet selectedTableResultSet = selectedTableStatement.executeQuery("SELECT * FROM `" + selectedTableName + "`");
                // No DatabaseDriver is passed here, unlike the JDBC source, which passes its own.
                selectedTableModel = new RowMajorTableModel(null, selectedTableResultSet);
                selectedTableStatement.close();
            }
            connection.close();

            // The finally block still runs after this return. Closing a statement or connection
            // that is already closed has no effect under JDBC, so the second close there changes
            // nothing.
            return selectedTableModel;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handle(component, e);
        } finally {
            if (selectedTableStatement != null) {
                try {
                    selectedTableStatement.close();
                } catch (SQLException e) {
                    // Closing the connection below still releases it.
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    // Nothing more can be released.
                }
            }
        }

        // Reached only when an exception was handled above.
        return null;
    }

    /**
     * Command-line check that loads a file from the working directory with no parent component.
     */
    public static void main(String[] args) {
        try {
            new MicrosoftAccessDataSource(new File("Sales.accdb")).load(null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
