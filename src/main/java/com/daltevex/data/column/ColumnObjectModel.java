/*
 * Node of a column tree. Index -1 stands for the column itself, shown by its name, and an index of
 * zero or more stands for one cell, shown by its value.
 */
package com.daltevex.data.column;

class ColumnObjectModel {

    private ColumnModel column;

    private int index;

    final ColumnTreeModelAdapter adapter;

    public ColumnObjectModel(ColumnTreeModelAdapter adapter, ColumnModel column, int index) {
        this.adapter = adapter;
        this.column = column;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String toString() {
        if (index >= 0) {
            return String.valueOf(column.getObject(index));
        } else {
            return column.getName().toString();
        }
    }
}
