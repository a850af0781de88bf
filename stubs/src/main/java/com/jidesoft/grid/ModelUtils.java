// Stand-in for the JIDE helper that walks chains of wrapped table models (com.jidesoft.grid.TableModelWrapperUtils), which no registry serves: finds a model of a type in the chain and maps row and column indices between an outer and an inner model.
package com.jidesoft.grid;

import java.lang.reflect.Method;

import javax.swing.table.TableModel;

public class ModelUtils {
    private ModelUtils() {
    }

    /** The wrapped model, or null when the model wraps none. */
    private static TableModel inner(TableModel model) {
        if (model instanceof ActualModelSource) {
            TableModel actual = ((ActualModelSource) model).getActualModel();
            return actual == model ? null : actual;
        }
        return null;
    }

    /** The first model in the chain from model inwards that is of the type, or null. */
    public static TableModel findModel(TableModel model, Class type) {
        for (TableModel m = model; m != null; m = inner(m)) {
            if (type.isInstance(m)) {
                return m;
            }
        }
        return null;
    }

    public static TableModel getActualTableModel(TableModel model, Class type) {
        return findModel(model, type);
    }

    public static TableModel getActualModel(TableModel model, Class type) {
        return findModel(model, type);
    }

    /** The innermost model of the chain. */
    public static TableModel getBaseModel(TableModel model) {
        TableModel m = model;
        while (m != null && inner(m) != null) {
            m = inner(m);
        }
        return m;
    }

    /** Applies a wrapper's own index mapping (a public method name(int) returning int); the index stays when it has none. */
    private static int map(TableModel model, String name, int index) {
        try {
            Method method = model.getClass().getMethod(name, int.class);
            if (method.getReturnType() == int.class) {
                return (Integer) method.invoke(model, index);
            }
        } catch (NoSuchMethodException e) {
            // this wrapper keeps the index
        } catch (Exception e) {
            throw new IllegalStateException("Cannot map index " + index + " of " + model.getClass().getName(), e);
        }
        return index;
    }

    /** The row of the inner model that the row of the outer model shows, or -1 when the inner model is not in the chain. */
    public static int getActualRowAt(TableModel outer, int row, TableModel inner) {
        TableModel m = outer;
        while (m != null && m != inner) {
            if (row < 0) {
                return -1;
            }
            row = m instanceof ViewMapping ? ((ViewMapping) m).toModelRow(row) : map(m, "getActualRowAt", row);
            m = inner(m);
        }
        return m == null ? -1 : row;
    }

    /** As getActualRowAt, down to the first model of the type. */
    public static int getActualRowIndex(TableModel outer, int row, Class innerType) {
        TableModel inner = findModel(outer, innerType);
        return inner == null ? -1 : getActualRowAt(outer, row, inner);
    }

    /** The row of the outer model that shows the row of the inner model, or -1. */
    public static int getRowAt(TableModel outer, TableModel inner, int innerRow) {
        for (int row = 0; row < outer.getRowCount(); row++) {
            if (getActualRowAt(outer, row, inner) == innerRow) {
                return row;
            }
        }
        return -1;
    }

    /** The column of the inner model that the column of the outer model shows, or -1 when the inner model is not in the chain. */
    public static int getActualColumnAt(TableModel outer, int column, TableModel inner) {
        TableModel m = outer;
        while (m != null && m != inner) {
            if (column < 0) {
                return -1;
            }
            column = map(m, "getActualColumnAt", column);
            m = inner(m);
        }
        return m == null ? -1 : column;
    }

    public static int getActualColumn(TableModel outer, int column, TableModel inner) {
        return getActualColumnAt(outer, column, inner);
    }

    public static int getActualColumnIndex(TableModel outer, int column, TableModel inner) {
        return getActualColumnAt(outer, column, inner);
    }

    public static int getActualColumnIndex(TableModel outer, int column, Class innerType) {
        TableModel inner = findModel(outer, innerType);
        return inner == null ? -1 : getActualColumnAt(outer, column, inner);
    }

    public static int getInnerColumnIndex(TableModel outer, int column, TableModel inner) {
        return getActualColumnAt(outer, column, inner);
    }

    public static int findColumnIndex(TableModel outer, int column, TableModel inner) {
        return getActualColumnAt(outer, column, inner);
    }

    /** The column of the outer model that shows the column of the inner model, or -1. */
    public static int getOuterColumnIndex(TableModel outer, TableModel inner, int innerColumn) {
        for (int column = 0; column < outer.getColumnCount(); column++) {
            if (getActualColumnAt(outer, column, inner) == innerColumn) {
                return column;
            }
        }
        return -1;
    }

    /** The name of the inner model's column that the outer model's column shows, or null. */
    public static Object getHeaderValue(TableModel outer, int column, TableModel inner) {
        int c = getActualColumnAt(outer, column, inner);
        return c < 0 ? null : inner.getColumnName(c);
    }
}
