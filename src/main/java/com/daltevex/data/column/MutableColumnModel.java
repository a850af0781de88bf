/*
 * Column that grows by appending values to a list, where a null entry marks a missing value.
 */
package com.daltevex.data.column;

import java.util.ArrayList;
import java.util.List;

public class MutableColumnModel extends AbstractColumnModel {

    private List values;

    private Class membership;

    private Object name;

    public MutableColumnModel(Class membership, Object name) {
        this.membership = membership;
        this.name = name;
        values = new ArrayList();
    }

    public Class getMembership() {
        return membership;
    }

    public Object getName() {
        return name;
    }

    public Object getObject(int row) {
        return values.get(row);
    }

    public int getRowCount() {
        return values.size();
    }

    public boolean isAvailable(int row) {
        // The row must be below getRowCount, or the list throws an index exception.
        return values.get(row) != null;
    }

    public void setObject(int row, Object value) {
        // Replaces an existing row only; addObject is the way to add a new one.
        values.set(row, value);
    }

    public void addObject(Object value) {
        values.add(value);
    }

}
