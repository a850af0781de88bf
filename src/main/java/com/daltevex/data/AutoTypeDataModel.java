/*
 * Presents a wrapped data model with one class per column and converts stored values to that class
 * each time they are read. Column classes are either supplied by the caller or inferred once in
 * the constructor by scanning every row, so later changes to the wrapped contents do not re-type a
 * column. Row count, column names and availability pass straight through to the wrapped model.
 * getValueAt parses strings into the column class, widens Integer objects and turns values into
 * text for String columns.
 */
package com.daltevex.data;

import com.daltevex.util.error.ExceptionHandler;

/**
 * Wrapper around a {@code DataModel} that infers the class of each column
 * (Integer, Double or String) from the values of the wrapped model and
 * converts string values accordingly. Integer values in a Double column are
 * converted to Double. Other values that match neither the column class nor
 * String cause an {@code UnsupportedOperationException}.
 */
public class AutoTypeDataModel extends AbstractDataModel {

    private final DataModel dataModel;
    private final Class[] columnClasses;

    /**
     * The array is used as given and needs an entry for each wrapped column, or reads of the
     * missing columns fail with an index error. Long and Float column classes, which inference
     * never picks, can only arrive through this constructor.
     */
    public AutoTypeDataModel(DataModel dataModel, Class[] columnClasses) {
        this.dataModel = dataModel;
        this.columnClasses = columnClasses;
    }

    public AutoTypeDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
        this.columnClasses = new Class[dataModel.getColumnCount()];

        // Initialize classes for all columns.
        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            // Every column starts as Double. The first scan can only demote it to String, and a
            // column that stays Double may then be narrowed to Integer.
            columnClasses[column] = Double.class;
        }

        // Determine data type of columns.
        for (int j = 0; j < dataModel.getColumnCount(); j++) {
            // The scan stops at the first row that makes the column String, since no later value
            // can bring it back.
            for (int i = 0;
                 i < dataModel.getRowCount() && columnClasses[j] == Double.class;
                 i++) {
                // Unavailable cells, nulls and blank strings say nothing about the type and are
                // skipped. A column with no usable value therefore ends up Integer.
                if (!dataModel.isAvailable(i, j)) continue;
                Object value = dataModel.getValueAt(i, j);
                if (value == null) {
                } else if (value instanceof String) {
                    //noinspection IfStatementWithTooManyBranches
                    if (((String) value).trim().equals("")) {
                    } else {
                        try {
                            // The parse only tests the string. For example, "3.5" and "7" keep the
                            // column numeric, while "abc" makes it String.
                            Double.valueOf((String) value);
                        } catch (NumberFormatException e) {
                            columnClasses[j] = String.class;
                        }
                    }
                } else if (value instanceof Double) {
                } else if (value instanceof Integer) {
                } else {
                    // Any other type, such as a Long or a Boolean, forces String. Double and
                    // Integer objects keep the column numeric.
                    columnClasses[j] = String.class;
                }
            }
            // A column that survived as Double is tried as Integer and falls back to Double at the
            // first value that is not an int. For example, "12", 7, "3" give Integer, while "3.0",
            // "3000000000" or a Double object give Double.
            if (columnClasses[j] == Double.class) {
                columnClasses[j] = Integer.class;
                for (int i = 0;
                     i < dataModel.getRowCount() &&
                     columnClasses[j] == Integer.class; i++) {
                    if (dataModel.isAvailable(i, j)) {
                        Object value = dataModel.getValueAt(i, j);
                        if (value == null) {
                        } else if (value instanceof String) {
                            //noinspection IfStatementWithTooManyBranches
                            if (((String) value).trim().equals("")) {
                            } else {
                                try {
                                    Integer.valueOf((String) value);
                                } catch (NumberFormatException e) {
                                    columnClasses[j] = Double.class;
                                }
                            }
                        } else if (value instanceof Integer) {
                        } else {
                            columnClasses[j] = Double.class;
                        }
                    }
                }
            }
        }
    }

    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    public Object getColumnName(int column) {
        return dataModel.getColumnName(column);
    }

    /**
     * Nothing is cached, so every call converts the wrapped value again.
     */
    public Object getValueAt(int row, int column) {
        Object value = dataModel.getValueAt(row, column);
        if (value == null) return null;
        if (value instanceof String) {

            // In every numeric branch, blank strings read as null. A string that does not parse is
            // passed to the exception handler and also reads as null.
            if (columnClasses[column] == Double.class) {
                //noinspection IfStatementWithTooManyBranches
                if (((String) value).trim().equals("")) {
                    return null;
                } else {
                    try {
                        return Double.valueOf((String) value);
                    } catch (NumberFormatException e) {
                        ExceptionHandler.getInstance().handle(e);
                    }
                    return null;
                }
            } else if (columnClasses[column] == Long.class) {
                //noinspection IfStatementWithTooManyBranches
                if (((String) value).trim().equals("")) {
                    return null;
                } else {
                    try {
                        return Long.valueOf((String) value);
                    } catch (NumberFormatException e) {
                        ExceptionHandler.getInstance().handle(e);
                    }
                    return null;
                }
            } else if (columnClasses[column] == Float.class) {
                //noinspection IfStatementWithTooManyBranches
                if (((String) value).trim().equals("")) {
                    return null;
                } else {
                    try {
                        return Float.valueOf((String) value);
                    } catch (NumberFormatException e) {
                        ExceptionHandler.getInstance().handle(e);
                    }
                    return null;
                }
            } else if (columnClasses[column] == Integer.class) {
                //noinspection IfStatementWithTooManyBranches
                if (((String) value).trim().equals("")) {
                    return null;
                } else {
                    try {
                        return Integer.valueOf((String) value);
                    } catch (NumberFormatException e) {
                        ExceptionHandler.getInstance().handle(e);
                    }
                    return null;
                }
            } else
                return value;
        } else if (columnClasses[column] == value.getClass()) {
            // Only an exact class match passes through unchanged. A subclass instance falls to the
            // branches below.
            return value;
        } else if (columnClasses[column] == Double.class && value instanceof Integer) {
            return Double.valueOf(((Integer) value).doubleValue());
        } else if (columnClasses[column] == String.class) {
            // Non-string values in a String column are read through toString. For example, a
            // Boolean true reads as "true".
            return value.toString();
        } else {
            // Reached, for example, for a Double object in an Integer column, or for an Integer in
            // a Long or Float column.
            throw new UnsupportedOperationException("Unsuported type " +
                    columnClasses[column]);
        }
    }

    public int getRowCount() {
        return dataModel.getRowCount();
    }

    public boolean isAvailable(int row, int column) {
        return dataModel.isAvailable(row, column);
    }
}
