package com.daltevex.application.treemap.v3.action.export;

import java.io.IOException;

/**
 * Receives a table cell by cell: a row of column names, an optional row of type names, then the
 * data rows. writeColumnName and writeType move on to the next column themselves, writeCell does
 * not, so the caller calls nextColumn after each value. close() finishes the output.
 */
public interface TableWriter {
    /**
     * Writes a column name and moves to the next column, writing the delimiter when asked.
     */
    void writeColumnName(String name, boolean writeDelimiterAfter) throws IOException;

    /**
     * Writes a type name and moves to the next column, writing the delimiter when asked.
     */
    void writeType(String name, boolean writeDelimiterAfter) throws IOException;

    /**
     * Writes one value at the current column. A null value leaves the cell empty.
     */
    void writeCell(Object value) throws IOException;

    void nextColumn(boolean writeDelimiter) throws IOException;

    void nextRow() throws IOException;

    void close() throws IOException;
}
