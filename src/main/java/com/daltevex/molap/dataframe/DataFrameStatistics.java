package com.daltevex.molap.dataframe;

/**
 * Statistics of the numeric values of the columns of a {@link DataFrame}.
 */
public class DataFrameStatistics {

    private final DataFrame dataFrame;

    public DataFrameStatistics(DataFrame dataFrame) {
        this.dataFrame = dataFrame;
    }

    /**
     * Returns the smallest number in the column, or null when it holds none.
     */
    public Number getMinimum(Object column) {
        return extreme(column, true);
    }

    /**
     * Returns the largest number in the column, or null when it holds none.
     */
    public Number getMaximum(Object column) {
        return extreme(column, false);
    }

    private Number extreme(Object column, boolean minimum) {
        Double result = null;
        for (Object row : dataFrame.rows()) {
            Object value = dataFrame.getValueAt(row, column);
            if (value instanceof Number) {
                double d = ((Number) value).doubleValue();
                if (!Double.isNaN(d) && (result == null || (minimum ? d < result : d > result))) {
                    result = d;
                }
            }
        }
        return result;
    }
}
