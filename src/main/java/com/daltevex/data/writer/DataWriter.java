package com.daltevex.data.writer;

import com.daltevex.data.DataModel;

/**
 * Writes a data model cell by cell: names, classes, then the values row by row.
 */
public interface DataWriter {
    void write(DataModel model);

    void writeColumnName(Object columnName);

    void writeClass(Class type);

    void writeValue(Object value, Class type);

    void nextRow();

    void nextColumn();

    void close();

    int getLineNumber();

    int getRow();

    int getColumn();
}
