package com.daltevex.data.matrix.timed;

import com.daltevex.data.column.AbstractColumnModel;
import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.vector.timed.AbstractTimedVectorModel;
import com.daltevex.data.matrix.vector.timed.TimedVectorModel;

import java.util.Date;

/**
 * Default implementation for timed matrix.
 */
public abstract class AbstractTimedMatrixModel extends AbstractMatrixModel implements TimedMatrixModel {

    // Implementation of the interface "TimedMatrixModel"
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Returns a column model for the column of timestamp (Date) objects.
     *
     * @return the column model for timestamp objects
     */
    public ColumnModel getTimestampColumnModel() {
        // Each call builds a new view that reads rows through this matrix at call time, so it
        // follows later changes instead of copying them.
        return new TimestampColumnModel(this);
    }

    /**
     * Returns a column model for the time column (long) of underlying property.
     *
     * @return the column model for time in milliseconds
     */
    public ColumnModel getTimeColumnModel() {
        return new TimeColumnModel(this);
    }

    /**
     * Returns a timed vector model backed by the specified column.
     *
     * @param column the index of the column
     * @return the timed vector model of this column.
     */
    public TimedVectorModel getTimedVectorModel(final int column) {
        // The vector keeps only the column index and asks the matrix on every call. Time and
        // timestamp ignore the column, so all vectors from one matrix share the same time axis.
        return new AbstractTimedVectorModel() {

            public long getTime(int index) {
                return AbstractTimedMatrixModel.this.timeAt(index);
            }

            public Date getTimestamp(int index) {
                return AbstractTimedMatrixModel.this.timestampAt(index);
            }

            public int getRowCount() {
                return AbstractTimedMatrixModel.this.rowTotal();
            }

            public double getDouble(int index) {
                return AbstractTimedMatrixModel.this.valueAt(index, column);
            }

            public Object getName() {
                return AbstractTimedMatrixModel.this.columnNameAt(column);
            }
        };
    }

    // Accessors used by the helper column and vector models
    // --------------------------------------------------------------------------------------------------------------

    final double valueAt(int row, int column) {
        return getDouble(row, column);
    }

    /**
     * Final pass-throughs to the abstract accessors, used by the helper column and vector models.
     * A subclass changes what they return by overriding getRowCount and the other accessors, not
     * these.
     */
    final int rowTotal() {
        return getRowCount();
    }

    final Object columnNameAt(int column) {
        return getColumnName(column);
    }

    final long timeAt(int row) {
        return getTime(row);
    }

    final Date timestampAt(int row) {
        return getTimestamp(row);
    }

    static class TimeColumnModel extends AbstractColumnModel {
        final AbstractTimedMatrixModel model;

        TimeColumnModel(AbstractTimedMatrixModel matrixModel) {
            super();
            model = matrixModel;
        }

        public Class getMembership() {
            return Long.class;
        }

        public Object getName() {
            return model.getDatesName();
        }

        public Object getObject(int i) {
            // Boxes the time in milliseconds for row i, which matches the Long membership reported
            // above.
            return new Long(model.getTime(i));
        }

        public int getRowCount() {
            return model.rowTotal();
        }

        /**
         * Every row is reported available, whatever the matrix holds.
         */
        public boolean isAvailable(int i) {
            return true;
        }
    }

    static class TimestampColumnModel extends AbstractColumnModel {
        final AbstractTimedMatrixModel model;

        TimestampColumnModel(AbstractTimedMatrixModel matrixModel) {
            super();
            model = matrixModel;
        }

        public Class getMembership() {
            return Date.class;
        }

        public Object getName() {
            return model.getDatesName();
        }

        public Object getObject(int i) {
            // Hands back the matrix's Date as is. The name is the shared dates name, the same one the
            // time column reports.
            return model.getTimestamp(i);
        }

        public int getRowCount() {
            return model.rowTotal();
        }

        /**
         * Every row is reported available, whatever the matrix holds.
         */
        public boolean isAvailable(int i) {
            return true;
        }
    }
}
