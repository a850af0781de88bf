/*
 * Builds sample table models and computes statistics over one column of any TableModel. The two
 * random models use a fixed seed, so the same arguments always give the same data. Each picks
 * per-column cluster centres in [0, 1), then gives each row a centre plus Gaussian noise with
 * standard deviation 1/30. The map variant also wraps its first two columns into longitude and
 * latitude ranges. The function model computes its cells on demand, and getColumnStatistics
 * gathers min, max, sum and count into a ColumnStatistics.
 */
package com.daltevex.helper;

import java.util.Date;
import java.util.Random;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TableHelper {
    /**
     * Seed 1 makes the output repeatable. A clusterCount of 0 throws ArithmeticException from the
     * remainder, and fewer than two columns overflow the array in the first two loops.
     */
    public static TableModel createRandomCartoTableModel(int clusterCount, final int rowCount, int columnCount) {
        Random r = new Random(1);

        String[] columnNames = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnNames[i] = Integer.toString(i);
        }

        double[][] floatClusters = new double[clusterCount][columnCount];
        for (int i = 0; i < clusterCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                floatClusters[i][j] = r.nextDouble();
            }
        }

        Object[][] data = new Object[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++) {
            // The remainder lies in (-clusterCount, clusterCount), so Math.abs yields a valid
            // cluster index. Longitude and latitude each pick their cluster independently of the
            // row's other columns.
            double v = floatClusters[Math.abs(r.nextInt() % clusterCount)][0];
            // Wraps into [-180, 180): v + noise = 0.5 gives 180 % 360 = 180, then 540 % 360 = 180,
            // then 0. A negative -0.1 gives -36, then 324, then 144, so the added 360 keeps
            // negative remainders in range.
            data[i][0] = ((((double) ((v + r.nextGaussian() / 30f) * 360) % 360) + 360) % 360) - 180;
        }
        for (int i = 0; i < rowCount; i++) {
            double v = floatClusters[Math.abs(r.nextInt() % clusterCount)][1];
            // Same wrapping on a 180-degree span, giving latitudes in [-90, 90).
            data[i][1] = ((((double) ((v + r.nextGaussian() / 30f) * 180) % 180) + 180) % 180) - 90;
        }
        for (int i = 0; i < rowCount; i++) {
            // Columns from 2 onward share one cluster index per row, so they stay correlated.
            int index = Math.abs(r.nextInt() % clusterCount);
            for (int j = 2; j < columnCount; j++) {
                double v = floatClusters[index][j];
                data[i][j] = v + r.nextGaussian() / 30f;
            }
        }


        // getColumnClass reports Double for every column, so renderers and sorters treat cells as
        // numbers. Columns 0 and 1 are renamed, and the rest keep their numeric identifiers.
        return new DefaultTableModel(data, columnNames) {
            public String getColumnName(int column) {
                switch (column) {
                    case 0:
                        return "Longitude";
                    case 1:
                        return "Latitude";
                    default:
                        return super.getColumnName(column);
                }
            }

            public Class getColumnClass(int columnIndex) {
                return Double.class;
            }

            public int getRowCount() {
                return rowCount;
            }
        };
    }

    public static TableModel createRandomTableModel(int clusterCount, final int rowCount, int columnCount) {
        // Seed 0 and no wrapping: every column of a row, including the first two, comes from one
        // shared cluster.
        Random r = new Random(0);

        String[] columnNames = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnNames[i] = Integer.toString(i);
        }

        double[][] floatClusters = new double[clusterCount][columnCount];
        for (int i = 0; i < clusterCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                floatClusters[i][j] = r.nextDouble();
            }
        }

        Object[][] data = new Object[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++) {
            int index = Math.abs(r.nextInt() % clusterCount);
            for (int j = 0; j < columnCount; j++) {
                double v = floatClusters[index][j];
                data[i][j] = v + r.nextGaussian() / 30f;
            }
        }

        return new DefaultTableModel(data, columnNames) {
            public Class getColumnClass(int columnIndex) {
                return Double.class;
            }

            public int getRowCount() {
                return rowCount;
            }
        };
    }

    /**
     * x runs evenly from 0 at the first row to 6 at the last, e.g. 7 rows give x = 0, 1, ..., 6.
     * With one row, 0.0 / 0 makes x NaN.
     */
    public static TableModel createFunctionTableModel(final int rowCount) {
        return new AbstractTableModel() {
            private final String[] columnNames = new String[]{
                    "-x", "x", "sin(x)", "cos(x)", "atan(x)", "exp(x)", "square(x)", "sqrt(x)"
            };

            public Class getColumnClass(int columnIndex) {
                return Double.class;
            }

            public String getColumnName(int column) {
                return columnNames[column];
            }

            public int getRowCount() {
                return rowCount;
            }

            public int getColumnCount() {
                return columnNames.length;
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                double x = rowIndex * 6.0 / (getRowCount() - 1);
                switch (columnIndex) {
                    case 0:
                        return -x;
                    case 1:
                        return x;
                    case 2:
                        return Math.sin(x);
                    case 3:
                        return Math.cos(x);
                    case 4:
                        return Math.atan(x);
                    case 5:
                        return Math.exp(x);
                    case 6:
                        // x is never negative for two or more rows, so sqrt stays real.
                        return Math.pow(x, 2);
                    case 7:
                        return Math.sqrt(x);
                }
                // Reached for any column index outside 0 to 7.
                return null;
            }
        };
    }

    /**
     * Skips null cells, cells that are neither Number nor Date, and NaN or infinite Double and
     * Float values. Min and max keep the original Number object, e.g. an Integer stays an Integer,
     * and mixed types are compared through doubleValue.
     */
    public static ColumnStatistics getColumnStatistics(TableModel tableModel, int index) {
        Number min = null;
        Number max = null;
        double sum = 0;
        long count = 0;
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            Object cell = tableModel.getValueAt(i, index);
            if (cell != null) {
                if (cell instanceof Number) {
                    Number number = (Number) cell;
                    double value = number.doubleValue();
                    if (number instanceof Double) {
                        if (!Double.isNaN(value) && !Double.isInfinite(value)) {
                            if (min == null || value < min.doubleValue()) {
                                min = number;
                            }
                            if (max == null || value > max.doubleValue()) {
                                max = number;
                            }
                            sum += number.doubleValue();
                            count++;
                        }
                    } else if (number instanceof Float) {
                        // The float is checked in its own type, but comparisons and the sum use
                        // the widened double value.
                        float fValue = number.floatValue();
                        if (!Float.isNaN(fValue) && !Float.isInfinite(fValue)) {
                            if (min == null || value < min.doubleValue()) {
                                min = number;
                            }
                            if (max == null || value > max.doubleValue()) {
                                max = number;
                            }
                            sum += value;
                            count++;
                        }
                    } else {
                        if (min == null || value < min.doubleValue()) {
                            min = number;
                        }
                        if (max == null || value > max.doubleValue()) {
                            max = number;
                        }
                        sum += number.doubleValue();
                        count++;
                    }
                } else if (cell instanceof Date) {
                    // Dates count by their millisecond time, boxed to Long for min and max.
                    long value = ((Date) cell).getTime();
                    if (min == null || value < min.doubleValue()) {
                        min = value;
                    }
                    if (max == null || value > max.doubleValue()) {
                        max = value;
                    }
                    sum += (double) value;
                    count++;
                }
            }
        }

        // For a column with no counted cells, min and max stay null and count is 0.
        return new ColumnStatistics(min, max, sum, count);
    }

    public static class ColumnStatistics {
        private final Number min;
        private final Number max;
        private final double sum;
        private final long count;

        public ColumnStatistics(Number min, Number max, double sum, long count) {
            this.min = min;
            this.max = max;
            this.sum = sum;
            this.count = count;
        }

        public Number getMin() {
            return min;
        }

        public Number getMax() {
            return max;
        }

        public double getSum() {
            return sum;
        }

        public long getCount() {
            return count;
        }

        /**
         * With count 0 this is 0.0 / 0.0, so the mean is NaN rather than an exception.
         */
        public double getMean() {
            return sum / (double) count;
        }

        @Override
        public String toString() {
            return "ColumnStatistics{" +
                    "min=" + min +
                    ", max=" + max +
                    ", sum=" + sum +
                    ", count=" + count +
                    '}';
        }
    }
}
