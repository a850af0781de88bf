/*
 * An expression-based calculated column that changes only how its column class is reported. When
 * the superclass reports a primitive class, the wrapper type is returned instead, so callers see
 * object types such as Integer or Double. Each of the eight value primitives is mapped to its
 * wrapper, and any other primitive leads to an exception.
 */
package com.daltevex.application.treemap.v3.model;

import com.jidesoft.grid.ExpressionCalculatedColumn;

import javax.swing.table.TableModel;

public class MExpressionCalculatedColumn extends ExpressionCalculatedColumn {


    public MExpressionCalculatedColumn(TableModel tableModel, String expression) {
        super(tableModel, expression);
    }

    public MExpressionCalculatedColumn(TableModel tableModel, String expression, String name) {
        super(tableModel, expression, name);
    }

    // Primitive column classes are reported as their wrapper types
    @Override
    public Class getColumnClass() {
        Class columnClass = super.getColumnClass();

        // Object classes pass through unchanged; for example, String.class or Integer.class is
        // returned as is.
        if (!columnClass.isPrimitive())
            return columnClass;

        // For example, a column the superclass types as int is reported as Integer.class.
        if (int.class == columnClass)
            return Integer.class;
        if (long.class == columnClass)
            return Long.class;
        if (float.class == columnClass)
            return Float.class;
        if (double.class == columnClass)
            return Double.class;
        if (boolean.class == columnClass)
            return Boolean.class;
        if (short.class == columnClass)
            return Short.class;
        if (char.class == columnClass)
            return Character.class;
        if (byte.class == columnClass)
            return Byte.class;

        // Reached only for void.class, the one primitive class not matched above.
        throw new IllegalArgumentException();
    }
}
