// Stand-in for JIDE's closed PivotRow (not served by any registry): one row of pivot values, compared field by field.
package com.jidesoft.pivot;

public class PivotRow {
    private final Object[] values;

    public PivotRow(Object[] values) {
        this.values = values;
    }

    public Object[] getValues() {
        return values;
    }

    /** Compares the values at the indices, in order, until one differs; the fields give the value types. */
    public int compareColumns(PivotRow other, BasePivotDataModel model, PivotField[] fields, int[] indices) {
        for (int i = 0; i < indices.length; i++) {
            Object a = values[indices[i]];
            Object b = other.values[indices[i]];
            int c = a == b ? 0 : a == null ? -1 : b == null ? 1
                    : com.jidesoft.comparator.ObjectComparatorManager.compare(a, b, fields[i].getType());
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
