package com.daltevex.data.row;

import java.io.Serializable;

/**
 * A row held in memory, with the classes and names of its columns; a null cell is not available.
 */
public class SimpleRowModel implements RowModel, Serializable {
    private final Object[] values;
    private final Class[] classes;
    private final Object[] names;

    public SimpleRowModel(Object[] values, Class[] classes, Object[] names) {
        this.values = values;
        this.classes = classes;
        this.names = names;
    }

    public int getColumnCount() {
        return values.length;
    }

    public boolean isAvailable(int column) {
        return values[column] != null;
    }

    public Object getObject(int column) {
        return values[column];
    }

    public Class getClass(int column) {
        return classes[column];
    }

    public Object getName(int column) {
        return names[column];
    }
}
