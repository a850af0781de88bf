package com.daltevex.data;

/**
 * A data model whose rows and cells can be changed; listeners hear of each change together with
 * the object that made it.
 */
public interface MutableDataModel extends DataModel {
    void addMutableDataListener(MutableDataListener listener);

    void removeMutableDataListener(MutableDataListener listener);

    void addRow(Object source);

    void setObject(Object source, int row, int column, Object value);
}
