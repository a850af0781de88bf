package com.daltevex.data.column;

import com.daltevex.data.array.ArrayModel;

/**
 * A single column of cells addressed by row index, from 0 to getRowCount() - 1.
 */
public interface ColumnModel extends ArrayModel {

    /**
     * False for cells with no value; callers check this before getObject, as toString and the
     * serializer do.
     */
    boolean isAvailable(int row);

    /**
     * Gets the object in the cell specified by the given row number.
     *
     * @param row
     * @return the column's object or <code>null</code> it not available
     */
    Object getObject(int row);

    /**
     * Gets the column's name.
     *
     * @return the column's name
     */
    Object getName();

    /**
     * Gets the class of the objects in this column.
     *
     * @return the class how this column is identified
     */
    Class getMembership();

    /**
     * Gets the number of rows in the column.
     *
     * @return the number of rows
     */
    int getRowCount();

    /**
     * Returns <code>true</code> if this column model is editable, e.g. its objects can be changed.
     *
     * @return <code>true</code> if column objects can be changed, <code>false</code> otherwise.
     */
    boolean isEditable();

    /**
     * Sets the object in the cell given by <code>rowIndex</code>.
     *
     * @param rowIndex the row whose value is to be changed
     * @param value    the new value
     */
    void setObject(int rowIndex, Object value);

}
