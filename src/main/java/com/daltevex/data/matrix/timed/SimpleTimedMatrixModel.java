/*
 * Adapts column models into a timed matrix: one column supplies a Date for each row, and only
 * numeric columns become matrix columns. Row count, dates name, times and timestamps all read the
 * time column, so it must be set before these are used. Matrix values come from each column's
 * objects converted through Number.
 */
package com.daltevex.data.matrix.timed;

import com.daltevex.data.DataModel;
import com.daltevex.data.column.AbstractColumnModel;
import com.daltevex.data.column.ColumnModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Default implementation for timed matrix.
 */
public class SimpleTimedMatrixModel extends AbstractTimedMatrixModel {

    /**
     * Null until setTimeColumnModel or the DataModel constructor sets it.
     */
    ColumnModel timeColumn;
    private final List columns = new ArrayList();

    // Constructors
    // --------------------------------------------------------------------------------------------------------------

    public SimpleTimedMatrixModel() {
    }

    /**
     * Each column whose name equals timeColumnName replaces the time column, so the last match
     * wins; every other column goes through addColumnModel.
     */
    public SimpleTimedMatrixModel(DataModel dataModel, String timeColumnName) {
        for (int i = 0; i < dataModel.getColumnCount(); i++) {
            ColumnModel columnModel = dataModel.getColumnModel(i);
            if (columnModel.getName().equals(timeColumnName)) {
                setTimeColumnModel(columnModel);
            } else {
                addColumnModel(columnModel);
            }
        }
    }

    // Public
    // --------------------------------------------------------------------------------------------------------------

    public void setTimeColumnModel(ColumnModel columnModel) {
        this.timeColumn = columnModel;
    }

    public void addColumnModel(ColumnModel column) {
        // Non-numeric columns are dropped, so matrix indexes count only kept columns: with [Date,
        // String, Double] and the Date column as time, the Double becomes column 0.
        if (Number.class.isAssignableFrom(column.getMembership())) {
            columns.add(column);
        }
    }

    // Implementation of the interface "TimedMatrixModel"
    // --------------------------------------------------------------------------------------------------------------

    public ColumnModel getTimestampColumnModel() {
        return timeColumn;
    }

    public ColumnModel getTimeColumnModel() {
        // The view reads timeColumn at call time, so a later setTimeColumnModel is reflected in
        // it.
        return new AbstractColumnModel() {
            public int getRowCount() {
                return timeColumn.getRowCount();
            }

            public boolean isAvailable(int index) {
                return true;
            }

            public Object getName() {
                return timeColumn.getName();
            }

            public Class getMembership() {
                return Long.class;
            }

            public Object getObject(int index) {
                // Delegates to the enclosing getTime, which converts the timestamp Date to
                // milliseconds.
                return new Long(getTime(index));
            }
        };
    }

    public double getDouble(int row, int column) {
        // The Number cast relies on the column's objects matching the Number membership checked in
        // addColumnModel.
        Object obj = ((ColumnModel) columns.get(column)).getObject(row);
        Number number = (Number) obj;
        return number.doubleValue();
    }

    public Object getColumnName(int column) {
        return ((ColumnModel) columns.get(column)).getName();
    }

    public Object getDatesName() {
        return timeColumn.getName();
    }

    public int getColumnCount() {
        return columns.size();
    }

    public int getRowCount() {
        return timeColumn.getRowCount();
    }

    public boolean isAvailable(int rowIndex, int columnIndex) {
        return ((ColumnModel) columns.get(columnIndex)).isAvailable(rowIndex);
    }

    public long getTime(int i) {
        return getTimestamp(i).getTime();
    }

    public Date getTimestamp(int i) {
        return (Date) (timeColumn.getObject(i));
    }
}
