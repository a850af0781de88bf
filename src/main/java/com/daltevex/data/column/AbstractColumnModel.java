/*
 * Base column behaviour: read-only by default, with setObject throwing, and the object count equal
 * to the row count.
 */
package com.daltevex.data.column;

public abstract class AbstractColumnModel implements ColumnModel {


    /**
     * {@inheritDoc}
     */
    public boolean isEditable() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void setObject(int row, Object value) {
        throw new RuntimeException("Operation not allowed");
    }

    /**
     * {@inheritDoc}
     */
    public int getObjectCount() {
        return getRowCount();
    }

    public String toString() {
        // For rows [3, missing, 5] this builds ClassName[3, NaN, 5]. No separator follows the last
        // row.
        String result = getClass().getName() + "[";
        for (int i = 0; i < getRowCount(); i++) {
            if (isAvailable(i)) {
                result += getObject(i);
            } else {
                result += "NaN";
            }
            if (i < getRowCount() - 1)
                result += ", ";
        }
        return result + "]";
    }

}
