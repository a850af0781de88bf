/*
 * Declares what the program needs from one database backend. That covers connection URLs and
 * connections, listing databases and tables, and mapping result columns to classes and values. It
 * also covers generating CREATE TABLE and DROP statements and SQL fragments for date parsing and
 * null tests. Implementations are collected by the factory and looked up there by their display
 * name.
 */
package com.daltevex.data.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public interface DatabaseDriver {

    public String getURL(String host, String database, String user, String password);

    public String getQuery(String query);

    public Iterable getDatabases(String host, String user, String password) throws SQLException;

    public Iterable getTables(String url, String database, String user, String password) throws SQLException;
    
    /**
	 * Determines the class of a column described by a ResultSetMetaData.
	 *
	 * @param metaData ResultSetMetaData
	 * @param column   column number starting with 1
	 * @return class of column
	 */
	public Class getColumnType(ResultSetMetaData metaData, int column) throws SQLException;

    /**
     * In the implementations this branches on the class that getColumnType returned for the same
     * column, so the two methods are used as a pair.
     */
    public Object getColumnValue(ResultSet resultSet, Class type, int columnIndex)throws SQLException;

    /**
     * Both overloads only return SQL text. This one takes its columns from result-set metadata and
     * its keys from a primary-key result set; the other takes columns from the table model and key
     * names directly.
     */
    public String createTable(String tableName, TableModel tableModel, ResultSetMetaData rsmd, ResultSet primaryKeys) throws SQLException;

    public String createTable(String tableName, TableModel tableModel, String... keyColumns);

    public void dropTable(Connection con, String tableName) throws SQLException;

    public Connection getConnection(String url, String user, String password) throws SQLException;

    public String generateParseDate(String date);

    public String generateIsNull(String field);

    public boolean isNetworkEnabled();
}
